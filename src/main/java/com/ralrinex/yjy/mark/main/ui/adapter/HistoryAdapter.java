/*
 * Contract for an adapter that supplies one history view: a long id for it and a factory creating
 * its view holder.
 */
package com.ralrinex.yjy.mark.main.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface HistoryAdapter<VH extends RecyclerView.ViewHolder> {
    /**
     * 返回HistoryView的id
     *
     * @return
     */
    long getHistoryId();

    /**
     * 创建HistoryViewHolder
     * @param parent
     * @return
     */
    VH onCreateHistoryViewHolder(ViewGroup parent);
}
