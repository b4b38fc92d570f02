/*
 * Wraps one inflated list row. The first call to get inflates the layout and stores the holder in
 * the row's tag. Later calls with a recycled row pull the same holder back out and only update its
 * position. Child views are found once by id through getView and kept in a SparseArray, and the
 * setters all go through that cache and return the holder. So a row can be filled in one chain,
 * such as get(...).setText(a, s).setVisible(b, false).
 */
package com.ralrinex.yjy.classes.ui.viewholder;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrinex.yjy.application.YueApplication;

/**
 * ListView 通用的 ViewHolder：缓存条目里的控件，按 id 设置内容
 */
public class ViewHolder {

    /**
     * Child views keyed by id, filled lazily by getView and kept for the life of the row.
     */
    private SparseArray<View> mViews;
    private int mPosition;
    private View mConvertView;

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mPosition = position;
        this.mViews = new SparseArray<View>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get finds this holder again when the row comes back as convertView.
        mConvertView.setTag(this);
    }

    /**
     * 复用 convertView 里的 ViewHolder，没有时新建
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // Assumes the recycled row was built by this class, so its tag is a ViewHolder. layoutId
        // is ignored on this path, so a reused row keeps the layout it was first inflated with.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * 通过 id 获取控件，找过的缓存起来
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: the type the caller expects must match the real view, or the
        // ClassCastException shows up at the call site.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * 设置文字并使用兰亭黑字体
     */
    public ViewHolder setTypeFaceText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setTypeface(YueApplication.getInstance().getTypefaceLTH());
        tv.setText(text);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // false uses GONE, so the view also gives up its space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setVisable(int viewId, boolean visible) {
        // Delegates unchanged to setVisible.
        return setVisible(viewId, visible);
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
