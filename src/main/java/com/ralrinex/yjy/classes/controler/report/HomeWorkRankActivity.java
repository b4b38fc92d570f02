/*
 * Shows a class's homework ranking for a single homework and for the week, month and term periods,
 * each with its own tab, RecyclerView, adapter pair and cached student list. A tab click either
 * reuses that period's cached list or sends a POST request; the response fills the list of
 * whichever period is current and posts a main-thread Handler message. The message runs
 * updateHowrkWorkOrder, which sorts the list and rebuilds the adapters, the top header and the
 * sticky group headers. The sort picker changes shared order-type fields, and the per-period
 * orderType cache skips a rebuild when the order has not changed. The letter side bar is shown
 * only for the by-name order and scrolls the current list to that letter.
 */
package com.ralrinex.yjy.classes.controler.report;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonSyntaxException;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.controler.ClassListPageActivity;
import com.ralrinex.yjy.classes.model.HomeWorkExamRankModel;
import com.ralrinex.yjy.classes.model.report.HomeworkData;
import com.ralrinex.yjy.classes.model.report.HomeworkItemRank;
import com.ralrinex.yjy.classes.model.report.HomeworkListRank;
import com.ralrinex.yjy.student.widget.SideBar;
import com.ralrinex.yjy.classes.ui.adapter.HomeWorkAdapter;
import com.ralrinex.yjy.classes.ui.report.ExamRankHeaderRecyclerViewAdapter;
import com.ralrinex.yjy.classes.util.GradePicker;
import com.ralrinex.yjy.classes.util.GradePickerDialog;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.typeface.TextViewForHelveRo;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.widget.loadmore.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * function: 作业排名
 */
public class HomeWorkRankActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab rows for the four periods; initView hides a row whose period has no homework in the
     * section data, and rl_rate is shown only for the week, month and term tabs.
     */
    private RelativeLayout rl_one_time, rl_one_week, rl_one_month, rl_one_term, rl_rate;
    private TextViewForLanTingHei tv_oneTime, tv_oneWeek, tv_oneMonth, tv_oneTerm,tv_submit;
    private TextViewForLanTingHei dialog;
    /**
     * Selection markers under the tabs; setTimeAlpha keeps exactly one of them visible, the one
     * under the tab tracked in mIv_temp_selection.
     */
    private ImageView iv_oneTimeSelection,iv_oneWeekSelection,iv_oneMonthSelection,iv_oneTermSelection;

    /**
     * One adapter per period; the one-time adapter gets "0" as its mode string and the period
     * adapters get "1", matching the 0 and 1 passed later to setHomeWorkData.
     */
    private HomeWorkAdapter homeWorkOneTimeAdapter,homeWorkOneWeekAdapter,homeWorkOneMonthAdapter, homeWorkOneTermAdapter;
    private RecyclerView mRecyclerView_OneTime,mRecyclerView_OneWeek,mRecyclerView_OneMonth, mRecyclerView_OneTerm;
    /**
     * The currently selected tab and its marker, which start as the week tab so setTimeAlpha can
     * dim the previous selection on the next switch.
     */
    private TextViewForLanTingHei mTv_temp_time;
    private ImageView mIv_temp_selection,v_title_left_IV, v_title_right_IV;
    /**
     * Wrappers that add the top header and the sticky group headers; they are rebuilt on every
     * re-sort rather than updated in place.
     */
    private ExamRankHeaderRecyclerViewAdapter mOneTimeHeaderRecyclerViewAdapter,mOneWeekHeaderRecyclerViewAdapter,mOneMonthHeaderRecyclerViewAdapter, mOneTermHeaderRecyclerViewAdapter;
    /**
     * The decoration currently attached to each list, kept so it can be removed before a new one
     * is added, which stops sticky headers from stacking up across re-sorts.
     */
    private StickyRecyclerHeadersDecoration mOneTimeheadersDecor, mOneWeekheadersDecor, mOneMonthheadersDecor, mOneTermheadersDecor;
    private SideBar sideBar;

    private static final int MSG_ACTION_UPDATERECYCLERVIEW = 1;// 更新列表
    /**
     * Period codes 1 to 4 are sent to the server as periodType and also select the branch in
     * mCurrentRecyclerView switches.
     */
    private static final int HOMEWORK_REQUEST_CODE_ONETIME = 1;// 一次作业教师端
    private static final int HOMEWORK_REQUEST_CODE_ONEWEEK = 2;// 一周作业教师端
    private static final int HOMEWORK_REQUEST_CODE_ONEMONTH = 3;// 一月作业教师端
    private static final int HOMEWORK_REQUEST_CODE_ONETERM = 4;// 一学期作业教师端

    /**
     * These values equal the RIGHTRATE_REVERSE and RIGHTRATE_SORT codes below, so the one-time
     * order field and the shared order field hold codes from the same numbering; they also serve
     * as the dialog index that picks which option array is shown.
     */
    private static final int HOMEWORK_REQUEST_CODE_ONETIME_ORDER = 3;// 排序_按正确率降序
    private static final int HOMEWORK_REQUEST_CODE_ONEOTHER_ORDER = 4;// 按正确率升序

    private static final int HOMEWORK_REQUEST_CODE_SUBMITRATE_REVERSE = 1;// 按提交率降序
    private static final int HOMEWORK_REQUEST_CODE_SUBMITRATE_SORT = 2;// 按提交率升序
    private static final int HOMEWORK_REQUEST_CODE_RIGHTRATE_REVERSE = 3;// 按正确率降序
    private static final int HOMEWORK_REQUEST_CODE_RIGHTRATE_SORT = 4;// 按正确率升序
    private static final int HOMEWORK_REQUEST_CODE_FIRST_SORT = 5;// 按名字首字母

    /**
     * Order type last rendered for each period, indexed one-time, week, month, term; -1 matches no
     * order code, so the first render of each period always runs.
     */
    private Integer[] orderType = {-1,-1,-1,-1};
    /**
     * Which period is on screen; it routes the server response, the side-bar scroll and the
     * re-sort to the right list.
     */
    private int mCurrentRecyclerView = HOMEWORK_REQUEST_CODE_ONEWEEK;// 默认为一周作业
    /**
     * Both defaults are 4, ascending correct rate, which matches the picker defaults pickPosOne =
     * 1 and pickPosOth = 3, both pointing at the ascending correct-rate option.
     */
    private int mCurrentSelectOneTimeOrderType = HOMEWORK_REQUEST_CODE_RIGHTRATE_SORT; // 一次作业默认升序
    private int mCurrentSelectOrderType = HOMEWORK_REQUEST_CODE_RIGHTRATE_SORT; // 一周作业默认升序
    /**
     * "0" while the one-time tab is selected and "1" otherwise; the title's right button uses it
     * to choose between the three-option and the five-option sort picker.
     */
    private String strSelectOrder = "1";

    final String[] strSortOneTime = { "按正确率降序", "按正确率升序", "按名字首字母" };
    final String[] strSortOneOther = { "按提交率降序", "按提交率升序", "按正确率降序", "按正确率升序", "按名字首字母" };

    /**
     * Each index becomes "1" to "4" only when the section data has homework for that period, and
     * performClick reads them to choose the starting tab.
     */
    private String mIndex_one = "0";
    private String mIndex_week = "0";
    private String mIndex_month = "0";
    private String mIndex_term = "0";

    /**
     * Cached students per period, replaced by the response's students list; a tab with a non-empty
     * list is redrawn from cache instead of being requested again.
     */
    private List<HomeworkItemRank> oneTimeLists = new ArrayList<>();
    private List<HomeworkItemRank> oneWeekLists = new ArrayList<>();
    private List<HomeworkItemRank> oneMonthLists = new ArrayList<>();
    private List<HomeworkItemRank> oneTermLists = new ArrayList<>();
    private String mTeacherId;
    public int mClassId;
    public int mSubjectId;
    public int mHomeworkId;
    public int homeworkType;
    /**
     * Homework counts per period passed in by launch; initView reads them directly, so the extra
     * must be present.
     */
    private HomeworkData.SectionData mSectionData;
    private String mSubjectName;
    /**
     * Last parsed response, kept for reuse by the response listener.
     */
    private HomeworkListRank bean;
    /**
     * 添加排名标题
     */
    private TextViewForHelveRo exam_name_tv, exam_number_tv;
    /**
     * Header button that opens the class list to pick another homework; its click comes back
     * through onClick and then onActivityResult.
     */
    private ImageView exam_other_iv;
    /**
     * Name and paper number taken from the last one-time response and written into the freshly
     * inflated one-time header on every rebuild.
     */
    private String examName, examNumber;
    /**
     * Set when another homework was picked so the next one-time rebuild runs even though its order
     * type is unchanged, then cleared after that rebuild.
     */
    private boolean isOtherHomework = false;
    /**
     * Time range from the launch intent, forwarded to the class list screen and used as fallback
     * values in the request parameters.
     */
    public String btime = "";
    public String etime = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: arguments must be read before initView uses the ids and section data, and
        // listeners must be attached before performClick, because performClick only reaches
        // onClick through a set listener.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeworkrank);

        getArgument();
        initView();
        initListener();
        performClick();
    }

    /**
     * The teacher id comes from stored settings, not from the intent; missing int extras default
     * to 0.
     */
    private void getArgument() {
        mTeacherId = SharedPreferencesUtil.getSetting(activity, "s_user_id");
        mClassId = getIntent().getIntExtra("classId", 0);
        mSubjectId = getIntent().getIntExtra("subjectId", 0);
        mSubjectName = getIntent().getStringExtra("subjectName");
        mHomeworkId = getIntent().getIntExtra("homeworkId", 0);
        homeworkType = getIntent().getIntExtra("homeworkType",0);
        mSectionData = (HomeworkData.SectionData) getIntent().getSerializableExtra("sectionData");
        btime = getIntent().getStringExtra("btime");
        etime = getIntent().getStringExtra("etime");
    }

    /**
     * @param activity
     *            传送过来的activity
     * @param classId
     *            班级id
     * @param subjectId
     *            学科id
     * @param subjectName
     *            学科名称
     * @param sectionData
     *            数据对象
     */
    public static void launch(Activity activity, int classId, int subjectId, String subjectName,
                              HomeworkData.SectionData sectionData, int homeworkId, int homeworkType, String btime,
                              String etime) {
        // Packs the caller's arguments into the extras read by getArgument; sectionData goes
        // through a Bundle as a Serializable and must be non-null, since initView dereferences it.
        Intent intent = new Intent(activity, HomeWorkRankActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("subjectName", subjectName);
        intent.putExtra("homeworkId", homeworkId);
        intent.putExtra("homeworkType",homeworkType);
        intent.putExtra("btime", btime);
        intent.putExtra("etime", etime);
        Bundle bundle = new Bundle();
        bundle.putSerializable("sectionData", sectionData);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Binds views, builds the four adapters, marks the week tab as the initial selection with the
     * other tabs dimmed to 0.3 alpha, and shows only the periods whose count is above zero.
     */
    private void initView(){
        rl_one_time = (RelativeLayout) findViewById(R.id.rl_one_time);
        rl_one_week = (RelativeLayout) findViewById(R.id.rl_one_week);
        rl_one_month = (RelativeLayout) findViewById(R.id.rl_one_month);
        rl_one_term = (RelativeLayout) findViewById(R.id.rl_one_term);
        rl_rate = (RelativeLayout) findViewById(R.id.rl_rate);
        tv_oneTime = (TextViewForLanTingHei) findViewById(R.id.tv_one_time);
        tv_oneWeek = (TextViewForLanTingHei) findViewById(R.id.tv_one_week);
        tv_oneMonth = (TextViewForLanTingHei) findViewById(R.id.tv_one_month);
        tv_oneTerm = (TextViewForLanTingHei) findViewById(R.id.v_one_term);
        tv_submit = (TextViewForLanTingHei) findViewById(R.id.tv_submit);
        iv_oneTimeSelection = (ImageView)findViewById(R.id.iv_onetime_selection);
        iv_oneWeekSelection = (ImageView)findViewById(R.id.iv_oneweek_selection);
        iv_oneMonthSelection = (ImageView)findViewById(R.id.iv_onemonth_selection);
        iv_oneTermSelection = (ImageView)findViewById(R.id.iv_oneterm_selection);
        v_title_left_IV = (ImageView) findViewById(R.id.v_title_left_IV);
        v_title_right_IV = (ImageView) findViewById(R.id.v_title_right_IV);
        mRecyclerView_OneTime = (RecyclerView) findViewById(R.id.list_oneTime);
        mRecyclerView_OneWeek = (RecyclerView) findViewById(R.id.list_oneWeek);
        mRecyclerView_OneMonth = (RecyclerView) findViewById(R.id.list_oneMonth);
        mRecyclerView_OneTerm = (RecyclerView) findViewById(R.id.list_oneTerm);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextViewForLanTingHei) findViewById(R.id.contact_dialog);
        sideBar.setTextView(dialog);
        // The side-bar letter size is 8 dp converted to pixels for this device.
        sideBar.setTextSize(UtilMethod.dipToPixel(activity, 8));// sideBar字体大小
        homeWorkOneTimeAdapter = new HomeWorkAdapter(this,String.valueOf(mSubjectId),String.valueOf(mHomeworkId),String.valueOf(mClassId), mSubjectName, "0",homeworkType);
        homeWorkOneWeekAdapter = new HomeWorkAdapter(this,String.valueOf(mSubjectId),String.valueOf(mHomeworkId),String.valueOf(mClassId), mSubjectName, "1",homeworkType);
        homeWorkOneMonthAdapter = new HomeWorkAdapter(this,String.valueOf(mSubjectId),String.valueOf(mHomeworkId),String.valueOf(mClassId), mSubjectName, "1",homeworkType);
        homeWorkOneTermAdapter = new HomeWorkAdapter(this,String.valueOf(mSubjectId),String.valueOf(mHomeworkId),String.valueOf(mClassId), mSubjectName, "1",homeworkType);
        // This pairing must agree with the week tab's full alpha, because setTimeAlpha dims
        // whatever these fields point to.
        mTv_temp_time = tv_oneWeek;
        mIv_temp_selection = iv_oneWeekSelection;

        tv_oneTime.setAlpha(0.3f);
        tv_oneMonth.setAlpha(0.3f);
        tv_oneTerm.setAlpha(0.3f);

        mRecyclerView_OneTime.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView_OneWeek.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView_OneMonth.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView_OneTerm.setLayoutManager(new LinearLayoutManager(activity));

        // A count of zero or less hides both the tab row and its list, and leaves the index at "0"
        // so performClick skips it.
        if (mSectionData.once>0){
            mIndex_one = "1";
            rl_one_time.setVisibility(View.VISIBLE);
            mRecyclerView_OneTime.setVisibility(View.VISIBLE);
        }else{
            rl_one_time.setVisibility(View.GONE);
            mRecyclerView_OneTime.setVisibility(View.GONE);
        }

        if(mSectionData.oneweek>0){
            mIndex_week = "2";
            rl_one_week.setVisibility(View.VISIBLE);
            mRecyclerView_OneWeek.setVisibility(View.VISIBLE);
        }else{
            rl_one_week.setVisibility(View.GONE);
            mRecyclerView_OneWeek.setVisibility(View.GONE);
        }

        if (mSectionData.onemonth>0){
            mIndex_month = "3";
            rl_one_month.setVisibility(View.VISIBLE);
            mRecyclerView_OneMonth.setVisibility(View.VISIBLE);
        }else{
            rl_one_month.setVisibility(View.GONE);
            mRecyclerView_OneMonth.setVisibility(View.GONE);
        }

        if(mSectionData.term>0){
            mIndex_term = "4";
            rl_one_term.setVisibility(View.VISIBLE);
            mRecyclerView_OneTerm.setVisibility(View.VISIBLE);
        }else{
            rl_one_term.setVisibility(View.GONE);
            mRecyclerView_OneTerm.setVisibility(View.GONE);
        }
    }

    /* 动态设置默认点击的时间段*/
    private void performClick(){
        // Picks the first available period in the order week, month, term, one-time; if every
        // count is zero, nothing is clicked and no request is made.
        if(mIndex_week.equals("2")){
            tv_oneWeek.performClick();
        }else if(mIndex_month.equals("3")){
            tv_oneMonth.performClick();
        }else if(mIndex_term.equals("4")){
            tv_oneTerm.performClick();
        }else if(mIndex_one.equals("1")){
            tv_oneTime.performClick();
        }
    }

    private void initListener(){
        tv_oneTime.setOnClickListener(this);
        tv_oneWeek.setOnClickListener(this);
        tv_oneMonth.setOnClickListener(this);
        tv_oneTerm.setOnClickListener(this);
        v_title_left_IV.setOnClickListener(this);
        v_title_right_IV.setOnClickListener(this);

        // The side bar scrolls the visible period's list to the first row of the touched letter;
        // only the first character of the letter string is used.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                switch (mCurrentRecyclerView){
                    case HOMEWORK_REQUEST_CODE_ONETIME:
                        // 该字母首次出现的位置
                        int oneTime_position = homeWorkOneTimeAdapter.getPositionForSection(s.charAt(0));
                        // A position of -1 means the letter has no row in this list, so the scroll
                        // is skipped.
                        if(oneTime_position != -1) {
                            mRecyclerView_OneTime.scrollToPosition(oneTime_position);
                        }
                        break;
                    case HOMEWORK_REQUEST_CODE_ONEWEEK:
                        // 该字母首次出现的位置
                        int oneWeek_position = homeWorkOneWeekAdapter.getPositionForSection(s.charAt(0));
                        if(oneWeek_position != -1) {
                            mRecyclerView_OneWeek.scrollToPosition(oneWeek_position);
                        }
                        break;
                    case HOMEWORK_REQUEST_CODE_ONEMONTH:
                        // 该字母首次出现的位置
                        int oneMonth_position = homeWorkOneMonthAdapter.getPositionForSection(s.charAt(0));
                        if(oneMonth_position != -1) {
                            mRecyclerView_OneMonth.scrollToPosition(oneMonth_position);
                        }
                        break;
                    case HOMEWORK_REQUEST_CODE_ONETERM:
                        // 该字母首次出现的位置
                        int oneTerm_position = homeWorkOneTermAdapter.getPositionForSection(s.charAt(0));
                        if(oneTerm_position != -1) {
                            mRecyclerView_OneTerm.scrollToPosition(oneTerm_position);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * GradePicker reads its options from static arrays, so the matching array must be stored there
     * before the dialog is built.
     */
    private void setSortOneTimeData() {
        GradePicker.mHomeWorkOneTimeRank = strSortOneTime;
    }

    private void setSortOneOtherData() {
        GradePicker.mHomeWorkOneOtherRank = strSortOneOther;
    }

    @Override
    public void onClick(View v) {
        // Clicks from the title buttons, the four period tabs and the one-time header's
        // other-homework button all arrive here.
        switch (v.getId()){
            case R.id.v_title_left_IV:
                finish();
                break;
            case R.id.v_title_right_IV:
                // The one-time tab offers only correct-rate and name orders, while the period tabs
                // also offer submit-rate orders.
                if (strSelectOrder.equals("0")) {
                    setSortOneTimeData();
                    showGradeDialog(HOMEWORK_REQUEST_CODE_ONETIME_ORDER);
                } else {
                    setSortOneOtherData();
                    showGradeDialog(HOMEWORK_REQUEST_CODE_ONEOTHER_ORDER);
                }
                break;
            case R.id.exam_other_iv:
                // 跳转到其它班级
                Intent intent = new Intent(activity, ClassListPageActivity.class);
                intent.putExtra("classId", String.valueOf(mClassId));
                intent.putExtra("subjectId", String.valueOf(mSubjectId));
                intent.putExtra("isExam", false);
                intent.putExtra("isBack", true);
                intent.putExtra("btime",btime);
                intent.putExtra("etime",etime);
                intent.putExtra("subjectName",getIntent().getStringExtra("subjectName"));
                startActivityForResult(intent,1);
                break;
            case R.id.tv_one_time:
                // Tab switch sequence: highlight the tab, show only its list, toggle the rate
                // columns, record the period and picker mode, then redraw from cache or request
                // data.
                setTimeAlpha(tv_oneTime,iv_oneTimeSelection);
                setRecyclerViewVisible(mRecyclerView_OneTime);
                rl_rate.setVisibility(View.GONE);
                tv_submit.setVisibility(View.INVISIBLE);
                mCurrentRecyclerView = HOMEWORK_REQUEST_CODE_ONETIME;
                strSelectOrder = "0";
                // A cached non-empty list is redrawn through the Handler; updateHowrkWorkOrder
                // returns early if its order is unchanged, so the already built list stays as it
                // is.
                if(mRecyclerView_OneTime != null && oneTimeLists.size()>0){
                    mHandler.sendEmptyMessage(MSG_ACTION_UPDATERECYCLERVIEW);
                }else{
                    // An empty list is fetched; a response with no students leaves it empty, so
                    // the next click on this tab requests again.
                    requestHomeWorkRankData(HOMEWORK_REQUEST_CODE_ONETIME);
                }
                break;
            case R.id.tv_one_week:
                // Clicking the already selected week tab leaves its alpha and marker as they are,
                // because setTimeAlpha compares against mTv_temp_time.
                setTimeAlpha(tv_oneWeek,iv_oneWeekSelection);
                setRecyclerViewVisible(mRecyclerView_OneWeek);
                rl_rate.setVisibility(View.VISIBLE);
                tv_submit.setVisibility(View.VISIBLE);
                mCurrentRecyclerView = HOMEWORK_REQUEST_CODE_ONEWEEK;
                strSelectOrder = "1";
                if(mRecyclerView_OneWeek != null && oneWeekLists.size()>0){
                    mHandler.sendEmptyMessage(MSG_ACTION_UPDATERECYCLERVIEW);
                }else{
                    requestHomeWorkRankData(HOMEWORK_REQUEST_CODE_ONEWEEK);
                }
                break;
            case R.id.tv_one_month:
                setTimeAlpha(tv_oneMonth,iv_oneMonthSelection);
                setRecyclerViewVisible(mRecyclerView_OneMonth);
                rl_rate.setVisibility(View.VISIBLE);
                tv_submit.setVisibility(View.VISIBLE);
                mCurrentRecyclerView = HOMEWORK_REQUEST_CODE_ONEMONTH;
                strSelectOrder = "1";
                if(mRecyclerView_OneMonth != null && oneMonthLists.size()>0){
                    mHandler.sendEmptyMessage(MSG_ACTION_UPDATERECYCLERVIEW);
                }else{
                    requestHomeWorkRankData(HOMEWORK_REQUEST_CODE_ONEMONTH);
                }
                break;
            case R.id.v_one_term:
                setTimeAlpha(tv_oneTerm,iv_oneTermSelection);
                setRecyclerViewVisible(mRecyclerView_OneTerm);
                rl_rate.setVisibility(View.VISIBLE);
                tv_submit.setVisibility(View.VISIBLE);
                mCurrentRecyclerView = HOMEWORK_REQUEST_CODE_ONETERM;
                strSelectOrder = "1";
                if(mRecyclerView_OneTerm != null && oneTermLists.size()>0){
                    mHandler.sendEmptyMessage(MSG_ACTION_UPDATERECYCLERVIEW);
                }else{
                    requestHomeWorkRankData(HOMEWORK_REQUEST_CODE_ONETERM);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returned data switches the one-time view to another homework: the id arrives as a string
        // extra and is parsed to int, the adapter gets the new id and type, and isOtherHomework
        // forces the rebuild.
        if (data != null) {
            isOtherHomework = true;
            mHomeworkId = Integer.valueOf(data.getStringExtra("homeworkId"));
            homeworkType = data.getIntExtra("homeworkType",0);
            homeWorkOneTimeAdapter.upDateIds(mHomeworkId + "",homeworkType);
            // The response goes to the one-time list because mCurrentRecyclerView is still the
            // one-time period, the only tab whose header holds the other-homework button.
            requestHomeWorkRankData(HOMEWORK_REQUEST_CODE_ONETIME);
        }
    }

    /**
     * Hides all four lists first and then shows the chosen one, so exactly one list is visible
     * even when the same tab is clicked twice.
     */
    private void setRecyclerViewVisible(RecyclerView recyclerView) {
        mRecyclerView_OneTime.setVisibility(View.GONE);
        mRecyclerView_OneWeek.setVisibility(View.GONE);
        mRecyclerView_OneMonth.setVisibility(View.GONE);
        mRecyclerView_OneTerm.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void setTimeAlpha(TextViewForLanTingHei tempTV,ImageView tempIV) {
        // Skipped when the tab is already selected, so alpha and markers change only on a real
        // switch.
        if (tempTV != mTv_temp_time) {
            mTv_temp_time.setAlpha(0.3f);
            tempTV.setAlpha(1.0f);
            mIv_temp_selection.setVisibility(View.GONE);
            tempIV.setVisibility(View.VISIBLE);
            mTv_temp_time = tempTV;
            mIv_temp_selection = tempIV;
        }
    }


    /**
     * getParams runs when the request is sent, so it picks up the current mHomeworkId, for example
     * the one set in onActivityResult, and periodType carries the 1 to 4 period code.
     */
    private void requestHomeWorkRankData(final int periodType) {
        final Response.Listener<String> listener = responseListener();
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.school.example/yjymobile/class-report/homework-rank"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A response for a period that is no longer on screen is dropped; that tab
                // requests again when it is next shown with an empty list.
                if (periodType == mCurrentRecyclerView) {
                    listener.onResponse(response);
                } else if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, errorListener()) {

            @Override
            protected Map<String, String> getParams() {
                return new ApiParams().with("teacherId", mTeacherId)
                        .with("classId", String.valueOf(mClassId)).with("subjectId", String.valueOf(mSubjectId))
                        .with("periodType", String.valueOf(periodType))
                        .with("btime", getIntent().getExtras().getString("btime", btime))
                        .with("etime", getIntent().getExtras().getString("etime", etime))
                        .with("homeworkId", String.valueOf(mHomeworkId));
            }
        }, true);
    }

    /**
     * The progress dialog is dismissed on any response before parsing; a JSON syntax error is only
     * printed and leaves every list as it was.
     */
    private Response.Listener<String> responseListener() {
        return new Response.Listener<String>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(String response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                try {
                    if (responseIsTrue(response)) {
                        bean = gson.fromJson(response, HomeworkListRank.class);
                        // The students list is stored under whichever period is current when the
                        // response arrives, and only a non-empty list triggers the redraw message.
                        if (bean != null && bean.students.size() > 0) {
                            switch (mCurrentRecyclerView) {
                                case HOMEWORK_REQUEST_CODE_ONETIME:// 一次记录
                                    // Only the one-time response supplies the homework name and
                                    // paper number shown in the one-time header.
                                    examName = bean.homeworkName;
                                    examNumber = bean.paperNo;
                                    oneTimeLists = bean.students;
                                    break;
                                case HOMEWORK_REQUEST_CODE_ONEWEEK:// 一周记录
                                    oneWeekLists = bean.students;
                                    break;
                                case HOMEWORK_REQUEST_CODE_ONEMONTH:// 一月记录
                                    oneMonthLists = bean.students;
                                    break;
                                case HOMEWORK_REQUEST_CODE_ONETERM:// 一学期记录
                                    oneTermLists = bean.students;
                                    break;
                                default:
                                    break;
                            }
                            mHandler.sendEmptyMessage(MSG_ACTION_UPDATERECYCLERVIEW);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Builds the sort picker for the given index with its remembered position, and on selection
     * maps the chosen text to order codes for both the one-time and the period lists before
     * re-sorting.
     */
    private void showGradeDialog(final int index) {
        GradePickerDialog dialog;
        if (index == HOMEWORK_REQUEST_CODE_ONETIME_ORDER) {
            dialog = new GradePickerDialog(this, index, pickPosOne);
            dialog.setPickPosition(pickPosOne);
        } else {
            dialog = new GradePickerDialog(this, index, pickPosOth);
            dialog.setPickPosition(pickPosOth);
        }
        dialog.setOnDateTimeSetListener(new GradePickerDialog.OnDateTimeSetListener() {
            @Override
            public void OnDateTimeSet(AlertDialog dialog, int position) {
                if (index == HOMEWORK_REQUEST_CODE_ONETIME_ORDER) {
                    // Keeps both pickers aligned: the one-time options are the last three of the
                    // five period options, so position p maps to p + 2; for example, name order at
                    // 2 becomes 4.
                    pickPosOne = position;
                    pickPosOth = position + 2;
                    if (strSortOneTime[position].equals("按正确率降序")) {
                        mCurrentSelectOneTimeOrderType = HOMEWORK_REQUEST_CODE_ONETIME_ORDER;
                        // 3 is the descending correct-rate code, the same value as
                        // HOMEWORK_REQUEST_CODE_ONETIME_ORDER.
                        mCurrentSelectOrderType = HOMEWORK_REQUEST_CODE_RIGHTRATE_REVERSE;
                    } else if (strSortOneTime[position].equals("按正确率升序")) {
                        mCurrentSelectOneTimeOrderType = HOMEWORK_REQUEST_CODE_ONEOTHER_ORDER;
                        mCurrentSelectOrderType = HOMEWORK_REQUEST_CODE_ONEOTHER_ORDER;
                    } else if (strSortOneTime[position].equals("按名字首字母")) {
                        mCurrentSelectOneTimeOrderType = HOMEWORK_REQUEST_CODE_FIRST_SORT;
                        mCurrentSelectOrderType = HOMEWORK_REQUEST_CODE_FIRST_SORT;
                    }
                } else {
                    pickPosOth = position;
                    // Positions 0 and 1 are submit-rate orders, which the one-time list lacks, so
                    // they leave the one-time position and order unchanged; position 3 maps back
                    // to one-time position 1.
                    if (position > 1) {
                        pickPosOne = position - 2;
                    }
                    if (strSortOneOther[position].equals("按提交率降序")) {
                        mCurrentSelectOrderType = HOMEWORK_REQUEST_CODE_SUBMITRATE_REVERSE;
                    } else if (strSortOneOther[position].equals("按提交率升序")) {
                        mCurrentSelectOrderType = HOMEWORK_REQUEST_CODE_SUBMITRATE_SORT;
                    } else if (strSortOneOther[position].equals("按正确率降序")) {
                        mCurrentSelectOrderType = HOMEWORK_REQUEST_CODE_RIGHTRATE_REVERSE;
                        mCurrentSelectOneTimeOrderType = HOMEWORK_REQUEST_CODE_ONETIME_ORDER;
                    } else if (strSortOneOther[position].equals("按正确率升序")) {
                        mCurrentSelectOrderType = HOMEWORK_REQUEST_CODE_RIGHTRATE_SORT;
                        mCurrentSelectOneTimeOrderType = HOMEWORK_REQUEST_CODE_ONEOTHER_ORDER;
                    } else if (strSortOneOther[position].equals("按名字首字母")) {
                        mCurrentSelectOrderType = HOMEWORK_REQUEST_CODE_FIRST_SORT;
                        mCurrentSelectOneTimeOrderType = HOMEWORK_REQUEST_CODE_FIRST_SORT;
                    }
                }
                // Re-sorts only the period on screen; other periods pick up the new shared order
                // when their tab is next shown, because their cached orderType no longer matches.
                updateHowrkWorkOrder();
            }
        });
        dialog.show();
    }

    /**
     * Remembered picker positions, kept in step by the mapping in showGradeDialog.
     */
    int pickPosOne = 1;
    int pickPosOth = 3;

    /**
     * Rebuilds the visible period's list for the current order: sorts it, sets the side bar, gives
     * the adapter the grouped data, wraps it with a new header adapter, attaches the top header,
     * then replaces the sticky-header decoration and records the rendered order.
     */
    private void updateHowrkWorkOrder() {
        View view;
        switch (mCurrentRecyclerView) {
            case HOMEWORK_REQUEST_CODE_ONETIME: // 课后作业
                // Returns early when this order is already rendered and no other homework was
                // picked, which avoids rebuilding on repeated tab clicks; only the side bar is set
                // again for this list.
                if(orderType[0]==mCurrentSelectOneTimeOrderType&&!isOtherHomework) {
                    SortDataList(oneTimeLists, mCurrentSelectOneTimeOrderType);
                    sideBar.setVisibility(mCurrentSelectOneTimeOrderType != HOMEWORK_REQUEST_CODE_FIRST_SORT ? View.INVISIBLE : View.VISIBLE);
                    return;
                }
                // A fresh header view is inflated on every rebuild, so the name, number and button
                // listener must be set again each time.
                view = LayoutInflater.from(activity).inflate(R.layout.activity_homeworkrank_head, null);
                SortDataList(oneTimeLists, mCurrentSelectOneTimeOrderType);
                // The side bar is visible only for the by-name order, code 5, and hidden but still
                // laid out for every other order.
                sideBar.setVisibility(mCurrentSelectOneTimeOrderType != HOMEWORK_REQUEST_CODE_FIRST_SORT ? View.INVISIBLE : View.VISIBLE);
                homeWorkOneTimeAdapter.setHomeWorkData(HomeWorkExamRankModel.homeWorkHeadModule(oneTimeLists, mCurrentSelectOneTimeOrderType),0);
                mOneTimeHeaderRecyclerViewAdapter = new ExamRankHeaderRecyclerViewAdapter(homeWorkOneTimeAdapter,
                        HomeWorkExamRankModel.homeWorkHeadModule(oneTimeLists, mCurrentSelectOneTimeOrderType),activity,HOMEWORK_REQUEST_CODE_ONETIME);// 自定义的顶部布局，不包括分组头
                mRecyclerView_OneTime.setAdapter(mOneTimeHeaderRecyclerViewAdapter);
                RecyclerViewUtils.setRankHeaderView(mRecyclerView_OneTime, view);
                exam_name_tv = (TextViewForHelveRo) view.findViewById(R.id.exam_name_tv);
                exam_number_tv = (TextViewForHelveRo) view.findViewById(R.id.exam_number_tv);
                exam_other_iv = (ImageView) view.findViewById(R.id.exam_other_iv);
                exam_name_tv.setText(examName);
                exam_number_tv.setText(examNumber);
                exam_other_iv.setOnClickListener(this);
                // The header map must be built before the sticky decoration is created from this
                // adapter.
                mOneTimeHeaderRecyclerViewAdapter.setHomeWorkRankHeaderMap();
                mRecyclerView_OneTime.removeItemDecoration(mOneTimeheadersDecor);
                mOneTimeheadersDecor = new StickyRecyclerHeadersDecoration(
                        mOneTimeHeaderRecyclerViewAdapter);
                mRecyclerView_OneTime.addItemDecoration(mOneTimeheadersDecor);
                // Recorded only after a full rebuild, so an early return never marks an order as
                // rendered.
                orderType[0] = mCurrentSelectOneTimeOrderType;
                isOtherHomework = false;
                break;
            case HOMEWORK_REQUEST_CODE_ONEWEEK: // 一周考评
                // The period lists use the shared order code, so one picker choice applies to
                // week, month and term alike, and each list is rebuilt at most once per distinct
                // order.
                if(orderType[1]!=mCurrentSelectOrderType){
                    SortDataList(oneWeekLists, mCurrentSelectOrderType);
                    sideBar.setVisibility(mCurrentSelectOrderType != HOMEWORK_REQUEST_CODE_FIRST_SORT ? View.INVISIBLE : View.VISIBLE);
                    homeWorkOneWeekAdapter.setHomeWorkData(HomeWorkExamRankModel.homeWorkHeadModule(oneWeekLists, mCurrentSelectOrderType),1);
                    mOneWeekHeaderRecyclerViewAdapter = new ExamRankHeaderRecyclerViewAdapter(homeWorkOneWeekAdapter,
                            HomeWorkExamRankModel.homeWorkHeadModule(oneWeekLists, mCurrentSelectOrderType),activity,HOMEWORK_REQUEST_CODE_ONETIME);// 自定义的顶部布局，不包括分组头
                    mRecyclerView_OneWeek.setAdapter(mOneWeekHeaderRecyclerViewAdapter);
                    view = LayoutInflater.from(activity).inflate(R.layout.activity_oneother_head, null);
                    RecyclerViewUtils.setRankHeaderView(mRecyclerView_OneWeek, view);
                    mOneWeekHeaderRecyclerViewAdapter.setHomeWorkRankHeaderMap();
                    mRecyclerView_OneWeek.removeItemDecoration(mOneWeekheadersDecor);
                    mOneWeekheadersDecor = new StickyRecyclerHeadersDecoration(
                            mOneWeekHeaderRecyclerViewAdapter);
                    mRecyclerView_OneWeek.addItemDecoration(mOneWeekheadersDecor);
                    orderType[1] = mCurrentSelectOrderType;
                } else {
                    SortDataList(oneWeekLists, mCurrentSelectOrderType);
                }
                break;

            case HOMEWORK_REQUEST_CODE_ONEMONTH: // 一月考评
                if(orderType[2]!=mCurrentSelectOrderType){
                    SortDataList(oneMonthLists, mCurrentSelectOrderType);
                    sideBar.setVisibility(mCurrentSelectOrderType != HOMEWORK_REQUEST_CODE_FIRST_SORT ? View.INVISIBLE : View.VISIBLE);
                    homeWorkOneMonthAdapter.setHomeWorkData(HomeWorkExamRankModel.homeWorkHeadModule(oneMonthLists, mCurrentSelectOrderType),1);
                    mOneMonthHeaderRecyclerViewAdapter = new ExamRankHeaderRecyclerViewAdapter(homeWorkOneMonthAdapter,
                            HomeWorkExamRankModel.homeWorkHeadModule(oneMonthLists, mCurrentSelectOrderType),activity,HOMEWORK_REQUEST_CODE_ONETIME);
                    mRecyclerView_OneMonth.setAdapter(mOneMonthHeaderRecyclerViewAdapter);
                    view = LayoutInflater.from(activity).inflate(R.layout.activity_oneother_head, null);
                    RecyclerViewUtils.setRankHeaderView(mRecyclerView_OneMonth, view);
                    mOneMonthHeaderRecyclerViewAdapter.setHomeWorkRankHeaderMap();
                    mRecyclerView_OneMonth.removeItemDecoration(mOneMonthheadersDecor);
                    mOneMonthheadersDecor = new StickyRecyclerHeadersDecoration(
                            mOneMonthHeaderRecyclerViewAdapter);
                    mRecyclerView_OneMonth.addItemDecoration(mOneMonthheadersDecor);
                    orderType[2] = mCurrentSelectOrderType;
                } else {
                    SortDataList(oneMonthLists, mCurrentSelectOrderType);
                }
                break;

            case HOMEWORK_REQUEST_CODE_ONETERM: // 一学期考评
                if(orderType[3]!=mCurrentSelectOrderType){
                    SortDataList(oneTermLists, mCurrentSelectOrderType);
                    sideBar.setVisibility(mCurrentSelectOrderType != HOMEWORK_REQUEST_CODE_FIRST_SORT ? View.INVISIBLE : View.VISIBLE);
                    homeWorkOneTermAdapter.setHomeWorkData(HomeWorkExamRankModel.homeWorkHeadModule(oneTermLists, mCurrentSelectOrderType),1);
                    mOneTermHeaderRecyclerViewAdapter = new ExamRankHeaderRecyclerViewAdapter(homeWorkOneTermAdapter,
                            HomeWorkExamRankModel.homeWorkHeadModule(oneTermLists, mCurrentSelectOrderType),activity,HOMEWORK_REQUEST_CODE_ONETIME);
                    mRecyclerView_OneTerm.setAdapter(mOneTermHeaderRecyclerViewAdapter);
                    view = LayoutInflater.from(activity).inflate(R.layout.activity_oneother_head, null);
                    RecyclerViewUtils.setRankHeaderView(mRecyclerView_OneTerm, view);
                    mOneTermHeaderRecyclerViewAdapter.setHomeWorkRankHeaderMap();
                    mRecyclerView_OneTerm.removeItemDecoration(mOneTermheadersDecor);
                    mOneTermheadersDecor = new StickyRecyclerHeadersDecoration(
                            mOneTermHeaderRecyclerViewAdapter);
                    mRecyclerView_OneTerm.addItemDecoration(mOneTermheadersDecor);
                    orderType[3] = mCurrentSelectOrderType;
                } else {
                    SortDataList(oneTermLists, mCurrentSelectOrderType);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 动态设置侧边字母展示
     *
     * @param lists
     * @param orderType
     */
    private void SortDataList(List<HomeworkItemRank> lists, int orderType) {
        // Collects each distinct group heading in order of first appearance, for example headings
        // A, A, B give the letters A and B.
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < HomeWorkExamRankModel.homeWorkHeadModule(lists, orderType).size(); i++) {
            // 生成所有的姓名首字母
            if (!list.contains(((HomeworkItemRank) HomeWorkExamRankModel.homeWorkHeadModule(lists, orderType).get(i)).homeWorkHeadName)) {
                list.add(((HomeworkItemRank) HomeWorkExamRankModel.homeWorkHeadModule(lists, orderType).get(i)).homeWorkHeadName);
            }
        }

        String[] strings = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            strings[i] = list.get(i);
        }
        // 根据有的字母动态设置侧边展示的高度
        ViewGroup.LayoutParams params = sideBar.getLayoutParams();
        // The side bar height grows 14 dp per letter, so two letters give 28 dp converted to
        // pixels, and the bar's touch area matches the letters shown.
        params.height = (UtilMethod.dipToPixel(this, 14)) * list.size();

        // 设置侧边字母的字体
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTPro-Roman.otf");
        // The letter typeface is loaded from the app assets each time the list is sorted.
        sideBar.setTypeface(typeFace);
        // SideBar.b is a static field, so the letters set here replace those of any list sorted
        // before, and they apply to whichever list is on screen.
        SideBar.b = strings;
        sideBar.setVisibility(mCurrentSelectOrderType != HOMEWORK_REQUEST_CODE_FIRST_SORT ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Bound to the main looper so list rebuilds from clicks and from network responses run on the
     * UI thread after the current click or response handling returns.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ACTION_UPDATERECYCLERVIEW: // 更新列表
                    updateHowrkWorkOrder();
                    break;
            }
        }
    };
}
