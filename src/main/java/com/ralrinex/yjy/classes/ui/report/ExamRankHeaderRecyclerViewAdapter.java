/*
 * Wraps an inner RecyclerView adapter, placing extra header views ahead of its rows and supplying
 * sticky group headers. Positions below getHeaderViewsCount belong to the header views, and every
 * later position maps to the inner position minus that count. setRankHeaderMap or
 * setHomeWorkRankHeaderMap walks the sorted list and gives consecutive items with the same group
 * name one header id, keyed by outer position, so either must be called after all header views are
 * added. Inner onChanged events are forwarded while the adapter is attached.
 */
package com.ralrinex.yjy.classes.ui.report;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.report.ExamRankItemBean;
import com.ralrinex.yjy.classes.model.report.HomeworkItemRank;
import com.ralrinex.yjy.classes.ui.viewholder.RankHeaderViewHolder;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考试、作业排名列表的包装适配器：
 * 在原列表前加上顶部布局（RecyclerViewUtils.setRankHeaderView），并按分组名提供吸顶分组头
 */
public class ExamRankHeaderRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyRecyclerHeadersAdapter<RankHeaderViewHolder> {

    /**
     * A header's view type is MIN_VALUE plus its index, so the second header gets MIN_VALUE + 1,
     * and onCreateViewHolder recovers the index by subtracting.
     */
    private static final int TYPE_HEADER_VIEW = Integer.MIN_VALUE;

    private RecyclerView.Adapter mInnerAdapter;
    /**
     * 排好序的学生列表：考试为ExamRankItemBean，作业为HomeworkItemRank
     */
    private List<?> mList;
    private Context mContext;
    /**
     * 0：考试排名，其他：作业排名
     */
    private int mType;

    private ArrayList<View> mHeaderViews = new ArrayList<>();
    /**
     * 列表位置 -> 分组头id，同一组的学生id相同
     */
    private Map<Integer, Long> mHeaderIdMap = new HashMap<>();

    /**
     * Only onChanged is forwarded, as a full refresh of this wrapper.
     */
    private RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public ExamRankHeaderRecyclerViewAdapter(RecyclerView.Adapter innerAdapter, List<?> list, Context context, int type) {
        this.mInnerAdapter = innerAdapter;
        this.mList = list;
        this.mContext = context;
        this.mType = type;
    }

    /**
     * 添加顶部布局（不参与分组）
     */
    public void addHeaderView(View header) {
        mHeaderViews.add(header);
        notifyDataSetChanged();
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    /**
     * 按考试分组名生成分组头（须在添加顶部布局之后调用）
     */
    public void setRankHeaderMap() {
        mHeaderIdMap.clear();
        String preName = null;
        long headerId = -1;
        for (int i = 0; i < mList.size(); i++) {
            // Every element must be an ExamRankItemBean. Example with one header view: names X, X,
            // Y get ids 0, 0, 1 at outer positions 1, 2, 3, because the first name never equals
            // the null preName.
            String name = ((ExamRankItemBean) mList.get(i)).examHeadName;
            if (!name.equals(preName)) {
                headerId++;
                preName = name;
            }
            // Keys are shifted by the header count because the sticky-header library asks for ids
            // by outer position.
            mHeaderIdMap.put(i + getHeaderViewsCount(), headerId);
        }
    }

    /**
     * 按作业分组名生成分组头（须在添加顶部布局之后调用）
     */
    public void setHomeWorkRankHeaderMap() {
        mHeaderIdMap.clear();
        String preName = null;
        long headerId = -1;
        for (int i = 0; i < mList.size(); i++) {
            // Uses the same grouping as setRankHeaderMap, but reads homeWorkHeadName from
            // HomeworkItemRank items.
            String name = ((HomeworkItemRank) mList.get(i)).homeWorkHeadName;
            if (!name.equals(preName)) {
                headerId++;
                preName = name;
            }
            mHeaderIdMap.put(i + getHeaderViewsCount(), headerId);
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderViewsCount() + mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderViewsCount()) {
            return TYPE_HEADER_VIEW + position;
        }
        return mInnerAdapter.getItemViewType(position - getHeaderViewsCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A type below MIN_VALUE plus the header count is a header type, and subtracting MIN_VALUE
        // gives its index into mHeaderViews.
        if (viewType < TYPE_HEADER_VIEW + getHeaderViewsCount()) {
            return new HeaderViewHolder(mHeaderViews.get(viewType - TYPE_HEADER_VIEW));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header views are bound as they are; only inner positions are passed down, shifted back
        // by the header count.
        if (position >= getHeaderViewsCount()) {
            mInnerAdapter.onBindViewHolder(holder, position - getHeaderViewsCount());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registering on attach and unregistering on detach ties the forwarding to the
        // RecyclerView's attachment.
        mInnerAdapter.registerAdapterDataObserver(mDataObserver);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mInnerAdapter.unregisterAdapterDataObserver(mDataObserver);
    }

    @Override
    public long getHeaderId(int position) {
        Long headerId = mHeaderIdMap.get(position);
        // Positions with no map entry, such as the header views, return -1, which the
        // sticky-header library treats as having no header.
        return headerId == null ? -1 : headerId;
    }

    @Override
    public RankHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.class_rank_head_sticky, parent, false);
        return new RankHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RankHeaderViewHolder holder, int position) {
        // The outer position is turned back into a list index, and mType then picks the bean type
        // and the holder method.
        Object bean = mList.get(position - getHeaderViewsCount());
        if (mType == 0) {
            holder.ExamWorkView((ExamRankItemBean) bean);
        } else {
            holder.HomeWorkView((HomeworkItemRank) bean);
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
