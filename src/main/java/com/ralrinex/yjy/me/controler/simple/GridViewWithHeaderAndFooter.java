/*
 * A GridView that can show full-width header rows above the adapter's cells. setAdapter wraps the
 * adapter in HeaderViewGridAdapter, which reserves one row of cells per header. The first cell of
 * each header row is the FullWidthLayout holding the header, and the rest are invisible
 * PlaceholderViews matching its height. FullWidthLayout measures itself to the grid's inner width
 * and shifts to the left padding, so the header spans the row. setOnItemClickListener drops header
 * clicks and subtracts the header cell count from positions.
 */
package com.ralrinex.yjy.me.controler.simple;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可添加头部的 GridView：每个头部占满一整行，点击回调的 position 不含头部所占的格子
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * Used only to count header rows; the views themselves are shown through mHeaderLayouts.
     */
    private List<View> mHeaderViews = new ArrayList<>();
    /**
     * Kept in the same order as mHeaderViews, so index i is the wrapper shown for header row i.
     */
    private List<FullWidthLayout> mHeaderLayouts = new ArrayList<>();
    private HeaderViewGridAdapter mAdapter;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 添加头部（显示在所有格子的上面）
     */
    public void addHeaderView(View v) {
        // Each header is wrapped so it can be measured at the full grid width instead of one
        // column's width.
        FullWidthLayout layout = new FullWidthLayout(getContext());
        layout.addView(v);
        mHeaderViews.add(v);
        mHeaderLayouts.add(layout);
        // A header added after setAdapter triggers a refresh so its row appears. Before any
        // adapter is set there is nothing to refresh.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Replaces any previous wrapper. The headers live on the view, so they carry over to the
        // new adapter.
        mAdapter = new HeaderViewGridAdapter(adapter);
        super.setAdapter(mAdapter);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example with 3 columns and one header: headerCount is 3, positions 0 to 2 are
                // swallowed, and a click at position 5 reaches the listener as 2.
                int headerCount = getHeaderCellCount();
                if (position >= headerCount) {
                    listener.onItemClick(parent, view, position - headerCount, id);
                }
            }
        });
    }

    /**
     * 头部所占的格子数（每个头部占一行）
     */
    private int getHeaderCellCount() {
        // Example: 2 headers in a 3-column grid reserve 6 cells.
        return mHeaderViews.size() * getColumnCount();
    }

    private int getColumnCount() {
        // getNumColumns can be below 1, for instance AUTO_FIT. Clamping to 1 keeps the division
        // and modulo in getView and the cell counts valid.
        return Math.max(getNumColumns(), 1);
    }

    /**
     * 把原适配器的格子排在头部后面
     */
    private class HeaderViewGridAdapter extends BaseAdapter {
        private ListAdapter mWrapped;

        HeaderViewGridAdapter(ListAdapter adapter) {
            mWrapped = adapter;
        }

        @Override
        public int getCount() {
            return getHeaderCellCount() + mWrapped.getCount();
        }

        @Override
        public Object getItem(int position) {
            int headerCount = getHeaderCellCount();
            // Header cells have no data item, so they return null. Wrapped positions are shifted
            // down by headerCount.
            return position < headerCount ? null : mWrapped.getItem(position - headerCount);
        }

        @Override
        public long getItemId(int position) {
            int headerCount = getHeaderCellCount();
            return position < headerCount ? -1 : mWrapped.getItemId(position - headerCount);
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Must be false because header cells are disabled; this makes the grid ask isEnabled
            // for each position.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int headerCount = getHeaderCellCount();
            // Header and placeholder cells are never clickable or selectable, whatever the wrapped
            // adapter says.
            return position >= headerCount && mWrapped.isEnabled(position - headerCount);
        }

        @Override
        public int getViewTypeCount() {
            // The wrapped adapter's type count is reused unchanged, because header cells are
            // reported as ITEM_VIEW_TYPE_IGNORE rather than as a type of their own.
            return mWrapped.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int headerCount = getHeaderCellCount();
            // IGNORE keeps the grid from recycling header and placeholder views into wrapped
            // cells.
            return position < headerCount ? AdapterView.ITEM_VIEW_TYPE_IGNORE : mWrapped.getItemViewType(position - headerCount);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int headerCount = getHeaderCellCount();
            if (position < headerCount) {
                // Example with 3 columns: position 4 is row 1, column 1, so it gets a placeholder
                // sized to header 1.
                int row = position / getColumnCount();
                if (position % getColumnCount() == 0) {
                    // The same FullWidthLayout instance is returned each time its row is drawn.
                    return mHeaderLayouts.get(row);
                }
                // 头部这一行其余的格子放不可见的占位，高度同头部
                return new PlaceholderView(getContext(), mHeaderLayouts.get(row));
            }
            // Because header views are never recycled, any convertView reaching this line came
            // from a wrapped cell.
            return mWrapped.getView(position - headerCount, convertView, parent);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Registering on both the wrapper and the wrapped adapter lets header additions and
            // changes in the wrapped data both reach the grid.
            super.registerDataSetObserver(observer);
            mWrapped.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            mWrapped.unregisterDataSetObserver(observer);
        }
    }

    /**
     * 头部的容器，宽度为整个 GridView 的宽度
     */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Example: a 720 px grid with 16 px padding on each side gives 688. The header is
            // forced to EXACTLY that width, whatever column width the grid offered.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // If the grid placed this cell at a left edge other than its left padding, the view is
            // shifted so the header starts at the padding.
            int realLeft = GridViewWithHeaderAndFooter.this.getPaddingLeft();
            if (realLeft != left) {
                offsetLeftAndRight(realLeft - left);
            }
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    /**
     * 头部行里的占位格子
     */
    private static class PlaceholderView extends View {
        private View mHeader;

        PlaceholderView(Context context, View header) {
            super(context);
            mHeader = header;
            // INVISIBLE rather than GONE, so it still occupies its cell.
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Takes the offered column width but the header's measured height, so every cell in
            // the header row is as tall as the header.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mHeader.getMeasuredHeight());
        }
    }
}
