/*
 * Lays out current applications, one history entry row and history applications in a single
 * RecyclerView position space under sticky time headers. When both lists are non-empty, positions
 * 0 to c-1 are current applies, position c is mHistoryApply, and c+1 onward are history applies;
 * when only one list has items, positions map straight into that list. onBindViewHolder, timeKey,
 * onBindHeaderViewHolder and getItemCount each repeat this mapping, so a change to the position
 * layout must be made in all four. Every row is a SideSlideView, which gets the apply, its
 * position and both list sizes.
 */
package com.ralrinex.yjy.student.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.student.model.baseBean.Apply;
import com.ralrinex.yjy.student.widget.SideSlideView;
import com.ralrinex.yjy.student.widget.StickyHeaderView4Time;

import java.util.List;

/**
 * 入班申请列表的适配器（当前申请、历史申请入口项、历史申请）
 */
public class JoinApplyListAdapter extends RecyclerView.Adapter<JoinApplyListAdapter.ViewHolder> implements StickyRecyclerHeadersAdapter
{
    private Context mContext;
    private List<Apply> mList_current;
    private List<Apply> mList_history;
    /**
     * Shown as the one entry row between the current and history items. It is read only when both
     * lists are non-empty.
     */
    private Apply mHistoryApply;
    private boolean is_organization_teacher;


    public JoinApplyListAdapter(Context context, List<Apply> list_current, List<Apply> list_history, Apply apply, boolean is_org_teacher)
    {
        this.mContext = context;
        this.mList_current = list_current;
        this.mList_history = list_history;
        this.is_organization_teacher = is_org_teacher;
        this.mHistoryApply = apply;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_join_apply_list_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        Apply apply = null;
        int count = mList_current.size();
        int count_his = mList_history.size();
        // With 3 current and 2 history applies, positions 0–2 map to current 0–2, position 3 to
        // mHistoryApply, and positions 4–5 to history 0–1, because position − 3 − 1 gives 0 and 1.
        if (count > 0)
        {
            if (count_his > 0)
            {
                if (position < count)
                {
                    apply = mList_current.get(position);
                } else if (position == count)
                {
                    apply = mHistoryApply;
                } else
                {
                    apply = mList_history.get(position - count - 1);
                }
            } else
            {
                apply = mList_current.get(position);
            }
        } else
        {
            // With no current applies there is no entry row, so the position indexes history
            // directly.
            apply = mList_history.get(position);
        }
        holder.mView.setList(apply, position, mList_current == null ? 0 : mList_current.size(),
                mList_history == null ? 0 : mList_history.size(), is_organization_teacher);
    }

    /**
     * 项所在分组的时间；历史申请的时间加空格，与同一时间的当前申请分到不同的分组
     */
    private String timeKey(int position)
    {
        int count = mList_current.size();
        if (count == 0) return mList_history.get(position).time;
        if (position < count) return mList_current.get(position).time;
        // The entry row at position count gets the trailing space too, so it is grouped with the
        // history items.
        return (position == count ? mHistoryApply.time : mList_history.get(position - count - 1).time) + " ";
    }

    /**
     * Suppose current times are [a, a, b] and the entry row's time is b. The keys are then a, a, b
     * and "b ", so the header ids are 0, 0, 2 and 3.
     */
    @Override
    public long getHeaderId(int position)
    {
        // 同一分组的各项都取分组第一项的位置
        int start = position;
        while (start > 0 && timeKey(start - 1).equals(timeKey(position))) start--;
        return start;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup)
    {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.student_join_apply_list_item_header, null);
        return new StickyHeaderView4Time(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        // The header text uses the raw time without the grouping space. The same position mapping
        // as onBindViewHolder applies, but here it keys only on the current count.
        StickyHeaderView4Time stickyHeaderView = (StickyHeaderView4Time) viewHolder;
        String time = "";
        int count = mList_current.size();
        if (count > 0)
        {
            if (position < count)
            {
                time = mList_current.get(position).time;
            } else if (position == count)
            {
                time = mHistoryApply.time;
            } else
            {
                time = mList_history.get(position - count - 1).time;
            }
        } else
        {
            time = mList_history.get(position).time;
        }
        // Logs every header bind at error level.
        Log.e("tag", "time=" + time + ",pos=" + position);
        stickyHeaderView.setText(time);
    }

    @Override
    public int getItemCount()
    {
        // Sums both lists and adds one entry row when both are non-empty; 3 current and 2 history
        // give 3 + 2 + 1 = 6.
        int count = 0;
        if (mList_current != null)
        {
            count = count + mList_current.size();
        }
        if (mList_history != null)
        {
            count = count + mList_history.size();
        }
        // 当前与历史申请都存在时，多出一项历史申请入口
        if (mList_current.size() > 0 && mList_history.size() > 0)
        {
            count++;
        }
        return count;
    }


    /**
     * Each row layout's view_root is a SideSlideView that renders the apply.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        private SideSlideView mView;

        public ViewHolder(View itemView)
        {
            super(itemView);
            mView = (SideSlideView) itemView.findViewById(R.id.view_root);
        }
    }

}
