/*
 * Adds a header view to a RecyclerView whose current adapter is an
 * ExamRankHeaderRecyclerViewAdapter; with any other adapter, or with none, the call does nothing.
 */
package com.ralrinex.yjy.mark.main.widget.loadmore;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralrinex.yjy.classes.ui.report.ExamRankHeaderRecyclerViewAdapter;

/**
 * RecyclerView头部工具
 */
public class RecyclerViewUtils {

    /**
     * 给排名列表加上顶部布局，列表的适配器须为ExamRankHeaderRecyclerViewAdapter
     */
    public static void setRankHeaderView(RecyclerView recyclerView, View view) {
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (outerAdapter instanceof ExamRankHeaderRecyclerViewAdapter) {
            ((ExamRankHeaderRecyclerViewAdapter) outerAdapter).addHeaderView(view);
        }
    }
}
