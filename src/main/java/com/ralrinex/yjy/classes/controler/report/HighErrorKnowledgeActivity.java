/*
 * Shows the knowledge items most often answered wrong, for a class (wherefrom 1) or a student
 * (wherefrom 2), in up to four tabs: last one, three or ten exams, or all exams. onCreate reads
 * the intent extras, and initView hides the tabs the exam history cannot fill and picks the
 * starting tab. A POST request then fetches that tab's items; every other tab fetches its own list
 * on first selection and reuses it afterwards. Each response stores the items by request code and
 * posts a main-thread message. That message sorts the current tab's list through
 * HighKnowledgeActivityModel and hands it to the tab's adapter. A scroll listener keeps a sticky
 * group-name header above the visible list and pushes it up as the next group arrives.
 */
package com.ralrinex.yjy.classes.controler.report;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.HighKnowledgeActivityModel;
import com.ralrinex.yjy.classes.model.report.KnowledgeBean;
import com.ralrinex.yjy.classes.model.report.KnowledgeItemsBean;
import com.ralrinex.yjy.classes.ui.adapter.HighErrorKnowledgeAdapter;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 高频错误知识点
 */
public class HighErrorKnowledgeActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    private static final String LAUNCH_WHERE_FROM = "wherefrom";  //老师端报告还是学生端报告

    private static final int CLASS_REQUEST_CODE_ONE_EXAM = 1;        //班级报告1次考试
    private static final int CLASS_REQUEST_CODE_THREE_EXAM = 2;    //班级报告3次考试
    private static final int CLASS_REQUEST_CODE_TEN_EXAM = 3;      //班级报告10次考试
    private static final int CLASS_REQUEST_CODE_ALL_EXAM = 4;      //班级报告所有历史考试

    /**
     * The student codes have the same values 1 to 4 as the class codes, so the switch in
     * responseListener, written with the class names, also routes student responses into the same
     * four lists.
     */
    private static final int STUDENT_REQUEST_CODE_ONE_EXAM = 1;       //个人报告1次考试
    private static final int STUDENT_REQUEST_CODE_THREE_EXAM = 2;    //个人报告3次考试
    private static final int STUDENT_REQUEST_CODE_TEN_EXAM = 3;      //个人报告10次考试
    private static final int STUDENT_REQUEST_CODE_ALL_EXAM = 4;      //个人报告所有历史考试

    private static final int MSG_ACTION_UPDATELISTVIEW = 1006;  //更新listview

    /**
     * Only 1 and 2 are acted on. Any other value, including the -1 used when the extra is missing,
     * skips both setup branches in initView, and no request is ever sent.
     */
    private int mWhereFrom = -1;    //来自班级报告还是学生报告
    /**
     * Decides which tabs exist: above 10, all tabs are shown; 4 to 10, the ten-exam tab is hidden;
     * 3 or fewer, only the all-exams tab remains and starts selected.
     */
    private int mHistoryTimes;     //历史考试次数
    private LinearLayout title_layout;//listview 顶部的组名 view
    private TextViewForLanTingHei title;

    private ImageView mIV_OneTimesCursor;     //one 标签游标
    private ImageView mIV_ThreeTimesCursor;   //three 标签游标
    private ImageView mIV_TenTimesCursor;     //ten 标签游标
    private ImageView mIV_AllTimesCursor;     //all 标签游标
    private ImageView mIV_previous_selection;   //之前被选中的游标
    private ImageView mIV_SelectOrder;    //排序图标

    private TextViewForLanTingHei mTV_OneTimes;      //one 标签
    private TextViewForLanTingHei mTV_ThreeTimes;    //three 标签
    private TextViewForLanTingHei mTV_TenTimes;      //ten 标签
    private TextViewForLanTingHei mTV_AllTimes;      //all 标签
    private TextViewForLanTingHei mTV_previous_tab;  //之前被选中的那个tab

    private ArrayList<KnowledgeItemsBean> mList_OneTimesExam = new ArrayList<KnowledgeItemsBean>();
    private ArrayList<KnowledgeItemsBean> mList_ThreeTimesExam = new ArrayList<KnowledgeItemsBean>();
    private ArrayList<KnowledgeItemsBean> mList_TenTimesExam = new ArrayList<KnowledgeItemsBean>();
    private ArrayList<KnowledgeItemsBean> mList_AllTimesExam = new ArrayList<KnowledgeItemsBean>();

    private ListView mLV_OneTimes;
    private ListView mLV_ThreeTimes;
    private ListView mLV_TenTimes;
    private ListView mLV_All;

    /**
     * Starts at -1 so the first onScroll call, with item 0 first, differs from it and initialises
     * the header text and group index.
     */
    private int lastFirstVisibleItem = -1;
    private static LinkedList<String> alphaList;   //用于保存 "组名" 的链表
    /**
     * Maps each group name to the index where its run of rows starts; updateLetterState rebuilds
     * it, and the push-up check reads it.
     */
    private HashMap<String, Integer> alphaIndexer; //用于保存 "组名" 对应的 位置

    private String mTeacherId;
    private int mClassId;
    private int mStudentId;
    private int mSubjectId;
    /**
     * Sent as the "times" parameter: 1, 3, 10 or -1 for all exams. It is read only when Volley
     * builds the request body, so each tab click assigns it before requesting.
     */
    private int mTimes;
    /**
     * Never changed from -1 in this class; it is sent as the "limit" parameter.
     */
    private int mLimit;
    private String btime;
    private String etime;

    private HighKnowledgeActivityModel model;// 对数据进行排序、分组、分组排序
    private HighErrorKnowledgeAdapter mOneExamAdapter; //历史一次考试adapter
    private HighErrorKnowledgeAdapter mThreeExamAdapter;   //最近三次考试adapter
    private HighErrorKnowledgeAdapter mTenExamAdapter; //最近十次考试adapter
    private HighErrorKnowledgeAdapter mAllExamAdapter;   //历史所有考试adapter

    private int mCurrentListView = 0; //当前显示的哪个listview 0--一次listview; 1--三次listview; 2--十次listview;3- 全部listview
    private int mCurrentSelectSortType = 1; //当前选中的排序方式 1--错误率降序; 2--错误率升序;0--按模块分
    /**
     * Set on every tab tap and every re-sort, so the next onScroll resets the header and rebuilds
     * alphaIndexer even when the first visible row has not changed.
     */
    private boolean mCallNotifyDataSetChanged = false; //数据是否已更新，需要刷新顶部组名
    /**
     * Picker index i is stored directly as mCurrentSelectSortType, so this order must keep index 0
     * as the module grouping and 1 and 2 as the descending and ascending error-rate sorts.
     */
    final String[] sortString = {"按知识模块", "按错误率降序",
            "按错误率升序"}; //3个排序类型
    private NumberPicker mNumberPicker;
    private AlertDialog mAlertDialog;
    /**
     * Each slot holds the sort last applied to one tab's list (0 one, 1 three, 2 ten, 3 all),
     * letting gotoShowByCurrentSort skip re-sorting a list already in the chosen order.
     */
    private Integer[] sortType = {-1, -1, -1, -1};//每个listview当前的排序类型，-1为尚未排序

    /**
     * Always overwritten by initView for wherefrom 1 or 2 before onCreate uses it to make the
     * first request.
     */
    private int mFirstRequestCode = CLASS_REQUEST_CODE_ONE_EXAM;
    /**
     * Bound to the main looper, so sorting and adapter updates triggered by a response or a
     * cached-tab tap run on the UI thread, after the current callback returns.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ACTION_UPDATELISTVIEW:
                    gotoShowByCurrentSort();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_error_knowledge);
        model = new HighKnowledgeActivityModel();
        // Must run before initView, which branches on mWhereFrom and mHistoryTimes; initView in
        // turn must run before the request, because it sets mFirstRequestCode.
        getIntentParams();
        initView();
        //第一次启动进入时，默认获取的数据时 最近三次考试的数据
        if (mWhereFrom == 1)
            requestClassOrStudyReportData("https://api.report-host.example/yjymobile/class-report/knowledge", mFirstRequestCode);
        else if (mWhereFrom == 2)
            requestClassOrStudyReportData("https://api.report-host.example/yjymobile/student-report/wrong-knowledge", mFirstRequestCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        ImageView iv_back = (ImageView) findViewById(R.id.v_title_back);
        mIV_SelectOrder = (ImageView) findViewById(R.id.v_select_order);
        RelativeLayout rl_OneTimes = (RelativeLayout) findViewById(R.id.rl_onetimes);
        RelativeLayout rl_ThreeTimes = (RelativeLayout) findViewById(R.id.rl_threetimes);
        RelativeLayout rl_TenTimes = (RelativeLayout) findViewById(R.id.rl_tentimes);
        RelativeLayout rl_All = (RelativeLayout) findViewById(R.id.rl_alltimes);

        mTV_OneTimes = (TextViewForLanTingHei) findViewById(R.id.v_one_times);
        mTV_ThreeTimes = (TextViewForLanTingHei) findViewById(R.id.v_three_times);
        mTV_TenTimes = (TextViewForLanTingHei) findViewById(R.id.v_ten_times);
        mTV_AllTimes = (TextViewForLanTingHei) findViewById(R.id.v_all_times);

        mIV_OneTimesCursor = (ImageView) findViewById(R.id.iv_onetimes_selection);
        mIV_ThreeTimesCursor = (ImageView) findViewById(R.id.iv_threetimes_selection);
        mIV_TenTimesCursor = (ImageView) findViewById(R.id.iv_tentimes_selection);
        mIV_AllTimesCursor = (ImageView) findViewById(R.id.iv_alltimes_selection);

        mLV_OneTimes = (ListView) findViewById(R.id.ll_high_error_knowledge_one_times);
        mLV_ThreeTimes = (ListView) findViewById(R.id.ll_high_error_knowledge_three_times);
        mLV_TenTimes = (ListView) findViewById(R.id.ll_high_error_knowledge_ten_times);
        mLV_All = (ListView) findViewById(R.id.ll_high_error_knowledge_all);
        title_layout = (LinearLayout) findViewById(R.id.ll_little_title);
        title = (TextViewForLanTingHei) findViewById(R.id.v_little_title);

        // The three-, ten- and all-exam adapters are always created. The one-exam adapter is
        // created only in the class branch, because the student branch hides that tab.
        mThreeExamAdapter = new HighErrorKnowledgeAdapter(this);
        mTenExamAdapter = new HighErrorKnowledgeAdapter(this);
        mAllExamAdapter = new HighErrorKnowledgeAdapter(this);

        // The three-exam tab is the default selection and the other labels are dimmed to 0.3.
        // Branches with a short history move the selection to the all-exams tab through
        // setTabAlpha.
        mTV_previous_tab = mTV_ThreeTimes;
        mIV_previous_selection = mIV_ThreeTimesCursor;
        mCurrentListView = 1;
        mTV_OneTimes.setAlpha(0.3f);
        mTV_TenTimes.setAlpha(0.3f);
        mTV_AllTimes.setAlpha(0.3f);

        if (mWhereFrom == 1) {  //来自：班级

            mFirstRequestCode = CLASS_REQUEST_CODE_THREE_EXAM;
            mOneExamAdapter = new HighErrorKnowledgeAdapter(this);

            mLV_OneTimes.setAdapter(mOneExamAdapter);
            mLV_OneTimes.setOnScrollListener(this);
            // Worked example: historytimes 5 fails this test and takes the next branch, so the
            // ten-exam tab is hidden and only the one-, three- and all-exam tabs remain.
            if (mHistoryTimes > 10) {  //历史考试次数大于10次

                mLV_ThreeTimes.setVisibility(View.VISIBLE);
                mIV_ThreeTimesCursor.setVisibility(View.VISIBLE);
                mLV_ThreeTimes.setAdapter(mThreeExamAdapter);
                mLV_TenTimes.setAdapter(mTenExamAdapter);
                mLV_All.setAdapter(mAllExamAdapter);
                mLV_ThreeTimes.setOnScrollListener(this);
                mLV_TenTimes.setOnScrollListener(this);
                mLV_All.setOnScrollListener(this);
            } else if (mHistoryTimes <= 10 && mHistoryTimes > 3) { //历史考试次数大于3次，不超过10次
                mLV_ThreeTimes.setVisibility(View.VISIBLE);
                rl_TenTimes.setVisibility(View.GONE);
                mLV_TenTimes.setVisibility(View.GONE);
                mIV_ThreeTimesCursor.setVisibility(View.VISIBLE);
                mLV_ThreeTimes.setAdapter(mThreeExamAdapter);
                mLV_ThreeTimes.setOnScrollListener(this);
                mLV_All.setAdapter(mAllExamAdapter);
                mLV_All.setOnScrollListener(this);
            } else if (mHistoryTimes <= 3 && mHistoryTimes >= 1) {  //历史考试次数1到3次
                // With so few exams, only the all-exams tab is useful, so it becomes both the
                // first request and the current list (index 3).
                mFirstRequestCode = CLASS_REQUEST_CODE_ALL_EXAM;
                mCurrentListView = 3;
                mLV_All.setVisibility(View.VISIBLE);
                rl_TenTimes.setVisibility(View.GONE);
                mLV_TenTimes.setVisibility(View.GONE);
                rl_ThreeTimes.setVisibility(View.GONE);
                mLV_ThreeTimes.setVisibility(View.GONE);
                setTabAlpha(mTV_AllTimes, mIV_AllTimesCursor);
                mLV_All.setAdapter(mAllExamAdapter);
                mLV_All.setOnScrollListener(this);
            }

        } else if (mWhereFrom == 2) { //  来自：个人

            Log.e("====", "student==>report");
            // The one-exam tab is removed for students in every history case.
            mFirstRequestCode = STUDENT_REQUEST_CODE_THREE_EXAM;
            rl_OneTimes.setVisibility(View.GONE);
            mLV_OneTimes.setVisibility(View.GONE);
            if (mHistoryTimes > 10) {  //历史考试次数大于10次
                mLV_ThreeTimes.setVisibility(View.VISIBLE);
                mIV_ThreeTimesCursor.setVisibility(View.VISIBLE);
                mLV_ThreeTimes.setAdapter(mThreeExamAdapter);
                mLV_TenTimes.setAdapter(mTenExamAdapter);
                mLV_All.setAdapter(mAllExamAdapter);
                mLV_ThreeTimes.setOnScrollListener(this);
                mLV_TenTimes.setOnScrollListener(this);
                mLV_All.setOnScrollListener(this);
                Log.e("====", "student==>report1");
            } else if (mHistoryTimes <= 10 && mHistoryTimes > 3) { //历史考试次数大于3次，不超过10次
                mLV_ThreeTimes.setVisibility(View.VISIBLE);
                mIV_ThreeTimesCursor.setVisibility(View.VISIBLE);
                rl_TenTimes.setVisibility(View.GONE);
                mLV_TenTimes.setVisibility(View.GONE);
                mLV_ThreeTimes.setAdapter(mThreeExamAdapter);
                mLV_ThreeTimes.setOnScrollListener(this);
                mLV_All.setAdapter(mAllExamAdapter);
                mLV_All.setOnScrollListener(this);
                Log.e("====", "student==>report2");
            } else { //历史考试次数不超过3次
                mFirstRequestCode = STUDENT_REQUEST_CODE_ALL_EXAM;
                mCurrentListView = 3;
                mLV_All.setVisibility(View.VISIBLE);
                rl_TenTimes.setVisibility(View.GONE);
                mLV_TenTimes.setVisibility(View.GONE);
                rl_ThreeTimes.setVisibility(View.GONE);
                mLV_ThreeTimes.setVisibility(View.GONE);
                setTabAlpha(mTV_AllTimes, mIV_AllTimesCursor);
                mLV_All.setAdapter(mAllExamAdapter);
                mLV_All.setOnScrollListener(this);
                Log.e("====", "student==>report3");
            }
        }

        // The four tab labels, the sort icon and the back button all route to onClick, which
        // dispatches on the view id.
        setViewOnClickListener(mTV_OneTimes, mTV_ThreeTimes, mTV_TenTimes, mTV_AllTimes, mIV_SelectOrder, iv_back);
        // The sort dialog is built here but not shown, so the first tap on the sort icon only has
        // to show it.
        showSortTypeSelectorDialog();
    }

    //实现显示、隐藏 组名 view
    protected void topTitleViewScrollListener(AbsListView view, int firstVisibleItem,
                                              int visibleItemCount, ArrayList<KnowledgeItemsBean> tempListData) {
        // Does nothing when no rows are visible. Otherwise it reads tempListData at the visible
        // positions, so that list must be the one shown by the scrolled ListView.
        if (visibleItemCount > 0) {
            // An empty group name on the first row means the list is not grouped by module, so the
            // sticky header is hidden.
            if (tempListData.get(0).groupName.equals(""))  //第一组是默认分组时，即没有按模块排序，第一组名称为 ""，则不显示顶部分组名view
                title_layout.setVisibility(View.GONE);
            else {
                title_layout.setVisibility(View.VISIBLE);
            }
            String currentStr = tempListData.get(firstVisibleItem).groupName;
            String nextStr;
            // With a single visible row there is no next row; the " " sentinel turns off the
            // push-up logic below.
            if (visibleItemCount > 1) {
                nextStr = tempListData.get(firstVisibleItem + 1).groupName;  //获取到第一个显示 item 的下一个 item 的组名
            } else {
                nextStr = " ";
            }
            // When the first visible row changes or the data was re-sorted, the header snaps back
            // to margin 0 and takes the current row's group name. The group index is rebuilt from
            // the list so that the lookup below matches the current order.
            if (firstVisibleItem != lastFirstVisibleItem || mCallNotifyDataSetChanged) {
                mCallNotifyDataSetChanged = false;
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) title_layout
                        .getLayoutParams();
                params.topMargin = 0;
                title_layout.setLayoutParams(params);
                title.setText(currentStr);
                updateLetterState(tempListData);

            }
            //如果下一组的起始位置正好是下一个 item，则实时更新组名view：顶上来效果
            if (nextStr != null && !nextStr.equals(" ")) {
                // A push happens only when the row just below the first one starts a new group.
                // The Integer from the map is unboxed for the comparison.
                if (alphaIndexer.get(nextStr) == firstVisibleItem + 1) { //实现组名 view 顶上去的效果
                    View bottomChild = view.getChildAt(0);
                    if (bottomChild != null) {
                        int titleHeight = title_layout.getHeight();
                        int bottom = bottomChild.getBottom();
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) title_layout
                                .getLayoutParams();
                        if (bottom < titleHeight) {
                            // Worked example: with a 60px header and a first row whose bottom is
                            // at 20px, topMargin becomes -40, so the header slides 40px up as the
                            // next group's first row rises beneath it.
                            float pushedDistance = bottom - titleHeight;
                            params.topMargin = (int) pushedDistance;
                            title_layout.setLayoutParams(params);
                        } else {
                            if (params.topMargin != 0) {
                                params.topMargin = 0;
                                title_layout.setLayoutParams(params);
                            }
                        }
                    }
                }

                // Updated only when a next row exists, so a single visible row keeps the old value
                // and the reset above fires again on the next scroll.
                lastFirstVisibleItem = firstVisibleItem;
            }
        }

    }

    /**
     * Example: the group names [A, A, B, B, C] give alphaIndexer {A:0, B:2, C:4} and a sorted
     * alphaList [A, B, C]. A name that reappears in a later, separate run keeps the start index of
     * its last run.
     */
    private void updateLetterState(ArrayList<KnowledgeItemsBean> listData) {
        /* set the alpha list */
        alphaList = new LinkedList<String>();
        alphaIndexer = new HashMap<String, Integer>();
        for (int i = 0; i < listData.size(); i++) {
            String currentStr = listData.get(i).groupName;
            // Row 0 is compared against " ", so its group is always recorded unless its own name
            // is " ".
            String previewStr = (i - 1) >= 0 ? listData.get(i - 1).groupName : " ";
            if (!previewStr.equals(currentStr)) {
                alphaIndexer.put(currentStr, i);
                if (!alphaList.contains(currentStr)) {
                    alphaList.add(currentStr);
                }
            }
        }
        Collections.sort(alphaList);
    }

    private void setViewOnClickListener(View... views) {
        int length = views.length;
        for (int i = 0; i < length; i++) {
            views[i].setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_title_back:
                finish();
                break;
            case R.id.v_select_order:
                // If the dialog exists and is hidden, the picker is reset to the last confirmed
                // sort, dropping any choice scrolled to before a cancel, and the dialog is shown.
                // Otherwise the dialog is rebuilt, which does not show it.
                if (mAlertDialog != null && !mAlertDialog.isShowing()) {
                    mNumberPicker.setValue(mCurrentSelectSortType);
                    mAlertDialog.show();
                } else {
                    showSortTypeSelectorDialog();
                }
                break;
            case R.id.v_one_times:
                // The flag is set even when the tapped tab is already selected, forcing a header
                // refresh on the next scroll.
                mCallNotifyDataSetChanged = true;
                if (mTV_previous_tab != mTV_OneTimes) {
                    title.setText("");
                    setTabAlpha(mTV_OneTimes, mIV_OneTimesCursor);
                    mCurrentListView = 0;
                    setListViewState(mLV_OneTimes);
                    // A tab that already has data only posts the update message;
                    // gotoShowByCurrentSort then re-sorts it only if the sort type changed since
                    // it was last sorted.
                    if (mList_OneTimesExam != null && mList_OneTimesExam.size() > 0) {    //历史1次考试有数据了
                        mHandler.sendEmptyMessage(MSG_ACTION_UPDATELISTVIEW);
                    } else {
                        // mTimes must be assigned before the request, because getParams reads it
                        // when the request body is built.
                        mTimes = 1;
                        if (mWhereFrom == 1) {
                            requestClassOrStudyReportData("https://api.report-host.example/yjymobile/class-report/knowledge", CLASS_REQUEST_CODE_ONE_EXAM);
                        } else if (mWhereFrom == 2) {
                            requestClassOrStudyReportData("https://api.report-host.example/yjymobile/student-report/wrong-knowledge", STUDENT_REQUEST_CODE_ONE_EXAM);
                        }
                    }
                }
                break;
            case R.id.v_three_times:
                mCallNotifyDataSetChanged = true;
                if (mTV_previous_tab != mTV_ThreeTimes) {
                    title.setText("");
                    setTabAlpha(mTV_ThreeTimes, mIV_ThreeTimesCursor);
                    mCurrentListView = 1;
                    setListViewState(mLV_ThreeTimes);
                    if (mList_ThreeTimesExam != null && mList_ThreeTimesExam.size() > 0) {    //历史3次考试有数据了
                        mHandler.sendEmptyMessage(MSG_ACTION_UPDATELISTVIEW);
                    } else {
                        mTimes = 3;
                        if (mWhereFrom == 1) {
                            requestClassOrStudyReportData("https://api.report-host.example/yjymobile/class-report/knowledge", CLASS_REQUEST_CODE_THREE_EXAM);
                        } else if (mWhereFrom == 2) {
                            requestClassOrStudyReportData("https://api.report-host.example/yjymobile/student-report/wrong-knowledge", STUDENT_REQUEST_CODE_THREE_EXAM);
                        }
                    }
                }
                break;
            case R.id.v_ten_times:
                mCallNotifyDataSetChanged = true;
                if (mTV_previous_tab != mTV_TenTimes) {
                    title.setText("");
                    setTabAlpha(mTV_TenTimes, mIV_TenTimesCursor);
                    mCurrentListView = 2;
                    setListViewState(mLV_TenTimes);
                    if (mList_TenTimesExam != null && mList_TenTimesExam.size() > 0) {    //历史10次考试有数据了
                        mHandler.sendEmptyMessage(MSG_ACTION_UPDATELISTVIEW);
                    } else {
                        // A tab with no items yet, whether never fetched or last answered empty,
                        // requests again with times 10.
                        mTimes = 10;
                        if (mWhereFrom == 1) {
                            requestClassOrStudyReportData("https://api.report-host.example/yjymobile/class-report/knowledge", CLASS_REQUEST_CODE_TEN_EXAM);
                        } else if (mWhereFrom == 2) {
                            requestClassOrStudyReportData("https://api.report-host.example/yjymobile/student-report/wrong-knowledge", STUDENT_REQUEST_CODE_TEN_EXAM);
                        }
                    }
                }
                break;
            case R.id.v_all_times:  //所有考试
                mCallNotifyDataSetChanged = true;
                if (mTV_previous_tab != mTV_AllTimes) {
                    title.setText("");
                    setTabAlpha(mTV_AllTimes, mIV_AllTimesCursor);
                    mCurrentListView = 3;
                    setListViewState(mLV_All);
                    if (mList_AllTimesExam != null && mList_AllTimesExam.size() > 0) {    //历史所有考试有数据了
                        mHandler.sendEmptyMessage(MSG_ACTION_UPDATELISTVIEW);
                    } else {
                        // -1 asks for all exams rather than a fixed count.
                        mTimes = -1;
                        if (mWhereFrom == 1) {
                            requestClassOrStudyReportData("https://api.report-host.example/yjymobile/class-report/knowledge", CLASS_REQUEST_CODE_ALL_EXAM);
                        } else if (mWhereFrom == 2) {
                            requestClassOrStudyReportData("https://api.report-host.example/yjymobile/student-report/wrong-knowledge", STUDENT_REQUEST_CODE_ALL_EXAM);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Does nothing when the tab is already selected. Otherwise it dims the old label, fully shows
     * the new one, swaps which cursor is visible and remembers the new pair for the next switch.
     */
    private void setTabAlpha(TextViewForLanTingHei tempTV, ImageView tempIV) {
        if (tempTV != mTV_previous_tab) {
            mTV_previous_tab.setAlpha(0.3f);
            tempTV.setAlpha(1.0f);
            mIV_previous_selection.setVisibility(View.GONE);
            tempIV.setVisibility(View.VISIBLE);
            mTV_previous_tab = tempTV;
            mIV_previous_selection = tempIV;
        }
    }

    /**
     * Also hides the empty-state view; responseListener shows it again if the fetched list turns
     * out to be empty.
     */
    private void setListViewState(ListView listView) {
        findViewById(R.id.rl_none).setVisibility(View.GONE);
        mLV_OneTimes.setVisibility(View.GONE);
        mLV_ThreeTimes.setVisibility(View.GONE);
        mLV_TenTimes.setVisibility(View.GONE);
        mLV_All.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Missing extras fall back to 0 for the ids and the history count, -1 for wherefrom, and null
     * for btime and etime. The first request always uses times 3 and limit -1.
     */
    private void getIntentParams() {
        mClassId = getIntent().getIntExtra("classId", 0);
        mStudentId = getIntent().getIntExtra("studentId", 0);
        mSubjectId = getIntent().getIntExtra("subjectId", 0);
        mWhereFrom = getIntent().getIntExtra(LAUNCH_WHERE_FROM, -1);
        mHistoryTimes = getIntent().getIntExtra("historytimes", 0);
        btime = getIntent().getStringExtra("btime");
        etime = getIntent().getStringExtra("etime");
        mTimes = 3;
        mLimit = -1;
    }

    /**
     * Each call inflates a new picker and dialog and replaces mNumberPicker and mAlertDialog, so
     * the button handlers always act on the latest pair.
     */
    private void showSortTypeSelectorDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(HighErrorKnowledgeActivity.this);
        View outerView = layoutInflater.inflate(R.layout.activity_report_sort_dialog, null);
        mNumberPicker = (NumberPicker) outerView.findViewById(R.id.numberPicker);
        mNumberPicker.setDisplayedValues(sortString);
        mNumberPicker.setMinValue(0);
        mNumberPicker.setMaxValue(sortString.length - 1);
        mNumberPicker.setValue(mCurrentSelectSortType);  //默认选中当前的排序方式
        // The listener is empty; the chosen value is read only when the positive button is
        // pressed.
        mNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(HighErrorKnowledgeActivity.this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The new sort is committed only on confirm and applied at once to the current
                // tab's list.
                mCurrentSelectSortType = mNumberPicker.getValue();
                gotoShowByCurrentSort();
                mAlertDialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog = builder.create();
        mAlertDialog.setView(outerView);
        // Not cancelable, so the dialog closes only through its two buttons, not through back or
        // an outside tap.
        mAlertDialog.setCancelable(false);
        ViewTreeObserver vto = mNumberPicker.getViewTreeObserver();
        // The picker's width is known only after layout. The listener removes itself first, so the
        // 6dp widening is applied once instead of on every layout pass.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mNumberPicker.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = mNumberPicker.getWidth();
                ViewGroup.LayoutParams params = mNumberPicker.getLayoutParams();
                params.width = width + UtilMethod.dip2pxForAppself(activity, 6);
                mNumberPicker.setLayoutParams(params);

            }
        });
    }

    /**
     * Acts on the tab selected when it runs, not on the tab a response was fetched for. Example:
     * with the three-exam tab current and descending sort (1), sortType[1] is -1 on the first
     * call, so the list is sorted and sortType[1] becomes 1; choosing descending again then does
     * nothing.
     */
    private void gotoShowByCurrentSort() {
        mCallNotifyDataSetChanged = true;
        switch (mCurrentListView) {
            case 0:  //一次考试
                // sortType holds Integer objects; comparing with the int field unboxes them, so
                // values are compared, not references.
                if (sortType[0] != mCurrentSelectSortType) {
                    // The module grouping goes through sortGroupKnowledgeModule; both other types
                    // go through sortByErrorRateGroup, which receives the type value to choose the
                    // direction.
                    if (mCurrentSelectSortType == HighKnowledgeActivityModel.TYPE_SORT_KNOWLEDGE_MODULE) {
                        mList_OneTimesExam = model.sortGroupKnowledgeModule(mList_OneTimesExam);
                        mOneExamAdapter.setData(mList_OneTimesExam);
                    } else {
                        mList_OneTimesExam = model.sortByErrorRateGroup(mList_OneTimesExam, mCurrentSelectSortType);
                        mOneExamAdapter.setData(mList_OneTimesExam);
                    }
                    sortType[0] = mCurrentSelectSortType;
                }
                break;
            case 1:  //最近3次考试
                if (sortType[1] != mCurrentSelectSortType) {
                    if (mCurrentSelectSortType == HighKnowledgeActivityModel.TYPE_SORT_KNOWLEDGE_MODULE) {
                        mList_ThreeTimesExam = model.sortGroupKnowledgeModule(mList_ThreeTimesExam);
                        mThreeExamAdapter.setData(mList_ThreeTimesExam);
                    } else {
                        mList_ThreeTimesExam = model.sortByErrorRateGroup(mList_ThreeTimesExam, mCurrentSelectSortType);
                        mThreeExamAdapter.setData(mList_ThreeTimesExam);
                    }
                    sortType[1] = mCurrentSelectSortType;
                }
                break;
            case 2:  //最近10次考试
                if (sortType[2] != mCurrentSelectSortType) {
                    if (mCurrentSelectSortType == HighKnowledgeActivityModel.TYPE_SORT_KNOWLEDGE_MODULE) {
                        mList_TenTimesExam = model.sortGroupKnowledgeModule(mList_TenTimesExam);
                        mTenExamAdapter.setData(mList_TenTimesExam);
                    } else {
                        mList_TenTimesExam = model.sortByErrorRateGroup(mList_TenTimesExam, mCurrentSelectSortType);
                        mTenExamAdapter.setData(mList_TenTimesExam);
                    }
                    sortType[2] = mCurrentSelectSortType;
                }
                break;
            case 3:  //历史所有考试
                if (sortType[3] != mCurrentSelectSortType) {
                    if (mCurrentSelectSortType == HighKnowledgeActivityModel.TYPE_SORT_KNOWLEDGE_MODULE) {
                        mList_AllTimesExam = model.sortGroupKnowledgeModule(mList_AllTimesExam);
                        mAllExamAdapter.setData(mList_AllTimesExam);
                    } else {
                        mList_AllTimesExam = model.sortByErrorRateGroup(mList_AllTimesExam, mCurrentSelectSortType);
                        mAllExamAdapter.setData(mList_AllTimesExam);
                    }
                    sortType[3] = mCurrentSelectSortType;
                }
                break;
        }
    }

    /**
     * 获取高频考试知识点数据
     */
    private void requestClassOrStudyReportData(String url, int httpEventCode) {
        // The teacher id is re-read from shared preferences on every request.
        mTeacherId = SharedPreferencesUtil.getSetting(activity, "s_user_id"); //老师ID
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams(url), responseListener(httpEventCode),
                errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return mWhereFrom == 1 ? new ApiParams().with("teacherId", mTeacherId).with("classId", String.valueOf(mClassId))
                        .with("subjectId", String.valueOf(mSubjectId)).with("times", String.valueOf(mTimes)).
                                with("limit", String.valueOf(mLimit)).with("btime", btime).with("etime", etime)
                        : new ApiParams().with("teacherId", mTeacherId).with("classId", String.valueOf(mClassId)).
                        with("studentId", String.valueOf(mStudentId)).
                        with("subjectId", String.valueOf(mSubjectId)).with("times", String.valueOf(mTimes)).
                        with("limit", String.valueOf(mLimit));
            }
        }, true);
    }

    /**
     * 获取到服务器返回的高频错误知识数据
     */
    private Response.Listener<String> responseListener(final int httpEventCode) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // progressDialog and gson come from BaseActivity; the dialog is dismissed before
                // the response is parsed.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    // When responseIsTrue rejects the response, nothing is stored and the views
                    // stay as they were.
                    if (responseIsTrue(response)) {
                        KnowledgeBean bean = gson.fromJson(response, KnowledgeBean.class);
                        if ((bean != null) && bean.knowledgeItems.size() > 0) {
                            findViewById(R.id.rl_none).setVisibility(View.GONE);
                            // Student codes share these values, so the class labels cover both
                            // kinds of report.
                            switch (httpEventCode) {
                                case CLASS_REQUEST_CODE_ONE_EXAM: //一次考试
                                    mList_OneTimesExam = bean.knowledgeItems;
                                    break;
                                case CLASS_REQUEST_CODE_THREE_EXAM:  //最近3次考试
                                    mList_ThreeTimesExam = bean.knowledgeItems;
                                    break;
                                case CLASS_REQUEST_CODE_TEN_EXAM://最近10次考试
                                    mList_TenTimesExam = bean.knowledgeItems;
                                    break;
                                case CLASS_REQUEST_CODE_ALL_EXAM://历史所有考试
                                    mList_AllTimesExam = bean.knowledgeItems;
                                    break;
                            }
                            // Sorting and adapter updates are deferred to mHandler, which sorts
                            // whichever tab is current at that moment.
                            mHandler.sendEmptyMessage(MSG_ACTION_UPDATELISTVIEW);
                        } else {
                            // An empty result (including a null bean) shows the empty view and
                            // leaves the tab's list empty, so selecting that tab again sends a new
                            // request.
                            findViewById(R.id.rl_none).setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    // A malformed response is only logged; the lists and views are left unchanged.
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public Response.ErrorListener errorListener() {
        // Only delegates to BaseActivity; the same listener is attached to every request here.
        return super.errorListener();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Dispatches on the list's id so that each ListView's header logic reads its own tab's
        // data.
        switch (view.getId()) {
            case R.id.ll_high_error_knowledge_one_times:
                topTitleViewScrollListener(view, firstVisibleItem, visibleItemCount, mList_OneTimesExam);
                break;
            case R.id.ll_high_error_knowledge_three_times:
                topTitleViewScrollListener(view, firstVisibleItem, visibleItemCount, mList_ThreeTimesExam);
                break;
            case R.id.ll_high_error_knowledge_ten_times:
                topTitleViewScrollListener(view, firstVisibleItem, visibleItemCount, mList_TenTimesExam);
                break;
            case R.id.ll_high_error_knowledge_all:
                topTitleViewScrollListener(view, firstVisibleItem, visibleItemCount, mList_AllTimesExam);
                break;
        }
    }

    /**
     * Starts the activity with the extras that getIntentParams reads back.
     */
    public static void launch(Activity activity, int studentId, int classId, int subjectId,
                              int whereFrom, int historytimes, String ... time) { //  time为报告的起止日期参数，可为0个或2个
        Intent intent = new Intent(activity, HighErrorKnowledgeActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("studentId", studentId);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("historytimes", historytimes);
        intent.putExtra(LAUNCH_WHERE_FROM, whereFrom);
        // Only exactly two time strings are stored, as begin and end; with any other count the
        // extras are absent and getIntentParams reads btime and etime as null.
        if(time.length == 2) {
            intent.putExtra("btime", time[0]);
            intent.putExtra("etime", time[1]);
        }
        activity.startActivity(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
