/*
 * Flattens sections into one ListView position space: each section takes one header position
 * followed by its items, and subclasses only answer per-section questions. The final BaseAdapter
 * methods turn a flat position into a section and an index. They use getSectionForPosition and
 * getPositionInSectionForPosition, where index -1 marks the header, then route to the header or
 * item callbacks. Both lookups walk the sections from the start, so each call costs time in
 * proportion to the number of sections.
 */
package com.ralrinex.yjy.classes.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表的适配器基类：每组一个分组头，后面跟着该组的条目
 * 条目的 view type 为 0，分组头的 view type 由子类的 getSectionHeaderViewType 给出（1 起）
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    /**
     * Header view types must fall in 1..getSectionHeaderViewTypeCount(). Type 0 is taken by items,
     * and ListView needs every type to be below getViewTypeCount().
     */
    public int getSectionHeaderViewTypeCount() {
        return 1;
    }

    public int getSectionHeaderViewType(int section) {
        return 1;
    }

    @Override
    public final int getCount() {
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // The +1 counts the header; for sections of 2 and 3 items the total is 3 + 4 = 7.
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        int section = getSectionForPosition(position);
        int positionInSection = getPositionInSectionForPosition(position);
        if (positionInSection < 0) {
            // Header positions have no data item.
            return null;
        }
        return getItem(section, positionInSection);
    }

    @Override
    public final long getItemId(int position) {
        int section = getSectionForPosition(position);
        int positionInSection = getPositionInSectionForPosition(position);
        if (positionInSection < 0) {
            return 0;
        }
        return getItemId(section, positionInSection);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        int positionInSection = getPositionInSectionForPosition(position);
        if (positionInSection < 0) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, positionInSection, convertView, parent);
    }

    @Override
    public final int getItemViewType(int position) {
        if (getPositionInSectionForPosition(position) < 0) {
            return getSectionHeaderViewType(getSectionForPosition(position));
        }
        return 0;
    }

    @Override
    public final int getViewTypeCount() {
        return 1 + getSectionHeaderViewTypeCount();
    }

    /**
     * 列表位置所在的组
     */
    public int getSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // end is exclusive. With sizes 2 and 3, section 0 covers positions 0..2 and section 1
            // covers 3..6.
            int end = start + getCountForSection(i) + 1;
            if (position >= start && position < end) {
                return i;
            }
            start = end;
        }
        // Positions at or past getCount() fall back to section 0.
        return 0;
    }

    /**
     * 列表位置在组内的序号，分组头为 -1
     */
    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCountForSection(i) + 1;
            if (position >= start && position < end) {
                // Subtracting 1 skips the header. In the example, position 5 gives 5 - 3 - 1 = 1,
                // and the header at 3 gives -1.
                return position - start - 1;
            }
            start = end;
        }
        // Out-of-range positions return 0, which callers read as the first item, not a header.
        return 0;
    }
}
