/*
 * Feeds a RecyclerView of homework rows grouped by creation date, and shows a single placeholder
 * row when the list is empty. The list is shared with WorkActivity, which also receives row taps
 * and swipe-button clicks through HomeWorkClickListener. setWorkHeaderMap walks the list once to
 * build two SparseArrays: workMap gives each index a header id, and workMapPos flags the rows that
 * end a date group. Those arrays feed getHeaderId, header binding and each row's height. They must
 * be rebuilt whenever the list changes and before refresh triggers a rebind, which is the order
 * removeData follows.
 */
package com.ralrinex.yjy.mark.work.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHeiItalic;
import com.ralrinex.yjy.common.util.bitmap.BitMapUtil;
import com.ralrinex.yjy.common.util.constant.DefaultValues;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.home.util.SubjectIconDbUtil;
import com.ralrinex.yjy.mark.exam.ui.SwipeMenuLayout;
import com.ralrinex.yjy.mark.main.model.MarkWorkBean;
import com.ralrinex.yjy.mark.main.ui.viewholder.HeaderViewHolder;
import com.ralrinex.yjy.mark.main.ui.viewholder.OneHolder;
import com.ralrinex.yjy.mark.main.widget.recyclerview.BaseHeadDecorImpl;
import com.ralrinex.yjy.mark.work.control.WorkActivity;

import java.util.List;

public class WorkFgAdapter extends BaseHeadDecorImpl<RecyclerView.ViewHolder, HeaderViewHolder> {
    WorkActivity mContext;
    List<MarkWorkBean> lists;
    /**
     * True means a single placeholder row of view type 0 stands in for the list; the constructor
     * can only set it, and every refresh recomputes it.
     */
    boolean noContent;//无内容标记
    HomeWorkClickListener mOnSwipeListener;
    /**
     * Stays false until the first refresh, and is handed to the placeholder holder's bindView.
     */
    boolean reqDataBack;
    /**
     * Header id per key, stored as a string; keys are list index plus 2, and keys 0, 1 and
     * lists.size()+2 hold "-1".
     */
    private SparseArray<String> workMap = new SparseArray<>();
    /**
     * Keyed by list index; true when the row is the last of its date group, which gives that row
     * the shorter height in bindView.
     */
    private SparseArray<Boolean> workMapPos = new SparseArray<>();//记录在header上方
    public WorkFgAdapter(WorkActivity context, List<MarkWorkBean> lists) {
        this.mContext = context;
        this.lists = lists;
        // Only an empty list sets the flag here; a non-empty one leaves the default false.
        if (lists.size() == 0) {//第一次没有数据
            noContent = true;
        }
        // WorkActivity is a HomeWorkClickListener, so the same activity that owns the list also
        // receives the swipe-button clicks.
        mOnSwipeListener = context;
    }

    public void refresh() {
        reqDataBack = true;
        if (lists.size() == 0) {//没有数据
            noContent = true;
        }else {
            noContent = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // While noContent holds, the adapter reports exactly one item with view type 0; otherwise
        // it reports one type-1 row per bean.
        return noContent ? 1 : lists.size();
    }

    @Override
    public int getItemViewType(int position) {
        return noContent ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Type 0 inflates the empty-state layout into OneHolder; any other type gets a swipeable
        // MyViewHolder.
        return viewType == 0 ? new OneHolder(LayoutInflater.from(mContext).inflate(R.layout.stu_item_one, parent, false)) :
                new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.aa, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int  position) {
        if (getItemViewType(position) == 0) {//零个数据的注释
            final OneHolder holder = (OneHolder) viewHolder;
            holder.bindView(R.drawable.yjy_img_wuzuoye, reqDataBack);
        } else {
            final MyViewHolder holder = (MyViewHolder) viewHolder;
            holder.smLayout.setIos(false);
            holder.smLayout.setSwipeEnable(true);
            holder.smLayout.setLeftSwipe(true);//反向滑动
            MarkWorkBean bean = lists.get(position);
            // workMapPos must already hold this position, which setWorkHeaderMap writes for every
            // list index; bindView tests the value as a plain boolean.
            holder.bindView(bean, workMapPos.get(position), position);

            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row tap reaches the activity only while SwipeMenuLayout.getViewCache()
                    // returns null; otherwise the tap is dropped. The position passed on is the
                    // one captured at bind time.
                    SwipeMenuLayout viewCache = SwipeMenuLayout.getViewCache();
                    if (viewCache == null) {
                        mContext.onWorkClick(holder, position);
                    }
                }
            });
        }
    }

    public void removeData(int position) {
        lists.remove(position);
        // The header maps are rebuilt before refresh because notifyDataSetChanged rebinds rows,
        // which read workMapPos, and header ids are read from workMap.
        setWorkHeaderMap();
        refresh();
    }

    public void refreshData(int position, MyViewHolder cHolder) {
        // isRead 3 is the value bindView draws with the done icon, so a later rebind keeps this
        // state.
        lists.get(position).isRead = 3;//标记作业已完成状态
        // With a holder at hand, the icon is swapped and the slide button hidden in place, without
        // waiting for a rebind; a null holder only updates the bean.
        if (cHolder != null) {//手势进来，没有cHolder值
            cHolder.ivState.setImageResource(R.drawable.zy_ico_havedone);
            cHolder.ivSlide.setVisibility(View.GONE);
        }
    }

    public void delData(int position, MyViewHolder cHolder) {
    }

    @Override
    public long getHeaderId(int position) {
        // An empty list gives -1; otherwise position is looked up in workMap as is and parsed, so
        // the key must exist, because Integer.valueOf throws NumberFormatException on null.
        return lists.size() <= 0 ? -1 : Integer.valueOf(workMap.get(position));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        // Subtracts the same offset of 2 that setWorkHeaderMap adds to list indexes.
        holder.bindWorkView(lists.get(position -2));
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Inflated without a parent, so the layout root's XML layout params are not applied; the
        // background color is set in code instead.
        View view = LayoutInflater.from(mContext).inflate(R.layout.mark_header_date_work, null);
        view.setBackgroundColor(mContext.getResources().getColor(R.color.color_ebeced));
        return new HeaderViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public SwipeMenuLayout smLayout;
        ImageView ivSubject;
        ImageView ivType;
        ImageView ivState;
        TextViewForLanTingHei tvName;
        TextView tvClass;

        TextViewForLanTingHeiItalic tvProgress;
        RecyclerView.LayoutParams lp;
        RelativeLayout rlProgress;
        RelativeLayout rlSlide;
        ImageView ivSlide;
        ImageView ivDelete;
        RelativeLayout content;
        ImageView ivTop;

        public MyViewHolder(View itemView) {
            super(itemView);
            content = (RelativeLayout) itemView.findViewById(R.id.content);
            rlProgress = (RelativeLayout) itemView.findViewById(R.id.rl_right);
            rlSlide = (RelativeLayout) itemView.findViewById(R.id.rl_slide);
            ivSlide = (ImageView) itemView.findViewById(R.id.slide);
            ivDelete = (ImageView) itemView.findViewById(R.id.delete);
            smLayout = (SwipeMenuLayout) itemView.findViewById(R.id.smlayout);
            ivSubject = (ImageView) itemView.findViewById(R.id.iv_subject);
            ivType = (ImageView) itemView.findViewById(R.id.iv_type);
            ivState = (ImageView) itemView.findViewById(R.id.iv_state);
            ivTop = (ImageView) itemView.findViewById(R.id.iv_top);

            tvName = (TextViewForLanTingHei) itemView.findViewById(R.id.tv_name);
            tvClass = (TextView) itemView.findViewById(R.id.tv_class);

            tvProgress = (TextViewForLanTingHeiItalic) itemView.findViewById(R.id.tv_progress);
            lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        }

        /**
         * Each bind first resets the state, progress, slide and type visibility, since a recycled
         * holder may still show another bean's values; the branches below then turn on only what
         * this bean needs.
         */
        public void bindView(MarkWorkBean bean,Boolean hasHeader, final int position) {//识别，自判、自阅
            tvName.setText(bean.name + "  ");
            tvClass.setText(bean.grade);
            ivState.setVisibility(View.VISIBLE);
            rlProgress.setVisibility(View.GONE);
            ivSlide.setVisibility(View.GONE);
            ivType.setVisibility(View.VISIBLE);
            //是否是只扫描作业
            if (bean.isOnlyScan != 0) {
                ivType.setVisibility(View.GONE);
            }

            // Types 0 and 2 differ only in the type icon; isRead 1 to 3 picks the state icon, and
            // only isRead 2 shows the slide button.
            if (bean.homeworkType == 0 || bean.homeworkType == 2) { //批阅作业
                if (bean.homeworkType == 0) {//老师  同学
                    ivType.setBackgroundResource(R.drawable.zy_ico_judgestudent);
                } else {//机构
                    ivType.setBackgroundResource(R.drawable.zy_ico_judgejigou);
                }
                if (bean.isRead == 1) {//学生未提交
                    if (bean.submitNum == 0) {
                        ivState.setImageResource(R.drawable.zy_ico_waitsubmit);
                    } else {
                        rlProgress.setVisibility(View.VISIBLE);
                        // Integer percentage of submissions, truncated: 7 of 30 gives 700 / 30 =
                        // 23. attendNum must be nonzero here.
                        tvProgress.setText(bean.submitNum * 100 / bean.attendNum + "");
                        ivState.setVisibility(View.GONE);
                    }
                } else if (bean.isRead == 2) {//待批阅
                    ivState.setImageResource(R.drawable.zy_ico_waittosee);
                    ivSlide.setVisibility(View.VISIBLE);
                } else if (bean.isRead == 3) {
                    ivState.setImageResource(R.drawable.zy_ico_havedone);
                }
            }else if(bean.homeworkType == 1){//自判作业
                ivType.setBackgroundResource(R.drawable.zy_ico_judgemyself);
                if (bean.isRead == 1) {//自判，老师未提交
                    if (bean.submitNum == 0) {
                        ivState.setImageResource(R.drawable.zy_ico_waitsubmit);
                    } else {//学生批阅完成中
                        rlProgress.setVisibility(View.VISIBLE);
                        tvProgress.setText(bean.submitNum * 100 / bean.attendNum + "");
                        ivState.setVisibility(View.GONE);
                    }
                } else if (bean.isRead == 2) {//老师待批阅
                    ivState.setImageResource(R.drawable.zy_ico_waittojudge);
                } else if (bean.isRead == 3) {
                    ivState.setImageResource(R.drawable.zy_ico_havedone);
                }
            }


            //最后一个条目的情况
            if (hasHeader) {
                // hasHeader is true for the last row of each date group, including the final row,
                // so such a row is 112dp instead of 124dp. lp was read in the constructor and is
                // changed in place.
                lp.height = UtilMethod.dipToPixel(mContext, 112 );
            } else {
                lp.height = UtilMethod.dipToPixel(mContext, 124);
            }
            // The listeners are recreated on each bind so they carry this bind's position. The
            // slide button passes false as the third argument and the delete button passes true.
            ivSlide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeClick(position, MyViewHolder.this, false);
                    }
                }
            });
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeClick(position, MyViewHolder.this, true);
                    }
                }
            });

            //设置作业科目背景颜色
            String color = SubjectIconDbUtil.getColor(mContext.dbManager, bean.subjectId);
            // mutate keeps the color change on this view's drawable instead of the state shared by
            // every view inflated from the same resource.
            GradientDrawable myGrad = (GradientDrawable) ivTop.getBackground().mutate();
            if (!TextUtils.isEmpty(color)) {
                // Color.parseColor throws on a string it cannot parse; an empty or null color
                // falls back to 0, which is fully transparent.
                myGrad.setColor(Color.parseColor(color));
            }else {
                myGrad.setColor(0);
            }
            //加载图片以及区分科目
            Bitmap bmp = BitMapUtil.getDiskBitmap(DefaultValues.YJY_BASE_PATH + bean.subjectId + "-logo64.png2");
            // Clearing the image when the file is missing stops a recycled row from keeping the
            // previous subject's logo.
            if (bmp != null) {
                ivSubject.setImageBitmap(bmp);
            } else {
                ivSubject.setImageBitmap(null);
            }
        }
    }

    /**
     * Implemented by WorkActivity: onWorkClick receives row taps, and onSwipeClick receives the
     * slide and delete buttons.
     */
    public interface HomeWorkClickListener {
        void onSwipeClick(int position, WorkFgAdapter.MyViewHolder cHolder, boolean isSlideOtherOpend);
        void onWorkClick(WorkFgAdapter.MyViewHolder cHolder, int position);
    }

    /**
     * Each date group's header id is the key of its first row. For example, with dates A, A, B:
     * keys 0 and 1 hold -1, key 2 holds 2, key 3 shares key 2's date and holds 2, key 4 starts a
     * new group and holds 4, and key 5 holds -1. Comparing neighbours then gives workMapPos 0
     * false, 1 true and 2 true. An empty list leaves keys 0 to 2 all at -1.
     */
    public void setWorkHeaderMap() {
        workMap.clear();
        workMapPos.clear();
        workMap.put(0, "-1");
        workMap.put(1, "-1");
        workMap.put(2, "2");
        int lasWo = 2;
        // Runs over keys 3 to lists.size()+1, comparing each date with the date of the current
        // group's first row.
        for (int i = 3; i <= lists.size() + 1; i++) {
            if (getDate(i-2).equals(getDate(lasWo - 2))) {
                workMap.put(i, "" + lasWo);
            } else {
                lasWo = i;
                workMap.put(i, "" + i);
            }
        }
        workMap.put(lists.size() + 2, "-1");
        //记录header的分割位置
        for (int i = 2; i < workMap.size() - 1; i++) {
            if (!workMap.get(i).equals(workMap.get(i + 1))) {
                workMapPos.put(i - 2, true);
            } else {
                workMapPos.put(i - 2, false);
            }
        }
        // Writes false at key lists.size(), one past the last row.
        workMapPos.put(workMap.size() - 3, false);
    }

    public String getDate(int position) {
        // Returns everything before the first space of ctime; a ctime with no space makes indexOf
        // return -1, and substring then throws.
        return lists.get(position).ctime.substring(0,lists.get(position).ctime.indexOf(" "));
    }

}
