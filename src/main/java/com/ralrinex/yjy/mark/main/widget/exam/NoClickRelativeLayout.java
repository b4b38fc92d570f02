/*
 * While blocking is switched on, the layout takes every touch itself and none reaches its child
 * views.
 */
package com.ralrinex.yjy.mark.main.widget.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 标注菜单容器
 * 主要作用：正在标注时屏蔽菜单的点击。
 */
public class NoClickRelativeLayout extends RelativeLayout {

    private boolean notDispatch = false;

    public NoClickRelativeLayout(Context context) {
        super(context);
    }

    public NoClickRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoClickRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting claims the gesture, so children receive no touch events while blocking.
        return notDispatch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true also marks the gesture as handled here, so parents do not handle it
        // either.
        return notDispatch || super.onTouchEvent(event);
    }

    /**
     * true时不把触摸分发给子View
     */
    public void setDispatch(boolean isForbidden) {
        notDispatch = isForbidden;
    }
}
