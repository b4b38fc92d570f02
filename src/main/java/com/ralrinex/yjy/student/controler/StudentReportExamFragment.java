/*
 * Shows a student's exam report: a scores-and-ranks panel filled from a POST request, and four
 * chart views whose page URLs come from the bean given to the constructor. onActivityCreated runs
 * initView, then setListener, then getDetailData. Volley delivers the reply to responselistener,
 * which parses it with Gson and hands it to setExamData. While mIsNeedUpdateHtml is still true,
 * setExamData also builds colour legends. The public setExamCount stores a new time range and
 * `times`, clears that flag and requests again, so later replies only refresh the four numbers.
 * threadGetHtml fetches a page on a worker thread via getHtml and posts it to mHandler, which
 * loads it into the WebView at the given index.
 */
package com.ralrinex.yjy.student.controler;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.controler.StudentListPageActivity;
import com.ralrinex.yjy.classes.controler.report.StudentReportRetractableView;
import com.ralrinex.yjy.classes.model.report.StudentReportExamData;
import com.ralrinex.yjy.classes.model.report.StudentReportExamDataBean;
import com.ralrinex.yjy.common.controler.BaseFragment;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.student.model.StudentConstant;
import com.ralrinex.yjy.student.widget.StudentReportJsInteractiveView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能：考试的fragment
 */
public class StudentReportExamFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onCreateView; initView looks every view up in it, so initView must run after
     * onCreateView.
     */
    private View rootView;
    /**
     * 最高成绩以及最低成绩
     */
    private TextView mBestResult;
    private TextView mBadResult;
    /**
     * 成绩名次以及最低名次
     */
    private TextView mBestRank;
    private TextView mLowestRank;
    private TextViewForLanTingHei examRecord;
    /**
     * Sent as a request parameter, and must be non-null for the exam record click to open
     * anything.
     */
    private String subjectId;
    /**
     * 考试成绩和排名成长曲线
     */
    private StudentReportJsInteractiveView mLlExamResult;
    /**
     * 题型的得分率曲线
     */
    private StudentReportJsInteractiveView mLlTypeScore;
    /**
     * 知识模块掌握曲线
     */
    private StudentReportJsInteractiveView mLlKnowledgePoints;
    /**
     * 能力结构变化曲线
     */
    private StudentReportJsInteractiveView mLlAbility;
    /**
     * Parallel lists read by mHandler at the same index (msg.what), so both need an entry at every
     * index a message uses.
     */
    private List<WebView> webViews = new ArrayList<>();
    private List<String> urls = new ArrayList<>();
    /**
     * Last parsed reply; if Gson throws, the earlier value stays (null on the first load).
     */
    private StudentReportExamData mBean;
    private StudentReportRetractableView item_exam_rv_tixing;
    private StudentReportRetractableView item_exam_retrac_zhishi;
    private StudentReportRetractableView item_exam_retrac_nengli;
    private LinearLayout item_exam_ll_tixing;
    private LinearLayout item_exam_ll_zhishi;
    private LinearLayout item_exam_ll_nengli;
    /**
     * Source of the teacher, class and student ids for the request and for the record screen.
     */
    private OTOStudentReportActivity mReportActivity;
    private LinearLayout mLl_examInfo;
    private RelativeLayout mNoExamData;
    /**
     * True until setExamCount is first called; it gates the first-load branch in onResponse and
     * the legend building in setExamData.
     */
    private boolean mIsNeedUpdateHtml = true;


    /**
     * Empty until setExamCount; sent as btime, etime and ctime, and the start and end times are
     * also passed to the record screen.
     */
    private String mStartTime = "";
    private String mEndTime = "";
    private String mCreateTime = "";
    private Space mSpace_empty;
    /**
     * Given to every chart view's setSectionData.
     */
    private int examCount;
    /**
     * Starts as examCount as text (5 becomes "5"); setExamCount replaces it with "3", "10" or
     * "-1".
     */
    private String times;
    /**
     * 从报告中传过来的考试曲线数据
     */
    private StudentReportExamDataBean mReportExamDataBean;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the fragment; this keeps WebView calls off the worker thread.
     */
    private Handler mHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String html = (String) msg.obj;
            // msg.what picks both the WebView and the base URL used to resolve relative links in
            // the fetched page.
            webViews.get(msg.what).loadDataWithBaseURL(urls.get(msg.what), html, "text/html", "UTF-8", null);
        }
    };
    private ScrollView mScrollViewContent;

    public StudentReportExamFragment() {
    }

    @SuppressLint("ValidFragment")
    public StudentReportExamFragment(StudentReportExamDataBean bean, String subjectId, ScrollView mScrollViewContent, int examCount) {
        this.mReportExamDataBean = bean;
        this.subjectId = subjectId;
        this.mScrollViewContent = mScrollViewContent;
        this.examCount = examCount; // 考试曲线加载条数
        this.times = examCount+""; //请求条数的默认值
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so layout params on the XML root are not applied.
        rootView = inflater.inflate(R.layout.student_report_exam_fragment, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws ClassCastException if the host activity is any other type.
        mReportActivity = (OTOStudentReportActivity) activity;
        // Order matters: setListener needs examRecord, which initView finds, and the response
        // handler writes into views that initView looks up.
        initView();
        setListener();
        getDetailData();
    }

    private void setListener() {
        examRecord.setOnClickListener(this);

    }

    private void getDetailData() {
        // The same request object shape is rebuilt on every call, so each reload uses the field
        // values current at that time.
        StringRequest request = new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.report-service.example/yjymobile/student-report/exam"), responselistener(), errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Evaluated when Volley builds the POST body, so it reads times and the time
                // strings as they are at send time, not when the request was created.
                return new ApiParams()
                        .with("teacherId", mReportActivity.getTeacherId())
                        .with("classId", mReportActivity.getClassId())
                        .with("studentId", mReportActivity.getStudentId())
                        .with("subjectId", subjectId)
                        .with("times", times)
                        .with("btime", mStartTime)
                        .with("etime", mEndTime)
                        .with("ctime", mCreateTime)
                        ;
            }
        };
        executeRequest(request, false);
    }

    /**
     * 视图初始化
     */
    public void initView() {
        mLl_examInfo = (LinearLayout) rootView.findViewById(R.id.ll_examInfo);
        mNoExamData = (RelativeLayout) rootView.findViewById(R.id.noExamData);
        mSpace_empty = (Space) rootView.findViewById(R.id.space_empty);

        // Forces the data panel visible and the empty-state views hidden.
        mLl_examInfo.setVisibility(View.VISIBLE);
        mNoExamData.setVisibility(View.GONE);
        mSpace_empty.setVisibility(View.GONE);


        mBestResult = (TextView) rootView.findViewById(R.id.tv_bestResult);
        mBadResult = (TextView) rootView.findViewById(R.id.tv_badResult);
        mBestRank = (TextView) rootView.findViewById(R.id.tv_bestRank);
        mLowestRank = (TextView) rootView.findViewById(R.id.tv_lowestRank);
        item_exam_ll_tixing = (LinearLayout) rootView.findViewById(R.id.ll_typeScoreTime);
        item_exam_ll_zhishi = (LinearLayout) rootView.findViewById(R.id.ll_knowledgePointsTime);
        item_exam_ll_nengli = (LinearLayout) rootView.findViewById(R.id.ll_abilityTime);
        mLlExamResult = (StudentReportJsInteractiveView) rootView.findViewById(R.id.examResultTime);

        mLlExamResult.setScrollView(mScrollViewContent); // 设置外层展示
        mLlExamResult.setSectionData(examCount);// 指定筛选条数
        mLlExamResult.setExamRadioButton(true); // 只显示考试条件

        // Appending with "&" assumes the chart URL already has a query string; for example
        // "...?id=1" becomes "...?id=1&times=-1". The -1 matches the value setExamCount uses for
        // scopes 2 and 3.
        String growChartUrl = mReportExamDataBean.examGrowChartUrl + "&times=-1";
        mLlExamResult.setWebViewUrl(growChartUrl);
        // Only the score chart gets this fragment through setData; the other three charts are just
        // given a URL and name.
        mLlExamResult.setData(this);
        mLlExamResult.setWebviewName("考试成绩与排名成长曲线");

        mLlTypeScore = (StudentReportJsInteractiveView) rootView.findViewById(R.id.typeScoreTime);
        mLlTypeScore.setScrollView(mScrollViewContent); // 设置外层展示
        mLlTypeScore.setSectionData(examCount);// 指定筛选条数
        mLlTypeScore.setExamRadioButton(true); // 只显示考试条件

        mLlTypeScore.setWebViewUrl(mReportExamDataBean.questionTypeChartUrl + "&times=-1");
        mLlTypeScore.setWebviewName("题型得分率曲线");


        mLlKnowledgePoints = (StudentReportJsInteractiveView) rootView.findViewById(R.id.knowledgePointsTime);
        mLlKnowledgePoints.setScrollView(mScrollViewContent); // 设置外层展示
        mLlKnowledgePoints.setSectionData(examCount);// 指定筛选条数
        mLlKnowledgePoints.setExamRadioButton(true); // 只显示考试条件

        mLlKnowledgePoints.setWebViewUrl(mReportExamDataBean.knowledgeChartUrl + "&times=-1");
        mLlKnowledgePoints.setWebviewName("知识模块掌握曲线");


        mLlAbility = (StudentReportJsInteractiveView) rootView.findViewById(R.id.abilityTime);
        mLlAbility.setScrollView(mScrollViewContent); // 设置外层展示
        mLlAbility.setSectionData(examCount);// 指定筛选条数
        mLlAbility.setExamRadioButton(true); // 只显示考试条件

        mLlAbility.setWebViewUrl(mReportExamDataBean.abilityStructChartUrl + "&times=-1");
        mLlAbility.setWebviewName("能力结构变化曲线");


        // Looked up last; setListener depends on it being set.
        examRecord = (TextViewForLanTingHei) rootView.findViewById(R.id.examRecord);
    }

    private Response.Listener<String> responselistener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The inherited progress dialog is closed before the result is checked, so it also
                // closes for a failed reply.
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                if (responseIsTrue(response)) {
                    try {
                        // A parse failure is only logged, and the code below then works on
                        // whatever mBean held before.
                        mBean = gson.fromJson(response, StudentReportExamData.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                    if (mBean != null) {
                       // On the first load with an empty ctime, both branches match and
                       // setExamData runs twice; the child-count checks there keep the legends
                       // from being added a second time.
                       if (mIsNeedUpdateHtml) {//第一次加载页面
                           setExamData(mBean);
                       }
                        // After setExamCount, a reply is applied only if its ctime is empty or
                        // equals the requested mCreateTime, so a late reply for a different create
                        // time is dropped.
                        if (TextUtils.isEmpty(mBean.ctime) || mCreateTime.equals(mBean.ctime)) {
                            setExamData(mBean);
                        }
                    }
                }
            }
        };
    }

    /**
     * 设置获取到的数据
     */
    private void setExamData(StudentReportExamData bean) {
        // Scores go through UtilMethod.getScore, while ranks are converted to text by string
        // concatenation.
        mBestResult.setText(UtilMethod.getScore(bean.maxScore));
        mBadResult.setText(UtilMethod.getScore(bean.minScore));
        mBestRank.setText(bean.maxRank + "");
        mLowestRank.setText(bean.minRank + "");
        // Legends are built only before the first setExamCount; later range changes update just
        // the four numbers.
        if (mIsNeedUpdateHtml) {
            if (bean.questionTypeItems != null && bean.questionTypeItems.size() > 0) {
                // 题型得分率
                item_exam_rv_tixing = new StudentReportRetractableView(getContext(), bean.questionTypeItems.size());
                // A count of 1 means the container still holds only its layout child. After
                // addView it holds 2, so repeat calls construct a new legend view but never attach
                // it.
                if (item_exam_ll_tixing.getChildCount() == 1) {
                    item_exam_ll_tixing.addView(item_exam_rv_tixing);
                    for (int i = 0; i < bean.questionTypeItems.size(); i++) {
                        // Caps labels at 12 so the index into colors stays within 0 to 11. With 15
                        // items, the view is sized for 15 but shows 12 labels.
                        if (i < 12) {
                            item_exam_rv_tixing.addText(bean.questionTypeItems.get(i).name, StudentReportRetractableView.colors[i]);
                        }
                    }
                }
            }

            if (bean.knowledgeItems != null && bean.knowledgeItems.size() > 0) {
                // 知识模块掌握情况
                item_exam_retrac_zhishi = new StudentReportRetractableView(getContext(), bean.knowledgeItems.size());
                if (item_exam_ll_zhishi.getChildCount() == 1) {
                    item_exam_ll_zhishi.addView(item_exam_retrac_zhishi);
                    for (int i = 0; i < bean.knowledgeItems.size(); i++) {
                        if (i < 12) {
                            item_exam_retrac_zhishi.addText(bean.knowledgeItems.get(i).name, StudentReportRetractableView.colors[i]);
                        }
                    }
                }
            }

            if (bean.abilityItems != null && bean.abilityItems.size() > 0) {
                // 能力结构变化
                item_exam_retrac_nengli = new StudentReportRetractableView(getContext(), bean.abilityItems.size());
                if (item_exam_ll_nengli.getChildCount() == 1) {
                    item_exam_ll_nengli.addView(item_exam_retrac_nengli);
                    for (int i = 0; i < bean.abilityItems.size(); i++) {
                        if (i < 12) {
                            item_exam_retrac_nengli.addText(bean.abilityItems.get(i).name, StudentReportRetractableView.colors[i]);
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // 考试记录
            case R.id.examRecord:
                Log.d("StudentReportExamFragme", StudentConstant.VIRTUAL_CLASS_ID);
                // If any id is null the click does nothing.
                if (mReportActivity.getStudentId() != null && mReportActivity.getClassId() != null && subjectId != null) {
                    // Passes the current range, which is empty strings until setExamCount runs,
                    // and uses studentInfo plus "考试" as the title.
                    StudentListPageActivity.launch(getActivity(), mReportActivity.getStudentId(), subjectId, true, false, mReportActivity.studentInfo + "考试", mStartTime, mEndTime, mReportActivity.getClassId());
                }
                break;

        }

    }

    /**
     * 异步获取HTML页面
     *
     * @param path   路径
     * @param webTag 第几个webview
     */
    private void threadGetHtml(final String path, final int webTag) {
        // A null or empty path starts no thread and posts no message.
        if (path == null || path.length() == 0) {
            return;
        }

        // The network read runs on a new thread because HttpURLConnection blocks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String html = getHtml(path);
                    Message msg = Message.obtain();
                    msg.what = webTag;
                    msg.obj = html;
                    // Passes the index in what and the page in obj to mHandler, which does the
                    // WebView load.
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Blocking GET with 5-second connect and read timeouts. The body is decoded as UTF-8 whatever
     * charset the server declares, and the connection is always disconnected in the finally block.
     * Non-success responses and timeouts surface as exceptions from getInputStream or read.
     */
    public String getHtml(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(5 * 1000);
        conn.setReadTimeout(5 * 1000);
        try {
            InputStream inStream = conn.getInputStream();
            byte[] data = readInputStream(inStream);
            String html = new String(data, "UTF-8");
            return html;
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Copies the stream in 1 KB chunks until read returns -1, then closes it. If read throws, the
     * close is skipped.
     */
    public byte[] readInputStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        inStream.close();
        return outStream.toByteArray();
    }

    /**
     * 显示哪一次的考试成绩即 times 字段：
     * 本次：3
     * 最近10次：10
     * 从开学至今、开学至考试：-1
     *
     * @param scope      范围
     * @param startTime  时间1
     * @param endTime    时间2
     * @param createTime 创建时间
     */
    public void setExamCount(int scope, String startTime, String endTime, String createTime){

        // Clearing this stops legend building and the first-load branch, so from here on replies
        // pass only the ctime check.
        mIsNeedUpdateHtml = false;
        Log.d("StudentReportExamFragme", "scope:"+scope);
        mStartTime = startTime;
        mEndTime = endTime;
        mCreateTime = createTime;

        // A scope outside 0 to 3 leaves times at its previous value, but the new time strings are
        // still sent.
        switch (scope) {
            case 0://本次
                times = "3";
                break;
            case 1://最近10次
                times = "10";
                break;
            case 2://从开学至今
            case 3://开学至考试
                times = "-1";
                break;
        }

        // Reissues the POST so getParams picks up the new times and time strings.
        getDetailData();


    }

}
