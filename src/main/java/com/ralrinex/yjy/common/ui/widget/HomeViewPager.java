/*
 * A ViewPager that ignores swipes, neither intercepting nor consuming touches, and changes pages
 * only from code, jumping without a scroll animation.
 */
package com.ralrinex.yjy.common.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 首页标签容器：不能左右滑动，只由底部标签切换
 */
public class HomeViewPager extends ViewPager {

    public HomeViewPager(Context context) {
        super(context);
    }

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * 切换标签不做滑动动画
     */
    @Override
    public void setCurrentItem(int item) {
        // Only this one-argument overload is forced to skip the animation; callers of
        // setCurrentItem(int, boolean) still choose for themselves.
        super.setCurrentItem(item, false);
    }
}
