/*
 * Binds a list of student rows into a RecyclerView that is split into two sticky-header sections:
 * the first size items, and all items after them. Each bind fills in the avatar, name, grade,
 * gender icon and a state area. The state area shows a score, a homework icon or a clickable icon
 * for unbound rows, and subjects are shown only for teacherType 3. Row taps go through onClick to
 * the context's OnChildClickListener, and taps on the unbound icon go to its
 * SortAdapterInnerClickListener. updateListView swaps the data and recounts size, and
 * getPositionForSection finds the first row whose sort letter matches.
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
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.student.interfaces.OnChildClickListener;
import com.ralrinex.yjy.student.model.baseBean.SortModel;
import com.ralrinex.yjy.student.ui.StickyHeaderView;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 一对一适配器
 * */
public class SortAdapter extends RecyclerView.Adapter<SortAdapter.ViewHolder> implements
        StickyRecyclerHeadersAdapter,View.OnClickListener {

    /**
     * Backing rows, which updateListView replaces. getItemCount allows null, but binding and
     * getPositionForSection index into it directly.
     */
    private List<SortModel> mList;
    private Context mContext;
    private OnChildClickListener mListener;
    /**
     * Count of leading rows in the first section. getHeaderId, the header text and the divider
     * choice all split positions at this index, so those rows must come first in mList.
     */
    private int size;
    /**
     * Only the value 3 makes onBindViewHolder show the subjects text.
     */
    private int teacherType;
    /**
     * Set when the adapter is attached; onClick needs it to turn a clicked view into an adapter
     * position.
     */
    private RecyclerView mRecycleView;
    private SortAdapterInnerClickListener mInnerListener;

    public SortAdapter(Context context, List<SortModel> data,int size_studying,int teacherType) {
        Log.e("tag","teacherType="+teacherType);
        this.mContext = context;
        this.mList = data;
        // Listeners come only from the context. If the context does not implement an interface,
        // that field stays null.
        if (context instanceof OnChildClickListener) {
            this.mListener = (OnChildClickListener) context;
        }

        if (context instanceof SortAdapterInnerClickListener) {
            this.mInnerListener = (SortAdapterInnerClickListener) context;
        }
        this.size = size_studying;
        this.teacherType=teacherType;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecycleView = recyclerView;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.student_item_one_to_one, null);
        // The adapter handles clicks for every row's rl_content. onClick reads the clicked view's
        // parent, so rl_content must be a direct child of the inflated item root.
        view.findViewById(R.id.rl_content).setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        SortModel model = mList.get(position);
        x.image().bind(holder.iv_head, model.avatar, generateOptions());
        holder.tv_name.setText(model.name);
        int screen_width = UtilMethod.getScreenWidth(mContext);
        // The name gets the width left after taking 165, converted by dip2pxForAppself, from the
        // screen width. For example, if that conversion gives 495 on a 1080 px screen, the maximum
        // width is 585 px.
        int max_width = screen_width - UtilMethod.dip2pxForAppself(mContext,
                165);
        holder.tv_name.setMaxWidth(max_width);
        holder.tv_grade.setText(model.stageName);
        // Gender 1 and 2 each pick an icon, and any other value hides it. Each branch sets
        // visibility because a holder may keep the state of a previous row.
        if (model.gender == 1) {
            holder.iv_sex.setVisibility(View.VISIBLE);
            holder.iv_sex.setImageResource(R.drawable.gr_btn_ico_boy);
        } else if (model.gender == 2) {
            holder.iv_sex.setVisibility(View.VISIBLE);
            holder.iv_sex.setImageResource(R.drawable.gr_btn_co_gir);
        } else {
            holder.iv_sex.setVisibility(View.GONE);
        }
        changedState(model, holder, position);

        // The full-width divider marks both the last row overall and the last row of the first
        // section. With size 3 and 10 rows, positions 2 and 9 get view_all and all other rows get
        // view_half.
        if (position == mList.size() - 1 || position==(size-1)) {
            holder.view_half.setVisibility(View.GONE);
            holder.view_all.setVisibility(View.VISIBLE);
        } else {
            holder.view_all.setVisibility(View.GONE);
            holder.view_half.setVisibility(View.VISIBLE);
        }

        // Subjects show only when teacherType is 3 and the text is non-empty. Both other paths
        // hide the separator and text, so a recycled row does not keep old subjects.
        if (teacherType==3){
            String subjects = mList.get(position).subjects;
            if (!TextUtils.isEmpty(subjects)){
                holder.iv_separator.setVisibility(View.VISIBLE);
                holder.tv_subjects.setVisibility(View.VISIBLE);
                holder.tv_subjects.setText(subjects);
            }else {
                holder.iv_separator.setVisibility(View.GONE);
                holder.tv_subjects.setVisibility(View.GONE);
            }
        }else {
            holder.iv_separator.setVisibility(View.GONE);
            holder.tv_subjects.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the item's child views once per inflated row, so binding does not search the view
     * tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_state;
        public ImageView iv_head;
        public ImageView iv_sex;
        public ImageView iv_state;
        public TextView tv_name;
        public TextView tv_grade;
        public TextView tv_score;
        public TextView tv_percent;
        public View view_all;
        public View view_half;
        public ImageView iv_separator;
        public TextView tv_subjects;
        public RelativeLayout rl_root;
        public RelativeLayout rl_content;
        public ViewHolder(View itemView) {
            super(itemView);
            rl_state = (RelativeLayout) itemView.findViewById(R.id.rl_state);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            iv_sex = (ImageView) itemView.findViewById(R.id.iv_sex);
            iv_state = (ImageView) itemView.findViewById(R.id.iv_state);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_grade = (TextView) itemView.findViewById(R.id.tv_grade);
            tv_score = (TextView) itemView.findViewById(R.id.tv_score);
            tv_percent = (TextView) itemView.findViewById(R.id.tv_percent);
            view_all = itemView.findViewById(R.id.view_all);
            view_half = itemView.findViewById(R.id.view_half);

            iv_separator= (ImageView) itemView.findViewById(R.id.view_vertical_separator);
            tv_subjects=(TextView)itemView.findViewById(R.id.tv_subjects);

            rl_root= (RelativeLayout) itemView.findViewById(R.id.rl_root);
            rl_content= (RelativeLayout) itemView.findViewById(R.id.rl_content);
        }

    }

    /**
     * Sets up the state area from isBund and status. For a bound row, a non-negative status is
     * shown as a score, and a negative status selects a homework icon. For an unbound row, the
     * area shows a tappable icon that reports position to mInnerListener.
     */
    public void changedState(SortModel model, ViewHolder holder, final int position) {
        if (model.isBund == 1) {
            if (model.status >= 0){
                holder.rl_state.setVisibility(View.VISIBLE);
                holder.tv_percent.setVisibility(View.VISIBLE);
                holder.tv_score.setVisibility(View.VISIBLE);
                holder.tv_score.setText(UtilMethod.fromFloatToInt(model.status));
                holder.iv_state.setVisibility(View.GONE);
                // A score of 49 uses color_fe515d for both texts, and 50 or above uses
                // color_358cf8.
                if (model.status < 50) {
                    holder.tv_score.setTextColor(mContext.getResources().getColor(
                            R.color.color_fe515d));
                    holder.tv_percent.setTextColor(mContext.getResources().getColor(
                            R.color.color_fe515d));
                } else {
                    holder.tv_score.setTextColor(mContext.getResources().getColor(
                            R.color.color_358cf8));
                    holder.tv_percent.setTextColor(mContext.getResources().getColor(
                            R.color.color_358cf8));
                }
            }else {/*作业状态: -1不显示;-2待提交;-3待评阅;-4待答案*/
                holder.rl_state.setVisibility(View.VISIBLE);
                holder.iv_state.setVisibility(View.VISIBLE);
                holder.tv_percent.setVisibility(View.GONE);
                holder.tv_score.setVisibility(View.GONE);
                if (model.status==-2){
                    holder.iv_state.setImageResource(R.drawable.yiduiyi_ico_homework);
                }else if (model.status==-3){
                    holder.iv_state.setImageResource(R.drawable.yiduiyi_ico_daipiyue);
                }else if (model.status==-4){
                    holder.iv_state.setImageResource(R.drawable.yiduiyi_ico_daan);
                }else if (model.status==-1){
                    // For -1 the whole state area is hidden, while -2 to -4 keep it visible with
                    // their icon.
                    holder.rl_state.setVisibility(View.GONE);
                }
            }
            // A recycled holder may still carry the listener set in the unbound branch. Making the
            // icon non-clickable keeps taps from reaching that listener.
            holder.iv_state.setClickable(false);
        } else if (model.isBund == 0) {
            holder.rl_state.setVisibility(View.VISIBLE);
            holder.iv_state.setVisibility(View.VISIBLE);
            holder.tv_percent.setVisibility(View.GONE);
            holder.tv_score.setVisibility(View.GONE);
            holder.iv_state.setImageResource(R.drawable.yiduiyi_ico_weibangdingxueji);
            holder.iv_state.setClickable(true);
            // The listener captures the position from the bind call, not the holder's current
            // adapter position. mInnerListener is checked for null before the call.
            holder.iv_state.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       if (mInnerListener != null) {
                                                           android.util.Log.d("SortAdapter","position:"+position);
                                                           mInnerListener.bind(position);
                                                       }
                                                   }
                                               }
            );
        }
    }

    /**
     * 生成ImageOptions
     * */
    private ImageOptions generateOptions() {
        // Crops the avatar to its bounds and shows the same portrait drawable while loading and on
        // failure, with memory caching on. A new options object is built on each bind.
        ImageOptions imageOptions = new ImageOptions.Builder().setImageScaleType(
                ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.yjy_img_head_portrait)
                .setFailureDrawableId(R.drawable.yjy_img_head_portrait)
                .setUseMemCache(true).build();
        return imageOptions;
    }

    @Override
    public long getHeaderId(int position) {
        // Positions below size get header id 0 and the rest get 1, and the sticky-header library
        // groups consecutive equal ids under one header. With size 3, positions 0 to 2 share
        // header 0.
        return position < size ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        // Inflates with the application context and no parent, then wraps the view in
        // StickyHeaderView, which onBindHeaderViewHolder later casts back.
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.student_item_one_to_one_header,
                null);
        // 将头部视图传入 StickyHeaderView 中
        StickyHeaderView this_view = new StickyHeaderView(view);
        return this_view;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int i) {
        final StickyHeaderView this_view = (StickyHeaderView) viewholder;
        // Here i is an item position, split at size the same way as in getHeaderId, to pick which
        // of the two header strings to show.
        if (i < size) {
            this_view.setText(mContext.getResources().getText(R.string.str_student_zd).toString());
        } else {
            this_view.setText(mContext.getResources().getText(R.string.str_student_tk).toString());
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * 切换数据
     * */
    public void updateListView(List<SortModel> list){
        // Recounts the first section by counting rows whose tag equals the literal checked below,
        // then rebinds everything. Matching rows must lead the list for the header split to line
        // up, and list must be non-null.
        this.mList = list;
        int num = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).tag.equals("在读")) {
                num++;
            }
        }
        this.size = num;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The clicked view is rl_content, so its parent is the item root, which RecyclerView maps
        // to an adapter position. If that view is no longer bound, getChildAdapterPosition returns
        // RecyclerView.NO_POSITION (-1).
        int pos = mRecycleView.getChildAdapterPosition((View) v.getParent());
        mListener.onChildClick(pos);
    }

    /**
     * Implemented by the context; bind receives the position captured when an unbound row's icon
     * was set up.
     */
    public interface SortAdapterInnerClickListener {
        void bind(int position);
    }


    /**
     * 返回首字母等于 section 的第一个位置，没有则返回 -1
     * */
    public int getPositionForSection(int section) {
        // Scans linearly and returns the first row whose sort letter's char code equals section.
        // For example, section 66 matches the first row starting with 'B'. Each getSortLetters
        // value must be non-empty for charAt(0) to succeed.
        for (int i = 0; i < mList.size(); i++) {
            String sortStr = mList.get(i).getSortLetters();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                Log.e("tag","section="+section+"sortStr="+sortStr+",firstChar="+firstChar);
                return i;
            }
        }
        return -1;
    }

}
