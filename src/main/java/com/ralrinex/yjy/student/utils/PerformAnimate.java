/*
 * Builds an unstarted ValueAnimator over integers from start to end whose updates write each value
 * into the view's layout height, so the view grows or shrinks.
 */
package com.ralrinex.yjy.student.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * 展开、收起的高度动画
 */
public class PerformAnimate {

    /**
     * 生成把 view 的高度从 start 变到 end 的动画（由调用者设置时长并启动）
     */
    public static ValueAnimator setHeight(final View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The view needs layout params here, so it must already sit in a parent; setting
                // them again makes it lay out anew.
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = (int) animation.getAnimatedValue();
                view.setLayoutParams(params);
            }
        });
        return animator;
    }
}
