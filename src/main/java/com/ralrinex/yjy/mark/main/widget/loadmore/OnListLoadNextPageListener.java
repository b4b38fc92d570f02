/*
 * Single-method callback invoked to load the next page of a list.
 */
package com.ralrinex.yjy.mark.main.widget.loadmore;

import android.view.View;

public interface OnListLoadNextPageListener {
    /**
     * 加载下一页
     */
    void onLoadNextPage(View view);
}
