/*
 * Feeds a RecyclerView with a selectable student list grouped under sticky stage headers. Each row
 * shows a name, an avatar and a choice icon. A tap on the icon reaches this adapter's onClick,
 * which passes the row position to the host context when the context is an OnChildClickListener.
 * The is_from_bookManager flag chooses the header holder type and whether the bind and disabled
 * marks appear. Header groups are runs of rows with equal stageName, so rows of one stage must be
 * adjacent to share a header.
 */
package com.ralrinex.yjy.student.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.student.interfaces.OnChildClickListener;
import com.ralrinex.yjy.student.model.baseBean.Student;
import com.ralrinex.yjy.student.widget.StickyHeaderView4Time;
import com.ralrinex.yjy.student.widget.StickyHeaderView4Work;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CopyStudentBookAdapter extends RecyclerView.Adapter<CopyStudentBookAdapter.ViewHolder> implements StickyRecyclerHeadersAdapter, View.OnClickListener
{

    private Context mContext;

    private List<Student> mList;

    /**
     * Set only when the context implements OnChildClickListener; otherwise clicks are ignored.
     */
    private OnChildClickListener mListener;

    /**
     * Stored in onAttachedToRecyclerView. onClick needs it to turn the clicked view into an
     * adapter position, so clicks work only after the adapter is attached.
     */
    private RecyclerView mRecycleView;
    /**
     * Fixed in the constructor, so onCreateHeaderViewHolder and onBindHeaderViewHolder always take
     * the same branch and their casts match.
     */
    private boolean is_from_bookManager;

    public CopyStudentBookAdapter(Context context, List<Student> list, boolean is_from_bookManager)
    {
        this.mContext = context;
        this.mList = list;
        if (context instanceof OnChildClickListener)
        {
            mListener = (OnChildClickListener) context;
        }
        this.is_from_bookManager = is_from_bookManager;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
        this.mRecycleView = recyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Every choice icon gets the same listener, this adapter. The row is therefore found at
        // click time instead of being bound per position.
        View view = LayoutInflater.from(mContext).inflate(R.layout.student_copy_book_item, null);
        ImageView iv_choice = (ImageView) view.findViewById(R.id.iv_choice);
        iv_choice.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        Student student = mList.get(position);
        // Both branches set the icon because holders are recycled; dropping one would leave the
        // previous row's state showing.
        if (student.isChoice)
        {
            holder.iv_choice.setImageResource(R.drawable.bj_ico_cc_slc);
        }
        else
        {
            holder.iv_choice.setImageResource(R.drawable.bj_ico_cc);
        }
        holder.tv_name.setText(student.name);
        x.image().bind(holder.iv_avatar, student.avatar, generateOptions());
        // The last row gets a 108dp minimum height and a visible spacer; other rows get 64dp and
        // no spacer. The else branch resets both values for recycled holders.
        if (position == mList.size() - 1)
        {
            holder.rl_root.setMinimumHeight(UtilMethod.dip2pxForAppself(mContext, 108));
            holder.view_space.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.rl_root.setMinimumHeight(UtilMethod.dip2pxForAppself(mContext, 64));
            holder.view_space.setVisibility(View.GONE);
        }
        // In book-manager mode both marks are always hidden, whatever isBund and canChoice hold.
        if (is_from_bookManager)
        {
            holder.iv_bind.setVisibility(View.GONE);
            holder.view_disable.setVisibility(View.GONE);
        } else
        {
            // An isBund of 0 shows the bind mark; any other value hides it.
            if (student.isBund == 0)
            {
                holder.iv_bind.setVisibility(View.VISIBLE);
            } else
            {
                holder.iv_bind.setVisibility(View.GONE);
            }
            // Rows that cannot be chosen get the disable overlay on top of them.
            if (student.canChoice != true) {
                holder.view_disable.setVisibility(View.VISIBLE);
            } else {
                holder.view_disable.setVisibility(View.GONE);
            }
        }



    }

    /**
     * Builds new options on each call: centre crop, the default portrait while loading and on
     * failure, and the memory cache on.
     */
    private ImageOptions generateOptions()
    {
        ImageOptions options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.yjy_img_head_portrait)
                .setFailureDrawableId(R.drawable.yjy_img_head_portrait)
                .setUseMemCache(true)
                .build();
        return options;
    }

    @Override
    public int getItemCount()
    {
        // A null list gives zero rows instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private RelativeLayout rl_root;
        private TextView tv_name;
        private ImageView iv_avatar;
        private ImageView iv_choice;
        private View view_space;
        private ImageView iv_bind;
        private View view_disable;

        public ViewHolder(View itemView)
        {
            super(itemView);
            rl_root = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            iv_choice = (ImageView) itemView.findViewById(R.id.iv_choice);
            view_space = itemView.findViewById(R.id.view_space);
            iv_bind = (ImageView) itemView.findViewById(R.id.iv_bind);
            view_disable = itemView.findViewById(R.id.view_disable);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Walks up two parents from the icon to the row's root view. The icon must therefore stay
        // exactly two levels below the item root in student_copy_book_item.
        int position = mRecycleView.getChildAdapterPosition((View) v.getParent().getParent());
        if (mListener != null)
        {
            mListener.onChildClick(position);
        }
    }

    @Override
    public long getHeaderId(int pos)
    {
        // Returns the index of the first row in the run of equal stageName that contains pos. For
        // example, stages [A, A, B, B] give ids 0, 0, 2, 2. TextUtils.equals treats two nulls as
        // equal. Rows of the same stage that are not adjacent get separate headers.
        String stageN = mList.get(pos).stageName;
        int start = pos;
        while (start > 0 && TextUtils.equals(stageN, mList.get(start - 1).stageName))
        {
            start--;
        }
        return start;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup)
    {
        RecyclerView.ViewHolder headView;
        View view;
        // The flag picks both the header layout and the holder class, and the bind method casts
        // back to the same holder class.
        if (is_from_bookManager)
        {
            view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.student_join_apply_list_item_header, null);
            headView = new StickyHeaderView4Time(view);

        } else
        {
            view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.student_join_apply_list_item_student, null);
            headView = new StickyHeaderView4Work(view);
        }
        return headView;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int pos)
    {
        // pos is a row position, so the header shows that row's stage. Outside book-manager mode
        // the header also shows that row's count with a suffix; a count of 5 shows as "5人".
        if (is_from_bookManager)
        {
            StickyHeaderView4Time stickyHeaderView = (StickyHeaderView4Time) viewHolder;
            stickyHeaderView.setGradeName(mList.get(pos).stageName);
        } else
        {
            StickyHeaderView4Work stickyHeaderView = (StickyHeaderView4Work) viewHolder;
            stickyHeaderView.setText(mList.get(pos).stageName, mList.get(pos).count + "人");
        }

    }
}
