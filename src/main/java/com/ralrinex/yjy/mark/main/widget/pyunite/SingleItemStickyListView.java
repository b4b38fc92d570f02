/*
 * A ListView subclass that adds nothing beyond its two constructors, so it behaves exactly like a
 * plain ListView.
 */
package com.ralrinex.yjy.mark.main.widget.pyunite;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 分步给分列表
 */
public class SingleItemStickyListView extends ListView {

    public SingleItemStickyListView(Context context) {
        super(context);
    }

    public SingleItemStickyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
