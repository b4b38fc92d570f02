package com.ralrinex.yjy.mark.main.widget.recyclerview;

import android.support.v7.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

/**
 * 带吸顶分组头的列表适配器基类
 * 分组头的position按XRecyclerView包装后的位置计算（0为下拉刷新头）
 */
public abstract class BaseHeadDecorImpl<VH extends RecyclerView.ViewHolder, HVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> implements StickyRecyclerHeadersAdapter<HVH> {

}
