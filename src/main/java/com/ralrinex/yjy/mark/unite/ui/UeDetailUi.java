/*
 * Builds and fills the detail screen for one joint exam from a UeDetailBean. The constructor sets
 * the activity's layout, converts fixed dp sizes to pixels and builds the static views; setData
 * then fills in titles, times, the six info values, the refer-school labels, the group rows and,
 * for managers, the task list. The group section sits in a header view added to lv_task, so one
 * list carries both the group rows and the task rows. setData estimates the pixel height of
 * everything above the list (measuredHeight), using the refer-school row count that addReferSchool
 * leaves in scrollNumLine. The scroll listener installed by setListData reuses that height to
 * shrink the iv_empty spacer, fade the sticky top bar and switch its label as the header scrolls
 * away.
 */
package com.ralrinex.yjy.mark.unite.ui;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.common.ui.typeface.TextViewForPingFang;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.utils.SubjectTools;
import com.ralrinex.yjy.mark.unite.controler.UeDetailActivity;
import com.ralrinex.yjy.mark.unite.model.UeDetailBean;
import com.ralrinex.yjy.mark.unite.model.UeDetailWholeBean;
import com.ralrinex.yjy.mark.unite.ui.adapter.CustomAdapter;
import com.ralrinex.yjy.mark.unite.utils.JsonUtil;

import java.util.ArrayList;

public class UeDetailUi {
    private UeDetailActivity activity;
    private LinearLayout ll_ue_detail_test;
    private UeDetailBean mData;
    private TextView tv_ue_detail_papername;
    private int dp4;
    private int dp8;
    private int dp16;
    private int dp20;
    private int dp24;
    private int dp26;
    private int dp36;
    private int dp44;
    private int dp54;
    private int dp108;
    private int m_isManager;
    private ViewGroup.LayoutParams emptyViewLp;
    private TextView tv_ue_detail_time;
    private int screenWidth;
    /**
     * Width of the refer-school label area: half the screen plus 54dp, e.g. 540 + 162 = 702 px on
     * a 1080 px screen at density 3. setLabelView wraps rows against this width less 8dp.
     */
    private int referSchoolWidth;
    private View headerView;
    private ImageView iv_empty;

    /**
     * Both live inside the list header or the activity layout, so the group rows scroll with the
     * task list.
     */
    LinearLayout ll_subject_group;
    ListView lv_task;

    /**
     * Value TextViews of the info grid in row order, two per row. setDetailViewContent fills them
     * by index, so its cases 0 to 5 must match the label order set in setDetailInfo.
     */
    private ArrayList<TextView> textViews;
    /**
     * Number of refer-school label rows, written by addReferSchool and read by setData when
     * estimating measuredHeight.
     */
    private int scrollNumLine;
    /**
     * Estimated pixel height of the content above the task list, set in setData and read by the
     * scroll listener to size the iv_empty spacer.
     */
    private int measuredHeight;
    private View topView_fzyrc;
    private TextView tv_topheader_view;
    private View rl_task_allot;
    private View rl_subject_group;

    public UeDetailUi(UeDetailActivity activity, int layout) {
        this.activity = activity;
        // setContentView must run first so initView's findViewById calls find the layout.
        // initParams must run before initView because setDetailInfo uses dp24 and dp4.
        activity.setContentView(layout);
        initParams();
        initView();
    }

    private void initParams() {
        dp4 = UtilMethod.dipToPixel(activity, 4);
        dp8 = UtilMethod.dipToPixel(activity, 8);
        dp20 = UtilMethod.dipToPixel(activity, 20);
        dp24 = UtilMethod.dipToPixel(activity, 24);
        dp44 = UtilMethod.dipToPixel(activity, 44);
        dp26 = UtilMethod.dipToPixel(activity, 26);
        dp36 = UtilMethod.dipToPixel(activity, 36);
        dp108 = UtilMethod.dipToPixel(activity, 108);
        dp16 = UtilMethod.dipToPixel(activity, 16);
        dp54 = UtilMethod.dipToPixel(activity, 54);
        screenWidth = UtilMethod.getScreenWidth(activity);
        referSchoolWidth = screenWidth / 2 + dp54;

    }


    private void initView() {
        ImageView iv_ue_detail_back = (ImageView) activity.findViewById(R.id.iv_ue_detail_back);
        tv_ue_detail_papername = (TextView) activity.findViewById(R.id.tv_ue_detail_papername);
        tv_ue_detail_time = (TextView) activity.findViewById(R.id.tv_ue_detail_time);
        ll_ue_detail_test = (LinearLayout) activity.findViewById(R.id.ll_ue_detail_test);

        topView_fzyrc = activity.findViewById(R.id.topView_fzyrc);
        tv_topheader_view = (TextView) activity.findViewById(R.id.tv_topheader_view);
        iv_empty = (ImageView) activity.findViewById(R.id.iv_uedetail_top_empty);
        // This LayoutParams object is kept and changed later by setData and the scroll listener,
        // then reapplied with setLayoutParams so the new height takes effect.
        emptyViewLp = iv_empty.getLayoutParams();
        // Returning true consumes every touch on the spacer, so touches on it never reach the
        // views beneath it.
        iv_empty.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        iv_ue_detail_back.setOnClickListener(activity);

        lv_task = (ListView) activity.findViewById(R.id.lv_task);
        headerView = View.inflate(activity, R.layout.activity_ue_detail_subject_group, null);
        rl_subject_group = headerView.findViewById(R.id.rl_subject_group);
        rl_task_allot = headerView.findViewById(R.id.rl_task_allot);
        // The header is stored as the list's tag so the scroll listener can tell whether the first
        // visible child is this header. It is added here, before setListData sets any adapter.
        lv_task.setTag(headerView);
        lv_task.addHeaderView(headerView);
        ll_subject_group = (LinearLayout) headerView.findViewById(R.id.ll_subject_group);
        // The info grid is built once here; setData only writes values into these TextViews.
        textViews = setDetailInfo(ll_ue_detail_test);

    }

    public void setData(UeDetailBean data, int isManager) {
        mData = data;
        m_isManager = isManager;
        // For isManager 0 the whole list is hidden, which also hides the group section because it
        // lives in the list header.
        lv_task.setVisibility(isManager == 0 ? View.GONE : View.VISIBLE);
        if (!UtilMethod.isNull(data.unionexamName)) {
            UI.setText(activity, R.id.tv_ue_detail_title, data.unionexamName);
        }
        if (!UtilMethod.isNull(data.paperName)) {
            UI.setText(activity, R.id.tv_ue_detail_papername, data.paperName);
        }
        if (data.isOnlyScan == 1) {
            UI.hide(activity, R.id.tv_ue_detail_mastername);
        } else {
            UI.show(activity, R.id.tv_ue_detail_mastername);
        }
        if (!UtilMethod.isNull(data.masterName)) {
            UI.setText(activity, R.id.tv_ue_detail_mastername, "联考组长  " + data.masterName);
        } else {
            UI.setText(activity, R.id.tv_ue_detail_mastername, "联考组长  无");
        }
        if (!UtilMethod.isNull(data.paperNo)) {
            UI.setText(activity, R.id.tv_ue_detail_paperno, "编号 " + data.paperNo);
        }
        // Times are shown only when both ends are present. A value of "-1" is replaced by a fixed
        // label, which has no colon and so passes through cutOutSeconds unchanged.
        if (!UtilMethod.isNull(data.btime)
                && !UtilMethod.isNull(data.etime)) {
            data.etime = data.etime.trim();
            data.btime = data.btime.trim();
            if (data.etime.equals("-1")) {
                data.etime = "手动结束";
            }
            if (data.btime.equals("-1")) {
                data.btime = "手动开始";
            }
            tv_ue_detail_time.setText(  cutOutSeconds(data.btime)+ " —— " +  cutOutSeconds(data.etime) );
        }
        if (data.isOnlyScan == 1) {
            tv_ue_detail_time.setVisibility(View.GONE);
        }
        //设置顶部科目的图标
        SubjectTools.setUeDetailImage(data.subjectId, (ImageView)activity.findViewById(R.id.iv_ue_detail_subject_img));
        // Must run before the height estimate below, because it calls addReferSchool, which sets
        // scrollNumLine.
        setDetailViewContent(data);//设置textView的值
        // Appends group rows to ll_subject_group; rows added by an earlier call are not removed.
        setMainList(data.groupItems);
        // 根据试卷名称所占行数估算顶部区域的高度
        TextPaint papernameTp = tv_ue_detail_papername.getPaint();
        float papernameWidth = Layout.getDesiredWidth(tv_ue_detail_papername.getText().toString(),
                0, tv_ue_detail_papername.getText().length(),
                papernameTp);
        float papernameLines = papernameWidth / ((UtilMethod.getScreenWidth(activity) - UtilMethod.dipToPixel(activity,
                48) * 2) * 1.0f);
        int str_count = (int) Math.ceil(papernameLines);
        measuredHeight = UtilMethod.dip2pxForAppself(activity, 270) +
                tv_ue_detail_papername.getLineHeight() * str_count + scrollNumLine * dp16;
        // Only managers on an exam that is not scan-only get the spacer sizing and the task list.
        // The header's top blank is 36dp shorter than measuredHeight, and iv_empty starts at the
        // full height.
        if (isManager == 1 && data.isOnlyScan == 0) {
            lv_task.findViewById(R.id.view_sg_empty_top).setLayoutParams(new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, measuredHeight - dp36));
            emptyViewLp.height = measuredHeight;//总共的离顶部的头部的距离
            iv_empty.setLayoutParams(emptyViewLp);
            // With no tasks, the task section heading in the header is hidden, though the adapter
            // is still set with the empty list.
            if (data.taskItems.size() == 0) {
                rl_task_allot.setVisibility(View.GONE);
            }
            setListData(data.taskItems);
        }


    }

    @SuppressLint("NewApi")
    private void setListData(ArrayList<UeDetailBean.UeDetailTaskItem> taskItems) {
        //首先把bean 转为wholeBean
        JsonUtil util = new JsonUtil();
        ArrayList<UeDetailWholeBean> ueWholeBeans = util.getUeWholeBeans(taskItems);
        //listview的adapter
        final CustomAdapter adapter = new CustomAdapter(activity);
        adapter.setData(ueWholeBeans, lv_task);
        lv_task.setAdapter(adapter);

        lv_task.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, final int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // getChildAt(0) is the first visible row. It equals the tag only while the header
                // is still at least partly on screen.
                final View firstChild = lv_task.getChildAt(0);
                View topChild = (View) lv_task.getTag();
                if (firstChild != null && topChild != null && topChild == firstChild) {

                    // Visible gap is measuredHeight plus the header's top, which goes negative as
                    // the list scrolls up. Example: measuredHeight 900 and top -880 give 20, which
                    // falls in the fade band below. The spacer never gets a negative height.
                    int height = measuredHeight + firstChild.getTop();//计算空白页面的高度
                    if (height > 0) {
                        emptyViewLp.height = height;
                    } else {
                        emptyViewLp.height = 0;
                    }
                    iv_empty.setLayoutParams(emptyViewLp);
                    // Within the last 36dp the bar fades in: with dp36 = 108 and height 20, alpha
                    // = 1 - 20/108 ≈ 0.81. Above 36dp the bar is fully transparent; at 0 or less
                    // it is fully opaque.
                    if ((height <= dp36) && height > 0) {
                        tv_topheader_view.setText("分组与容差");
                        float alphaF = (float) height / (float) dp36;
                        topView_fzyrc.setAlpha(1 - alphaF);
                    } else if (height > dp36) {
                        topView_fzyrc.setAlpha(0);
                    } else {
                        tv_topheader_view.setText("分组与容差");
                        topView_fzyrc.setAlpha(1);
                    }

                    // Once the header's bottom edge is within 36dp of the list top, the bar shows
                    // the group label whichever branch ran above.
                    if (firstChild.getTop() + firstChild.getMeasuredHeight() <= dp36) {
                        tv_topheader_view.setText("分组与容差");
                    }
                } else {
                    // With another row first, the header has scrolled away, so the bar shows the
                    // task label instead.
                    tv_topheader_view.setText("任务分配");
                }
            }
        });
    }


    // 动态添加各分组的view，每组末尾加一条分隔线
    private void setMainList(ArrayList<UeDetailBean.UeDetailGroupItem> groupItems) {
        // Each group gets an inflated row holding its number in words from changeToBig, its weight
        // and judge label, its topic grid from sgQidSet and a trailing divider. The master line
        // keeps its layout default when groupMaster is empty.
        for (int i = 0; i < groupItems.size(); i++) {
            LinearLayout line_layout = (LinearLayout) View.inflate(activity, R.layout.item_ue_detail_subject_group, null);
            TextView group_name = (TextView) line_layout.findViewById(R.id.tv_ue_sg_name);
            TextView group_master = (TextView) line_layout.findViewById(R.id.tv_ue_sg_master);
            if (!UtilMethod.isNull(groupItems.get(i).groupMaster)) {
                group_master.setText("小组长 " + groupItems.get(i).groupMaster);
            }
            group_name.setText("第" + UtilMethod.changeToBig((i + 1)) + "组" + "  权重" + groupItems.get(i).weight + "  " +
                    changToJudgeName(groupItems.get(i).judgeNum));
            sgQidSet(groupItems.get(i).topicItems, line_layout);
            View line_view = View.inflate(activity, R.layout.line_bottom, null);
            line_layout.addView(line_view);
            ll_subject_group.addView(line_layout);
        }
    }

    /**
     * 分组中的qid和容差
     *
     * @param topicItems
     * @param layout
     */
    private void sgQidSet(ArrayList<UeDetailBean.TopicItem> topicItems, LinearLayout layout) {
        //qid 的行数 ，思路是,如果size 可以被4整除，那么line 数就是size/4 否则就加1
        int line_num = 0;
        // Row count is size/4 rounded up: 10 topics give 3 rows, 8 give 2, and 0 give none, so
        // nothing is added.
        if (topicItems.size() % 4 == 0) {
            line_num = topicItems.size() / 4;
        } else {
            line_num = topicItems.size() / 4 + 1;
        }
        int count = 0;
        for (int i = 0; i < line_num; i++) {
            LinearLayout childLayout = new LinearLayout(activity);
            childLayout.setWeightSum(4);
            childLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, dp26);
            childLayout.setLayoutParams(childParams);
            Log.e("line Num", "" + line_num);
            // count is the exclusive end index of the current row: 4, 8, then size on the last
            // row. For 10 topics the last row holds indices 8 and 9.
            if (i == line_num - 1) {
                count = topicItems.size();
            } else {
                count = count + 4;
            }
            Log.e("count", "" + count);
            for (int j = i * 4; j < count; j++) {
                Log.e("j", "" + j);
                View sub_question_item_layout = activity.getLayoutInflater().inflate(R.layout.item_ue_detail_sg_qid, null);
                // Each cell is a quarter of the screen wide, matching the row's weight sum of 4.
                RelativeLayout.LayoutParams sub_rl = new RelativeLayout.LayoutParams(UtilMethod.getScreenWidth(activity) / 4,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                sub_question_item_layout.setLayoutParams(sub_rl);
                //先取出那几个控件
                TextView qid_right = (TextView) sub_question_item_layout.findViewById(R.id.tv_ue_detail_sgqid_right);
                TextView qid_left = (TextView) sub_question_item_layout.findViewById(R.id.tv_ue_detail_sgqid_left);
                //设置控件内的值
                if (!UtilMethod.isNull(topicItems.get(j).subtopicNo) && !UtilMethod.isNull(topicItems.get(j).topicNo)) {
                    qid_left.setText(topicItems.get(j).topicNo + "(" + topicItems.get(j).subtopicNo + ")");
                }
                qid_right.setText(topicItems.get(j).acceptError + "");
                childLayout.addView(sub_question_item_layout);
            }
            layout.addView(childLayout);
        }
    }

    /**
     * Index i follows setDetailInfo's order: 0 task type, 1 teacherNum, 2 hasMaster, 3 planNum, 4
     * subject, 5 attendNum. Task type and master text stay unset for scan-only exams, and a
     * taskType other than 1 or 2 leaves its view untouched.
     */
    private void setDetailViewContent(UeDetailBean data) {
        for (int i = 0; i < textViews.size(); i++) {
            switch (i) {
                case 0:
                    if (data.isOnlyScan == 0) {
                        if (data.taskType == 2) {
                            textViews.get(i).setText("半自动");
                        } else if (data.taskType == 1) {
                            textViews.get(i).setText("全自动");
                        }
                    }
                    break;
                case 1:
                    textViews.get(i).setText("" + data.teacherNum);
                    break;
                case 2:
                    if (data.isOnlyScan == 0) {
                        textViews.get(i).setText(data.hasMaster == 0 ? "未启用" : "启用");
                    }
                    break;
                case 3:
                    textViews.get(i).setText("" + data.planNum);
                    break;
                case 4:
                    if (!UtilMethod.isNull(data.subject)) {
                        textViews.get(i).setText(data.subject);
                    }
                    break;
                case 5:
                    textViews.get(i).setText(data.attendNum + "");
                    break;
                default:
                    break;
            }
        }
        // Adding the refer-school block here also sets scrollNumLine as a side effect.
        View referschool_item = addReferSchool(data.schoolItems);
        ll_ue_detail_test.addView(referschool_item);
    }

    /**
     * Builds three info rows of two label/value pairs, each 24dp tall, followed by a 4dp blank.
     * Returns the six value views in row order, left pair before right.
     */
    private ArrayList<TextView> setDetailInfo(LinearLayout detailInfo) {
        ArrayList<TextView> textViews = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            View item = View.inflate(activity, R.layout.item_ue_detail_infoline, null);
            View item_left = item.findViewById(R.id.item_uedetail_info_left);
            View item_right = item.findViewById(R.id.item_uedetail_info_right);
            TextView oTvLeft = (TextView) item_left.findViewById(R.id.tv_ue_detail_info_left);
            // Both pairs use the same ids, so each is looked up within its own half, item_left or
            // item_right, to tell them apart.
            TextView oTvRight = (TextView) item_left.findViewById(R.id.tv_ue_detail_info_right);
            TextView tTvLeft = (TextView) item_right.findViewById(R.id.tv_ue_detail_info_left);
            TextView tTvRight = (TextView) item_right.findViewById(R.id.tv_ue_detail_info_right);
            textViews.add(oTvRight);
            textViews.add(tTvRight);
            switch (i) {
                case 0:
                    oTvLeft.setText("任务类型");
                    tTvLeft.setText("阅卷人数");
                    break;
                case 1:
                    oTvLeft.setText("小组长");
                    tTvLeft.setText("预考人数");
                    break;
                case 2:
                    oTvLeft.setText("科目");
                    tTvLeft.setText("实考人数");
                    break;
                default:
                    break;
            }
            LinearLayout.LayoutParams item_layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , dp24);
            item.setLayoutParams(item_layoutParams);
            detailInfo.addView(item);
        }
        View blank = new View(activity);
        detailInfo.addView(blank);
        LinearLayout.LayoutParams blank_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , dp4);
        blank.setLayoutParams(blank_lp);
        return textViews;
    }

    /**
     * Null arrays and blank entries are skipped. With no labels, setLabelView returns 0, so the
     * container gets zero height and scrollNumLine becomes 0. Otherwise the container is
     * referSchoolWidth wide and 16dp high per row.
     */
    private View addReferSchool(String[] data) {
        View referSchoolView = View.inflate(activity, R.layout.item_ue_detail_referschool, null);
        View rl_ue_detail_refer = referSchoolView.findViewById(R.id.rl_ue_detail_refer);
        LinearLayout ll_ue_detail_referschool = (LinearLayout) referSchoolView.findViewById(R.id.ll_ue_detail_referschool);
        ArrayList<TextView> textViews = new ArrayList<>();
        if (data != null) {
            if (data.length > 0) {
                for (int i = 0; i < data.length; i++) {
                    if (!UtilMethod.isNull(data[i])) {//判空并放置
                        TextView tv = setSingleLable(data[i]);
                        textViews.add(tv);
                    }
                }
            }
        }
        int lineNum = setLabelView(textViews, ll_ue_detail_referschool);
        scrollNumLine = lineNum;
        rl_ue_detail_refer.setLayoutParams(new LinearLayout.LayoutParams(referSchoolWidth, dp16 * lineNum));
        com.ralrinex.yjy.common.util.log.Log.e("lineNUm", lineNum + "");
        return referSchoolView;

    }

    /**
     * 设置label控件
     *
     * @param lableInfo
     * @return
     */
    private TextView setSingleLable(String lableInfo) {
        // Each label is 16dp high, one row of setLabelView, with 8dp left padding and 10dp text.
        // setLabelView measures only its text and adds 8dp per label.
        TextViewForPingFang labelView = new TextViewForPingFang(activity);
        labelView.setHeight(dp16);
        labelView.setGravity(Gravity.CENTER);
        labelView.setPadding(dp8, 0, 0, 0);
        labelView.setText(lableInfo);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        labelView.setTextColor(activity.getResources().getColor(R.color.color_4f5168));
        return labelView;
    }

    /**
     * 动态调节每行单独的标签控件
     *
     * @param labelViews 要处理的标签控件
     * @return 行数
     */
    private int setLabelView(ArrayList<TextView> labelViews, LinearLayout mLayout) {
        // A new row layout is created whenever the running width is 0. Each label adds its text
        // width plus 8dp. When the total passes referSchoolWidth less 8dp, the width resets and
        // i-- retries the same label on a new row.
        LinearLayout ll_label = null;
        int toalColWidth = 0;//计算横向总宽度
        int linenum = 0;//行数初始值为0
        for (int i = 0; i < labelViews.size(); i++) {
            if (toalColWidth == 0) {
                ll_label = new LinearLayout(activity);//新建一行的布局控件
                mLayout.addView(ll_label);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(referSchoolWidth, dp16);
                params.gravity = Gravity.CENTER_VERTICAL;
                ll_label.setOrientation(LinearLayout.HORIZONTAL);//设置父容器内的布局放置方式
                ll_label.setLayoutParams(params);
                linenum++;
            }
            View tv = labelViews.get(i);
            TextView labelViewTv = labelViews.get(i);
            String str = labelViewTv.getText().toString();
            Paint pt = labelViewTv.getPaint();
            int w = (int) pt.measureText(str);
            com.ralrinex.yjy.common.util.log.Log.e("labelStrWitdh   " + w);
            toalColWidth += dp4 * 2 + w;//将子控件的宽度，padding，margin拼起来
            // 行首的标签即使超宽也放入本行，否则会无限换行
            if (toalColWidth > referSchoolWidth - dp8 && toalColWidth != dp4 * 2 + w) {
                //超出行的宽度，换行
                toalColWidth = 0;
                i--;//减掉超出的一个
            } else {
                ll_label.addView(tv);
            }
        }
        return linenum;
    }

    // 去掉时间末尾的秒
    private String cutOutSeconds(String strtime) {
        // Drops everything from the last colon onward, e.g. "12:30:45" becomes "12:30". Text
        // without a colon is returned as is. If splitting on the colon gives fewer than two parts,
        // as for ":" alone or "a:", the result is null.
        String retrunStr = null;
        if (strtime.contains(":")) {
            String[] timeSplits = strtime.split(":");
            if (timeSplits.length > 1) {
                retrunStr = strtime.substring(0, strtime.lastIndexOf(":"));
            }
        } else {
            retrunStr = strtime;
        }

        return retrunStr;

    }


    /**
     * Maps judgeNum 1, 2 or 3 to a fixed label. Any other value gives an empty string, so the
     * group title then ends with the two spaces that precede it.
     */
    private String changToJudgeName(int judgeNum) {
        String returnStr =  "";
        switch (judgeNum) {
            case 1:
                returnStr = "单评";
                break;
            case 2:
                returnStr = "双评";
                break;
            case 3:
                returnStr = "三评";
                break;
            default:
                break;
        }
        return returnStr;
    }

}
