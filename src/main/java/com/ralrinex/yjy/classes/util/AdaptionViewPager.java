/*
 * Sizes the pager to the tallest page it currently holds, so it can sit inside a scrolling parent
 * that would not otherwise give it a fixed height.
 */
package com.ralrinex.yjy.classes.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 高度自适应的ViewPager：高度取子页面中最高的一页（放在ScrollView里使用）
 */
public class AdaptionViewPager extends ViewPager {

    public AdaptionViewPager(Context context) {
        super(context);
    }

    public AdaptionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // UNSPECIFIED with size 0 lets each page report its natural height. Only pages the
            // ViewPager has attached as children are measured, so with no pages the height becomes
            // 0.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height) {
                height = h;
            }
        }
        // EXACTLY makes ViewPager use that maximum; for example, pages of 300 and 450 px give 450.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
