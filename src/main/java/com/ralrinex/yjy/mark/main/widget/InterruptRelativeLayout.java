/*
 * Layout that can take every touch gesture away from its children with one flag, and otherwise
 * acts as a RelativeLayout.
 */
package com.ralrinex.yjy.mark.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 可拦截子View触摸的容器：只看模式下子View（答案修改区）不响应触摸
 */
public class InterruptRelativeLayout extends RelativeLayout {
    private boolean interrupt;

    public InterruptRelativeLayout(Context context) {
        super(context);
    }

    public InterruptRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterruptRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInterrupt(boolean interrupt) {
        this.interrupt = interrupt;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the flag set, each event is intercepted before the children see it. The flag is
        // read on each event, so toggling it applies from the next event on.
        return interrupt || super.onInterceptTouchEvent(ev);
    }
}
