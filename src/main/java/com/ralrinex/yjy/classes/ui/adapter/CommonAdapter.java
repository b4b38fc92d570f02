/*
 * Generic ListView adapter over a caller-owned list. getView asks ViewHolder.get for a holder
 * built from convertView or from the layout id, then calls the subclass's convert to fill it. The
 * list is kept by reference, so changes made to it show after notifyDataSetChanged.
 */
package com.ralrinex.yjy.classes.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralrinex.yjy.classes.ui.viewholder.ViewHolder;

import java.util.List;

/**
 * ListView 通用适配器：子类只需在 convert 里给条目赋值
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    private Context mContext;
    private List<T> mDatas;
    private int mLayoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T t);
}
