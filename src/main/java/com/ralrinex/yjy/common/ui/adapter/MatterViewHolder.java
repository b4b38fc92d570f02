/*
 * Caches child views of a list row in a SparseArray stored as the row's tag, so findViewById runs
 * only once per id per row.
 */
package com.ralrinex.yjy.common.ui.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项控件缓存：控件按 id 存在 convertView 的 tag 中，复用时不再 findViewById
 */
public class MatterViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        // The tag must be unset or a SparseArray from an earlier call. A row whose tag holds
        // anything else, such as a ViewHolder, fails this cast.
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            convertView.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
