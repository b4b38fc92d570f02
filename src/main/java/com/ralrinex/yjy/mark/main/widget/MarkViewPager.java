/*
 * ViewPager subclass with only the two standard constructors and no behavior of its own.
 */
package com.ralrinex.yjy.mark.main.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 阅卷首页的页面容器
 */
public class MarkViewPager extends ViewPager {

    public MarkViewPager(Context context) {
        super(context);
    }

    public MarkViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
