/*
 * Shows the detail of one question: knowledge-point labels in flowing rows, a WebView, and a list
 * panel that slides up. init inflates the layout and parks the panel near the bottom. setData
 * fills the labels and, in its first overload, attaches an adapter over rows from
 * WrongQuesToPeopleBean. Tapping a group row expands or collapses its students in the shared list.
 * Tapping a student row opens a homework or exam screen, chosen by type. The arrow button animates
 * the panel between its parked and open positions, tracked by flag.
 */
package com.ralrinex.yjy.mark.exam.control.exam_topic_detail;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.exam.control.exam_student.StudentPaperDeatilsActivity;
import com.ralrinex.yjy.mark.exam.ui.adapter.MyPinnedListAdapter;
import com.ralrinex.yjy.mark.main.model.StatToDetailBean;
import com.ralrinex.yjy.mark.unite.utils.UtilsMethods;
import com.ralrinex.yjy.mark.unite.widget.PinnedSectionListView;
import com.ralrinex.yjy.mark.work.control.WorkMarkActivity;
import com.ralrinex.yjy.mark.work.util.DataManager;

import java.util.ArrayList;
import java.util.List;

public class WrongQuesView extends RelativeLayout implements View.OnClickListener {
    /**
     * @描述: 跳转到学生学生的考试详情或学生作业页
     * @name WrongQuesView
     */

    private ArrayList<View> list = new ArrayList<View>();

    /**
     * Pixel sizes converted from dip once in initParams, used for label spacing and layout.
     */
    private int dp12;
    private int dp44;
    private int dp8;
    private int dp16;
    private int dp4;
    private int dp32;
    private int dp48;
    private int dp64;

    /**
     * The same list object the adapter shows. Expanding and collapsing change it in place and then
     * notify the adapter.
     */
    private List<WrongQuesToPeopleBean> peopleBeen;
    MyPinnedListAdapter myPinnedListAdapter;
    private BaseActivity mContext;

    private String m_classId;
    private String m_requestId;
    private int homeworkType;
    private PinnedSectionListView pinned_list;

    //知识点布局
    private LinearLayout ll_stat_tidetail_kownledge;
    //网页详情
    private WebView web_stat_main_topic;
    //学生列表layout
    private LinearLayout ll_stat_examlist;
    //学生列表显示隐藏的小图标
    private ImageView ivbton_stat_exammain_down1;
    //整个list布局
    private View ll_layout_list;
    /**
     * Its statistic animation starts when the panel finishes opening and stops when it finishes
     * closing.
     */
    private View iv_empty_alpha;
    //学生列表显示隐藏的小图标
    private ImageView ivbton_stat_exammain_down2;
    private View examInfoLisView;
    //考试列表的隐藏或展开变量
    private boolean flag = false;
    /**
     * Collects every label that setSingleLable creates and is never cleared, so each setLabelView
     * pass walks all labels made so far.
     */
    private ArrayList<View> labelViews = new ArrayList<View>();
    private int screenWidth;
    /**
     * In the click handler, 1 opens the homework screen and 0 opens the exam detail screen for a
     * student.
     */
    private int type;
    /**
     * Usable height with the status bar removed. The panel offsets are worked out from it.
     */
    private int screenHeight;
    /**
     * 是否为联考题目
     */
    private boolean m_isUniteExam;




    /**
     * Every constructor runs init, so the layout exists whichever one the framework uses.
     */
    public WrongQuesView(Context context) {
        super(context);
        init(context);
    }

    public WrongQuesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WrongQuesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The context must be a BaseActivity, or this cast throws.
        mContext = (BaseActivity) context;
        // Must run before the translation below, which reads screenHeight.
        initParams();
        View view = View.inflate(mContext, R.layout.stat_tidetail_main, this);
        //对错统计等list
        pinned_list = (PinnedSectionListView) view.findViewById(R.id.lv_wrong_ques);
        ll_layout_list = view.findViewById(R.id.ll_layout_list);
        iv_empty_alpha = view.findViewById(R.id.iv_empty_alpha);

        ivbton_stat_exammain_down2 = (ImageView) ll_layout_list.
                findViewById(R.id.ivbton_stat_exammain_down2);
        ivbton_stat_exammain_down2.setOnClickListener(this);
        // Pushes the panel down so only its top 108dp stays visible. This matches flag being
        // false, the collapsed state.
        ll_layout_list.setTranslationY(screenHeight - UtilMethod.dipToPixel(mContext, 108));
        //知识点布局
        ll_stat_tidetail_kownledge = (LinearLayout) view.findViewById(R.id.ll_stat_tidetail_kownledge);
        //网页详情
        web_stat_main_topic = (WebView) view.findViewById(R.id.web_stat_main_topic);
    }

    private void initParams() {
        //初始化常用尺寸
        dp12 = UtilMethod.dipToPixel(mContext, 12);
        dp44 = UtilMethod.dipToPixel(mContext, 44);
        dp8 = UtilMethod.dipToPixel(mContext, 8);
        dp16 = UtilMethod.dipToPixel(mContext, 16);
        dp4 = UtilMethod.dipToPixel(mContext, 4);
        dp32 = UtilMethod.dipToPixel(mContext, 32);
        dp48 = UtilMethod.dipToPixel(mContext, 48);
        dp64 = UtilMethod.dipToPixel(mContext, 64);
        screenWidth = UtilMethod.getScreenWidth(mContext);
        screenHeight = UtilMethod.getScreenHeight(mContext) - UtilMethod.getStatusBarHeight(mContext);
    }


    /**
     * 设置知识点
     *
     * @param knowledgePoints
     */
    public void setKnowledgePoint(List<String> knowledgePoints,  int errorRate, boolean isShownErrorRate) {
        //知识点列表
        if (knowledgePoints != null && knowledgePoints.size() > 0) {
            // Null or empty entries, as judged by UtilMethod.isNull, get no label.
            for (int i = 0; i < knowledgePoints.size(); i++) {
                if (!UtilMethod.isNull(knowledgePoints.get(i))) {
                    TextView textView = setSingleLable(knowledgePoints.get(i));
                    textView.setPadding(dp4, 0, dp4, 0);
                }
            }
        }
        if(isShownErrorRate){
            // The error-rate label is appended last, after the knowledge points, and gets a red
            // background.
            String show_str = "\u9519\u7387" + errorRate + "%";
            View view = setSingleLable(show_str);
            view.setBackgroundResource(R.drawable.py_exam_img_red_cuolv);
            view.setPadding(dp4, 0, dp4, 0);
        }
        //给标签设置间距
        setLabelView(labelViews);

    }





    //单项标签
    private TextView setSingleLable(String lableInfo) {
        // Inflated without a parent. setLabelView attaches it to a row later.
        View labelView = View.inflate(mContext, R.layout.stat_tidetail_lable_item, null);
        TextView labelViewTv = (TextView) labelView.findViewById(R.id.tv_stat_tidetail_label);
        labelViewTv.setText(lableInfo);
        labelViews.add(labelView);
        return labelViewTv;
    }

    //标签view大集合
    private void setLabelView(ArrayList<View> labelViews){
        // Lays the labels out as a flow. A row starts whenever toalColWidth is 0, and each label
        // uses dp12 + text width + dp8. When the sum passes screenWidth - dp12, the row resets and
        // i-- retries the same label on a new row. At 3x density (dp12=36, dp8=24) with
        // screenWidth 1080, the limit is 1044, so labels 400 wide use 460 and then 920, and a
        // third one (1380) moves to the next row.
        LinearLayout ll_label = null;
        int toalColWidth = 0;
        int linenum = 0;
        for (int i = 0; i < labelViews.size(); i++) {
            //根据下标来判定是否需要新建一个横向的linearLayout存放label
            if (toalColWidth == 0) {
                ll_label = new LinearLayout(mContext);
                ll_stat_tidetail_kownledge.addView(ll_label);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_label.getLayoutParams();
                params.height = dp16;
                params.width = screenWidth;
                params.gravity = Gravity.CENTER_VERTICAL;
                params.setMargins(0, dp8, dp12, 0);
                ll_label.setOrientation(LinearLayout.HORIZONTAL);
                ll_label.setLayoutParams(params);
                linenum ++;
            }
            //将这个标签添加到linearLayout
            View tv = labelViews.get(i);
            TextView labelViewTv = (TextView) labelViews.get(i).findViewById(R.id.tv_stat_tidetail_label);
            String str = labelViewTv.getText().toString();
            Paint pt = labelViewTv.getPaint();
            int w = (int) pt.measureText(str);
            //如果这个TextView太长，判断它的显示范围
            if(w > (screenWidth - dp12 * 2 - dp8)){
                LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(screenWidth - (dp12) - dp12, LinearLayout.LayoutParams.WRAP_CONTENT);
                labelViewTv.setLayoutParams(lps);
                w = screenWidth - dp12 * 2 - dp8;
            }
            toalColWidth += dp12 + w + dp8;
            //当添加完之后总长度有超过，则换行
            if (toalColWidth > screenWidth - dp12) {
                toalColWidth = 0;
                i--; //回退重新添加
            } else {
                // A label that already has a parent from an earlier pass is not added again, but
                // its width still counts for the row.
                if (tv.getParent() == null) ll_label.addView(tv); //防止意外重复添加
            }
        }
    }


    //各种控件的点击监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivbton_stat_exammain_down2:
                showOrHideExamList();
                break;
        }
    }

    /**
     * 显示或者隐藏具体考试列表
     */
    private void showOrHideExamList() {

        int deltaValue;
        int durationMillis = 400;
        // flag true means the panel is open, so this tap moves it back to the parked offset.
        // Otherwise it opens to 0.
        if (flag) {
            deltaValue = screenHeight - UtilMethod.dipToPixel(mContext, 108);
            flag = false;
            ivbton_stat_exammain_down2.setBackgroundResource(R.drawable.py_exam_btn_pullup);
        } else {
            deltaValue = 0;
            flag = true;
            ivbton_stat_exammain_down2.setBackgroundResource(R.drawable.py_exam_btn_pulldown);
        }
        // Given a single value, the animator runs from the panel's current translationY to the
        // target.
        ValueAnimator anim = ObjectAnimator.ofFloat(ll_layout_list, "translationY", new float[]{deltaValue});
        anim.setDuration(durationMillis);
        anim.start();
        final int i = deltaValue;
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // i is 0 only when the panel has just opened.
                if(i == 0 ){
                    UtilsMethods.initAnimParams();
                    UtilsMethods.startStatisticAnimation(iv_empty_alpha);
                }else {
                    UtilsMethods.stopStatisticAnimation(iv_empty_alpha);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    /**
     * 设置知识点和学生列表
     *
     * @param bean
     */
    public void setData(final StatToDetailBean bean, final ArrayList<WrongQuesToPeopleBean> peopleBeen,
                        int type, String classId, String requestId, boolean isUniteExam, int homeworkType) {
        // The list is kept by reference, and the adapter below shares it with the click handler.
        this.peopleBeen = peopleBeen;
        this.type = type;
        this.homeworkType = homeworkType;
        m_classId = classId;
        m_requestId = requestId;
        m_isUniteExam = isUniteExam;
        //上方知识点
        setKnowledgePoint(bean.topicPointItems, bean.errorRate, true);
        //向下滑的list
        myPinnedListAdapter = new MyPinnedListAdapter(mContext, peopleBeen, type, bean.fullScore);
        pinned_list.setAdapter(myPinnedListAdapter);
        pinned_list.setOnItemClickListener(new MyListItemClick());
    }

    /**
     * Overview form with no list: the error rate appears only when position is not 0, and the
     * panel is hidden.
     */
    public void setData(StatToDetailBean bean, boolean isUniteExam, int position) {
        //联考题目概览
        m_isUniteExam = isUniteExam;
        //知识点
        setKnowledgePoint(bean.topicPointItems, bean.errorRate, position != 0);
        //设置列表不可见
        ll_layout_list.setVisibility(GONE);
    }


    //做题详解的网页
    public WebView getWebView() {
        return web_stat_main_topic;
    }

    /**
     * Estimates the label area height as 16dp per row plus its 8dp top margin, plus 8dp more. Two
     * rows give 2 × 24dp + 8dp = 56dp, in pixels.
     */
    public int getknowledgeLayoutHeight() {
        int size = 0;
        if (ll_stat_tidetail_kownledge.getChildCount() != 0) {
            size = (ll_stat_tidetail_kownledge.getChildCount()) * (dp16 + dp8) + dp8;
        }
        return size;
    }

    /**
     * True once at least one label row has been added.
     */
    public boolean isRefreshed() {
        return ll_stat_tidetail_kownledge.getChildCount() > 0;
    }


    private class MyListItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Header rows (type 1) ignore clicks.
            switch (peopleBeen.get(position).type) {
                case 1:
                    break;
                //点击的是二级标题
                case 2:
                    //取出图标
                    ImageView iv_open_falg = (ImageView) view.findViewById(R.id.iv_stat_examlist1_left);
                    //如果当前要展开
                    if (!peopleBeen.get(position).isOpen) {
                        // isOpen is set before the rows change, so the next tap on this group
                        // takes the other branch.
                        peopleBeen.get(position).isOpen = true;
                        iv_open_falg.setBackgroundResource(R.drawable.py_exam_ico_arrow_dwon);
                        peopleBeen = WrongQuesToPeopleBean.addStudentItem(peopleBeen, position);
                        //如果当前要闭合
                    } else {
                        peopleBeen.get(position).isOpen = false;
                        iv_open_falg.setBackgroundResource(R.drawable.py_exam_ico_arrow_right);
                        peopleBeen = WrongQuesToPeopleBean.closeStudentItem(peopleBeen, position);
                    }
                    // Needed because the shared list has gained or lost rows.
                    myPinnedListAdapter.notifyDataSetChanged();
                    break;
                //点击的是学生
                case 3:
                    //如果点击的是班级,跳转到学生做题详情页，如果点击的是学校则跳转到学生考试详情页
                    if (type == 1) {
                        Log.e("main", " peopleBeen.get(position).classId   " + peopleBeen.get(position).classId);
                        String cid;
                        // With m_classId "0", the student's own classId is used unless
                        // DataManager's oTo() returns true, which keeps "0". Any other m_classId
                        // is passed through unchanged.
                        if (m_classId.equals("0")) {
                            DataManager mDataManager = DataManager.getInstance();
                            if (!mDataManager.oTo()) {
                                cid = "" + peopleBeen.get(position).classId;
                            } else {
                                cid = "0";
                            }
                        } else {
                            cid = m_classId;
                        }
                        WorkMarkActivity.launch(mContext,
                                m_requestId, peopleBeen.get(position).studentId + "",
                                cid + "", homeworkType, false);
                    }
                    // Exam mode opens the student's paper details with the fixed argument 1 and
                    // the unite-exam flag.
                    if (type == 0) {
                        StudentPaperDeatilsActivity.launch(mContext,
                                peopleBeen.get(position).studentId + "", m_requestId, 1,m_isUniteExam);
                    }

                    break;
            }
        }
    }
}
