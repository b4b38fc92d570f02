package com.ralrinex.yjy.mark.exam.ui;

import android.support.v4.view.ViewPager;

/**
 * page 页面指示器
 * 继承 {@link ViewPager.OnPageChangeListener}
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * 绑定ViewPager
     * @param view
     */
    void setViewPager(ViewPager view);

    /**
     * 绑定ViewPager并设置初始化位置
     * @param view
     * @param initialPosition
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * 设置当前item
     * @param item
     */
    void setCurrentItem(int item);

    /**
     * 监听器 page改变  需要设置成mListener，以便向外部发送回调
     * @param listener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * 通知数据改变
     */
    void notifyDataSetChanged();
}
