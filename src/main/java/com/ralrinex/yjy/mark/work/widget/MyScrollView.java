/*
 * Shifts one optional ImageView, supplied through getData, up by the vertical scroll offset on
 * every scroll change, so it moves with the content.
 */
package com.ralrinex.yjy.mark.work.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * 周练分析主界面的滑动：顶部的白色背景跟着内容一起滑动
 */
public class MyScrollView extends ScrollView {
    private ImageView whiteBackground;//顶部的白色背景

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 传入需要跟随滑动的白色背景
     */
    public void getData(ImageView whiteBackground) {
        this.whiteBackground = whiteBackground;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (whiteBackground != null) {
            // The translation equals the negative scroll, e.g. after scrolling 150px the image
            // sits 150px higher than its laid-out position.
            whiteBackground.setTranslationY(-t);
        }
    }
}
