/*
 * A ViewPager whose swiping can be turned off while the app runs. While scrollSwitch is false,
 * both touch entry points return false before ViewPager sees the event, so the pager neither
 * intercepts nor drags. Page changes made from code are not gated.
 */
package com.ralrinex.yjy.mark.work.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关掉左右滑动的 ViewPager
 */
public class SwitchViewPager extends ViewPager {
    private boolean scrollSwitch = true;//是否允许滑动

    public SwitchViewPager(Context context) {
        super(context);
    }

    public SwitchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollSwitch(boolean scrollSwitch) {
        this.scrollSwitch = scrollSwitch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollSwitch) {
            // Returning false here leaves the gesture to the child views.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollSwitch) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
