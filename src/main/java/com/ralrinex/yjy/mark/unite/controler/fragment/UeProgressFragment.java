/*
 * Shows union exam progress in two parts: a header with the overall percentage and bars for the
 * basic, multiTask and abnormalTask rows, and a list that repeats that block for each group. The
 * host must be a UeManageActivity, and the arguments must carry examId and headerHeight.
 * onActivityCreated binds views, then derives bar widths, then wires clicks. refresh fills the
 * header, sizes the list and an enclosing ancestor from the group counts, and installs a new
 * ListAdapter. loadError instead sizes that ancestor to the screen below the header and shows a
 * retry image. Clicks open detail pages through the activity's UI, passing a type query fragment
 * and an index.
 */
package com.ralrinex.yjy.mark.unite.controler.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseFragment;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.widget.RoundProgressBar;
import com.ralrinex.yjy.mark.unite.controler.UeManageActivity;
import com.ralrinex.yjy.mark.unite.model.GeneralTaskBean;
import com.ralrinex.yjy.mark.unite.model.UeProgressBean;

import java.util.List;

/**
 * Description:联考总进度详情
 */

public class UeProgressFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private RoundProgressBar round_progressBar;
    private TextView tv_process, tv_ue_progress_name, tv_jb_num, tv_dp_num, tv_yc_num;
    private UeManageActivity activity;
    private View item_ue_progress, ll_ue_main_base;
    private ImageView iv_jb_qd, iv_dp_wqd, iv_dp_qd, iv_yc_qd, iv_yc_wqd;
    private String examId;
    private View rl_base, rl_dp, rl_yc;
    /**
     * Pixel widths. iv_base_width is the width that stands for 100% on the header bars and the
     * item rows' task bars.
     */
    private int screenWidth, iv_base_width;
    private ImageView iv_base;
    private ListView listView;
    private ListAdapter listAdapter;
    /**
     * Height of the host's header in pixels; loadError subtracts it from the screen height.
     */
    private int headerHeight;
    private ImageView iv_fragment1_error;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.ue_fragment1, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInceState) {
        super.onActivityCreated(savedInceState);
        // Throws ClassCastException if this fragment is hosted by any other activity.
        activity = (UeManageActivity) getContext();
        Bundle bundle = getArguments();
        // examId is kept only so the retry click can send it back to the activity.
        examId = bundle.getString("examId");
        headerHeight = bundle.getInt("headerHeight");
        // initParams needs activity, set above, for dp conversion, and initListener needs the
        // views found by initView, so this order matters.
        initView();
        initParams();
        initListener();
    }
	/*
	 * 初始化相关的参数
	 */
    private void initParams() {
        screenWidth = UtilMethod.getScreenWidth(getContext());
        // Divides before multiplying, so the third is truncated. A 1080px screen at density 3
        // gives 1080/3*2 = 720, minus 36px, which is 684px.
        iv_base_width = screenWidth / 3 * 2 - UtilMethod.dp2px(activity, 12);
    }

    private void initView() {
        ll_ue_main_base = view.findViewById(R.id.ll_ue_main_base);
        round_progressBar = (RoundProgressBar) view.findViewById(R.id.round_progressBar);
        tv_process = (TextView) view.findViewById(R.id.tv_process_one);
        tv_ue_progress_name = (TextView) view.findViewById(R.id.tv_ue_progress_name);
        item_ue_progress = view.findViewById(R.id.item_ue_progress);
        iv_fragment1_error = (ImageView) view.findViewById(R.id.iv_fragment1_error);
        rl_base = view.findViewById(R.id.rl_base);
        rl_dp = view.findViewById(R.id.rl_dp);
        rl_yc = view.findViewById(R.id.rl_yc);
        tv_jb_num = (TextView) view.findViewById(R.id.tv_jb_num);
        tv_dp_num = (TextView) view.findViewById(R.id.tv_dp_num);
        tv_yc_num = (TextView) view.findViewById(R.id.tv_yc_num);
        iv_yc_wqd = (ImageView) view.findViewById(R.id.iv_yc_wqd);
        iv_yc_qd = (ImageView) view.findViewById(R.id.iv_yc_qd);
        iv_jb_qd = (ImageView) view.findViewById(R.id.iv_jb_qd);
        iv_dp_wqd = (ImageView) view.findViewById(R.id.iv_dp_wqd);
        iv_dp_qd = (ImageView) view.findViewById(R.id.iv_dp_qd);
        iv_base = (ImageView) view.findViewById(R.id.iv_base);
        listView = (ListView) view.findViewById(R.id.list);

    }


    private void initListener() {
        item_ue_progress.setOnClickListener(this);
        iv_fragment1_error.setOnClickListener(this);
        rl_base.setOnClickListener(this);
        rl_dp.setOnClickListener(this);
        rl_yc.setOnClickListener(this);
    }

    /**
     * 填充item
     *
     * @param bean
     */
    public void refresh(UeProgressBean bean) {
        // A successful refresh hides the retry image that loadError may have shown.
        iv_fragment1_error.setVisibility(View.GONE);
        // Without a generalTask the header views are not touched at all.
        if (bean.generalTask != null) {
            setGeneralTask(bean.generalTask);
            setMultiTask(bean.generalTask.multiTask);
            setAbnormalTask(bean.generalTask.abnormalTask);
        }
        // Runs even when groupTask is null, and in that case gives the list a height of 0.
        setListViewHeight(bean);
        if (bean.groupTask != null) {
            List<GeneralTaskBean> beanList = bean.changeLiatAdapterData();
            //每个item 的父布局没有Id，可能需要改变
            listAdapter = new ListAdapter(beanList);
            // A new adapter on each refresh also discards the previous adapter's cached row views.
            listView.setAdapter(listAdapter);
        }
    }

    public void loadError() {
        // Three levels above the list is the container whose height this fragment controls. Here
        // it is set to the screen height less the header, so the error image has room.
        View view = (View) listView.getParent().getParent().getParent();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, UtilMethod.getScreenHeight(getContext()) - headerHeight);
        view.setLayoutParams(layoutParams);
        iv_fragment1_error.setVisibility(View.VISIBLE);

    }

    /**
     * Each group is sized as 150dp per entry in groupDatas plus 36dp. At density 2, groups of 3
     * and 1 entries give (900+72) + (300+72) = 1344px. A null or empty groupTask gives 0.
     */
    private void setListViewHeight(UeProgressBean bean) {
        /*textView指定高度 ue_item_main_layout listView 150格式设置高度*/
        int height = 0;
        if (bean.groupTask != null && bean.groupTask.size() > 0) {
            for (int i = 0; i < bean.groupTask.size(); i++) {
                UeProgressBean.GroupTask groupTask = bean.groupTask.get(i);
                height += groupTask.groupDatas.size() * UtilMethod.dp2px(getContext(), 150)
                        + UtilMethod.dp2px(getContext(), 36);

                Log.e("height", height + "");
            }

        }
        Log.e("setListViewHeight", height + "");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        listView.setLayoutParams(layoutParams);
        setViewPagerHeight(height);
    }

    /**
     * Adds 170dp for the header block above the list, e.g. 1344px + 340px = 1684px at density 2.
     * The result goes to the same ancestor that loadError resizes.
     */
    private void setViewPagerHeight(int height) {
        int dp = UtilMethod.dp2px(getContext(), 170);
        int tempHeight = height + dp;
        View view = (View) listView.getParent().getParent().getParent();
        Log.e("setViewPagerHeight", tempHeight + "");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tempHeight);
        view.setLayoutParams(layoutParams);

    }

    private void setGeneralTask(GeneralTaskBean generalTask) {
        if (!UtilMethod.isNull(generalTask.name)) {
            tv_ue_progress_name.setText(generalTask.name);
        }
        // The (int) cast truncates, so a progress of 87.9 is shown and drawn as 87.
        tv_process.setText("" + (int) generalTask.generalProgress);
        round_progressBar.setProgress((int) generalTask.generalProgress);
        tv_jb_num.setText(((int) generalTask.bisicProgress) + "");
        // Progress is out of 100; dividing gives the fraction that setProgressWidth scales by.
        setProgressWidth(iv_jb_qd, generalTask.bisicProgress / 100);
        ll_ue_main_base.setVisibility(View.VISIBLE);
    }

    private void setMultiTask(GeneralTaskBean.TaskBean multiTask) {
        if (multiTask == null) {
            // INVISIBLE rather than GONE keeps the row's space in the layout.
            rl_dp.setVisibility(View.INVISIBLE);
        } else {
            // single is the task total. The first bar shows the completed share and the second the
            // completed-plus-handled share, so the second is never shorter. Complete 30, handle 10
            // and undetermined 60 give text "30" and fractions 0.3 and 0.4.
            float single = multiTask.completeNum + multiTask.handleNum + multiTask.undetermineNum;
            // A zero total is skipped, since dividing by it would yield NaN; the row then keeps
            // what it showed before.
            if (single != 0) {
                tv_dp_num.setText("" + (int) (multiTask.completeNum / single * 100));
                setProgressWidth(iv_dp_qd, multiTask.completeNum / single);
                setProgressWidth(iv_dp_wqd, (multiTask.completeNum + multiTask.handleNum) / single);
            }
        }
    }

    private void setAbnormalTask(GeneralTaskBean.TaskBean abnormalTask) {
        if (abnormalTask == null) {
            rl_yc.setVisibility(View.INVISIBLE);
        } else {
            // Same split as setMultiTask: completed share, then completed plus handled share,
            // skipped when the total is 0.
            float single = abnormalTask.completeNum + abnormalTask.undetermineNum + abnormalTask.handleNum;
            if (single != 0) {
                tv_yc_num.setText("" + (int) (abnormalTask.completeNum / single * 100));
                setProgressWidth(iv_yc_qd, abnormalTask.completeNum / single);
                setProgressWidth(iv_yc_wqd, (abnormalTask.completeNum + abnormalTask.handleNum) / single);
            }
        }
    }

    /**
     * Width is 4dp plus fraction v of iv_base_width, truncated. With 684px and v = 0.3 at density
     * 3, that is 205px + 12px = 217px. A v of 0 leaves the width unchanged, and requestLayout
     * applies the edited params.
     */
    public void setProgressWidth(ImageView img, float v) {
        int pro = (int) (iv_base_width * v);
        if (v != 0) {
            img.getLayoutParams().width = UtilMethod.dp2px(getContext(), 4) + pro;
            img.requestLayout();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Header clicks pass only a type, whereas list rows add rid or gid. The multi and
            // abnormal rows both pass index 2.
            case R.id.item_ue_progress:
                //打开总进度详情页
                UeManageActivity.getUi().setPopWebOpen("&type=gen", 0);
                break;
            case R.id.rl_base:
                //打开基础任务详情页
                UeManageActivity.getUi().setPopWebOpen("&type=basic", 1);
                break;
            case R.id.rl_dp:
                //打开多评任务详情页
                UeManageActivity.getUi().setPopWebOpen("&type=muti", 2);
                break;
            case R.id.rl_yc:
                //打开异常任务详情页
                UeManageActivity.getUi().setPopWebOpen("&type=abn", 2);
                break;
            case R.id.iv_fragment1_error:
                // Retry asks the activity to reload the schedule for this exam; a later refresh
                // hides the image again.
                activity.requestScheduleData(examId);
                break;
        }
    }

    /**
     * Adapter over the flattened group list. It caches one inflated view per position in mViews
     * and ignores convertView, so each row keeps its own view and click listeners for the
     * adapter's whole life.
     */
    public class ListAdapter extends BaseAdapter {
        private SparseArray<View> mViews;
        private List<GeneralTaskBean> groupTask;
        private GeneralTaskBean currentBean;

        public ListAdapter(List<GeneralTaskBean> groupTask) {
            this.groupTask = groupTask;
            mViews = new SparseArray<>();
        }

        @Override
        public int getCount() {
            return groupTask.size();
        }

        @Override
        public GeneralTaskBean getItem(int position) {
            return groupTask.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Looks up by position rather than convertView, so inflation and listener binding
            // happen only the first time a position is shown.
            View v = mViews.get(position);
            if (v == null) {
                holder = new ViewHolder();
                // Inflated with a null parent, so the item root's layout_* attributes from XML are
                // not applied.
                v = LayoutInflater.from(getContext()).inflate(R.layout.item_ue_schedule, null);
                initListItemView(holder, v, position);
                v.setTag(holder);
                mViews.put(position, v);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            GeneralTaskBean bean = groupTask.get(position);
            currentBean = bean;
            // Data is bound on every call, including for a cached view.
            loadData(holder, bean);
            return v;
        }

        private void initListItemView(ViewHolder holder, View v, int position) {
            holder.round_Bar = (RoundProgressBar) v.findViewById(R.id.round_progressBar);
            holder.tv_progress = (TextView) v.findViewById(R.id.tv_process_one);
            holder.tv_progressName = (TextView) v.findViewById(R.id.tv_ue_progress_name);
            holder.layout_rule = v.findViewById(R.id.layout_rule);
            holder.item_ue_progress = v.findViewById(R.id.item_ue_progress);
            holder.tv_rule_name = (TextView) v.findViewById(R.id.tv_rule_name);
            holder.tv_qj_num = (TextView) v.findViewById(R.id.tv_qj_num);
            holder.iv_all_qd = (ImageView) v.findViewById(R.id.iv_all_qd);
            holder.rl_base = v.findViewById(R.id.rl_base);
            // The item layout's ids are rl_abn and rl_muti, and ItemclickListener switches on
            // those; the holder stores them as rl_yc and rl_dp.
            holder.rl_yc = v.findViewById(R.id.rl_abn);
            holder.rl_dp = v.findViewById(R.id.rl_muti);
            holder.tv_jb_num = (TextView) v.findViewById(R.id.tv_jb_num);
            holder.tv_dp_num = (TextView) v.findViewById(R.id.tv_dp_num);
            holder.tv_yc_num = (TextView) v.findViewById(R.id.tv_yc_num);
            holder.iv_yc_wqd = (ImageView) v.findViewById(R.id.iv_yc_wqd);
            holder.iv_yc_qd = (ImageView) v.findViewById(R.id.iv_yc_qd);
            holder.iv_dp_qd = (ImageView) v.findViewById(R.id.iv_dp_qd);
            holder.iv_dp_wqd = (ImageView) v.findViewById(R.id.iv_dp_wqd);
            holder.iv_jb_qd = (ImageView) v.findViewById(R.id.iv_jb_qd);
            initItemListener(holder, position);
        }

        /**
         * Each listener captures its position, which stays valid because a cached row view is
         * never shown at another position.
         */
        private void initItemListener(ViewHolder holder, int position) {
            //事件操作监听
            holder.layout_rule.setOnClickListener(new ItemclickListener(position));
            holder.item_ue_progress.setOnClickListener(new ItemclickListener(position));
            holder.rl_base.setOnClickListener(new ItemclickListener(position));
            holder.rl_yc.setOnClickListener(new ItemclickListener(position));
            holder.rl_dp.setOnClickListener(new ItemclickListener(position));
        }

        private void loadData(ViewHolder holder, GeneralTaskBean bean) {
            //数据填充
            if (bean.style == 0) {//存在全局规则 的进度
                holder.layout_rule.setVisibility(View.VISIBLE);
                if (!UtilMethod.isNull(bean.ruleName)) {
                    holder.tv_rule_name.setText(bean.ruleName);
                }
                holder.tv_qj_num.setText("" + bean.ruleProgress);
                // The rule bar spans the screen less 24dp, not iv_base_width. At 1080px and
                // density 3, (1080-72)/100*45 = 453.6, truncated to 453, plus 12px gives 465px for
                // a rule progress of 45.
                int pro = (int) ((screenWidth - UtilMethod.dp2px(getContext(), 24)) / 100.0 * bean.ruleProgress);
                // A rule progress of 0 leaves the bar at its current width.
                if (bean.ruleProgress != 0) {
                    holder.iv_all_qd.getLayoutParams().width = UtilMethod.dp2px(getContext(), 4) + pro;
                    holder.iv_all_qd.requestLayout();
                }

            } else {//不存在全局规则进度
                holder.layout_rule.setVisibility(View.GONE);
            }
            if (!UtilMethod.isNull(bean.name)) {
                holder.tv_progressName.setText(bean.name);
            }
            holder.tv_progress.setText("" + (int) bean.generalProgress);
            holder.tv_jb_num.setText(((int) bean.bisicProgress) + "");
            holder.round_Bar.setProgress((int) bean.generalProgress);
            setProgressWidth(holder.iv_jb_qd, bean.bisicProgress / 100);
            // Same totals and cumulative bars as the header's multiTask and abnormalTask rows,
            // skipped when a total is 0.
            if (bean.multiTask != null) {
                holder.rl_dp.setVisibility(View.VISIBLE);
                float single = bean.multiTask.completeNum + bean.multiTask.handleNum + bean.multiTask.undetermineNum;
                if (single != 0) {
                    holder.tv_dp_num.setText("" + (int) (bean.multiTask.completeNum / single * 100));
                    setProgressWidth(holder.iv_dp_qd, bean.multiTask.completeNum / single);
                    setProgressWidth(holder.iv_dp_wqd, (bean.multiTask.handleNum + bean.multiTask.completeNum) / single);
                }
            } else {
                holder.rl_dp.setVisibility(View.INVISIBLE);
            }
            if (bean.abnormalTask != null) {
                holder.rl_yc.setVisibility(View.VISIBLE);
                float single = bean.abnormalTask.completeNum + bean.abnormalTask.handleNum + bean.abnormalTask.undetermineNum;
                if (single != 0) {
                    holder.tv_yc_num.setText("" + (int) (bean.abnormalTask.completeNum / single * 100));
                    setProgressWidth(holder.iv_yc_qd, bean.abnormalTask.completeNum / single);
                    setProgressWidth(holder.iv_yc_wqd, (bean.abnormalTask.handleNum + bean.abnormalTask.completeNum) / single);
                }
            }

        }


        /**
         * Per-row view references, stored as the row view's tag.
         */
        class ViewHolder {
            //item控件IDholder
            public View layout_rule;
            public View item_ue_progress;
            public TextView tv_rule_name, tv_qj_num, tv_progressName, tv_progress, tv_jb_num, tv_dp_num, tv_yc_num;
            public ImageView iv_all_qd, iv_yc_wqd, iv_yc_qd, iv_dp_wqd, iv_dp_qd, iv_jb_qd;
            public View rl_base, rl_yc, rl_dp;
            public RoundProgressBar round_Bar;
        }

        /**
         * Turns a click into a detail-page request for this row's item. The rule area sends rid
         * and every other area sends gid, with the same type strings and indexes as the header.
         */
        class ItemclickListener implements View.OnClickListener {
            //事件监听
            private int position;
            public ItemclickListener(int position) {
                this.position = position;
            }
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.layout_rule:
                        //打开总进度详情页
                        UeManageActivity.getUi().setPopWebOpen("&type=gen&rid=" + getItem(position).rid, 0);
                        break;
                    case R.id.item_ue_progress:
                        //打开总进度详情页
                        UeManageActivity.getUi().setPopWebOpen("&type=gen&gid=" + getItem(position).gid, 0);
                        break;
                    case R.id.rl_base:
                        //打开基础任务详情页
                        UeManageActivity.getUi().setPopWebOpen("&type=basic&gid=" + getItem(position).gid, 1);
                        break;
                    case R.id.rl_muti:
                        //打开多评任务详情页
                        UeManageActivity.getUi().setPopWebOpen("&type=muti&gid=" + getItem(position).gid, 2);

                        break;
                    case R.id.rl_abn:
                        //打开异常任务详情页
                        UeManageActivity.getUi().setPopWebOpen("&type=abn&gid=" + getItem(position).gid, 2);
                        break;
                }
            }
        }
    }
}
