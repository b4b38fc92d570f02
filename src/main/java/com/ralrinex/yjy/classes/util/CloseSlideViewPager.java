/*
 * A ViewPager with swiping switched off: it never intercepts touches and never consumes them, so
 * taps still reach the page's own views and pages change only through setCurrentItem.
 */
package com.ralrinex.yjy.classes.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 关闭手势滑动的ViewPager，只能通过setCurrentItem切换页面（由上方的选项卡控制）
 */
public class CloseSlideViewPager extends ViewPager {

    public CloseSlideViewPager(Context context) {
        super(context);
    }

    public CloseSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false also lets an unhandled gesture go back up to the parent.
        return false;
    }
}
