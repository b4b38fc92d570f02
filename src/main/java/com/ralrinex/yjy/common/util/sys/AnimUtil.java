/*
 * Animates the window's alpha between full brightness and half brightness over 240 ms, switching
 * direction on each call. The flag is kept per instance, so the call that dims and the call that
 * restores must use the same AnimUtil object.
 */
package com.ralrinex.yjy.common.util.sys;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.WindowManager;

/**
 * 弹窗背景明暗切换：弹出时调用一次变暗，关闭时再调用一次恢复
 */
public class AnimUtil {

    private static final float DARK = 0.5f;
    private static final long DURATION = 240;

    // 当前是否为亮
    private boolean isBright = true;

    public void toggleBright(final Activity activity) {
        float from = isBright ? 1f : DARK;
        float to = isBright ? DARK : 1f;
        // The flag flips before the animation starts, so a second call made while the first is
        // still running animates from DARK back to 1.
        isBright = !isBright;
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The attributes are read and set back on every frame, because changing the
                // LayoutParams object alone does not update the window.
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = (Float) animation.getAnimatedValue();
                activity.getWindow().setAttributes(lp);
            }
        });
        animator.start();
    }
}
