/*
 * Shows one student's exam report for a chosen range of exams: a date title, the best and worst
 * score and rank, and four chart pages. All request values come in through the ten-argument
 * constructor and are kept in fields. onCreateView inflates the layout; onActivityCreated then
 * binds the views, loads each chart URL through setWebView and posts the summary request. The POST
 * response is parsed into StudentReportExamData and written into the four summary TextViews, while
 * the charts load independently of that request.
 */
package com.ralrinex.yjy.classes.controler.report;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.report.StudentReportExamData;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

import java.util.Map;

/**
 * 考试成绩的Fragment：最高/最低成绩和名次，以及成绩成长、题型、知识模块、能力结构四个图表
 */
@SuppressLint("ValidFragment")
public class StudentReportExamFragment extends StudentReportBaseFragment {

    private View rootView;

    private TextViewForLanTingHei item_exam_title_date;  //标题右边时间范围
    private TextViewForLanTingHei item_exam_best_score;  //最高成绩
    private TextViewForLanTingHei item_exam_bad_score;   //最低成绩
    private TextViewForLanTingHei item_exam_best_rank;   //最高名次
    private TextViewForLanTingHei item_exam_lowest_rank; //最低名次
    private WebView item_exam_webview_grow;        //考试成绩与排名成长曲线
    private WebView item_exam_webview_question;    //题型得分率曲线
    private WebView item_exam_webview_knowledge;   //知识模块掌握曲线
    private WebView item_exam_webview_ability;     //能力结构变化曲线

    /**
     * 考试次数：3 最近3次，10 最近10次，-1 本学期
     */
    private String times;
    private String examGrowChartUrl;
    private String questionTypeChartUrl;
    private String knowledgeChartUrl;
    private String abilityStructChartUrl;
    private String titleDate;
    public String teacherId;//老师id
    public String classId;  //班级id
    public String studentId;//学生id
    public String subjectId;//学科id

    /**
     * The no-argument constructor leaves every field null, so setWebView skips all four charts and
     * the title shows empty.
     */
    public StudentReportExamFragment() {
    }

    /**
     * Lint's ValidFragment check flags this non-default constructor, and the class-level
     * annotation suppresses it. Values go straight into fields, not into fragment arguments.
     */
    public StudentReportExamFragment(String times, String examGrowChartUrl, String questionTypeChartUrl, String knowledgeChartUrl,
                                     String abilityStructChartUrl, String titleDate, String teacherId, String classId, String studentId, String subjectId) {
        this.times = times;
        this.examGrowChartUrl = examGrowChartUrl;
        this.questionTypeChartUrl = questionTypeChartUrl;
        this.knowledgeChartUrl = knowledgeChartUrl;
        this.abilityStructChartUrl = abilityStructChartUrl;
        this.titleDate = titleDate;
        this.teacherId = teacherId;
        this.classId = classId;
        this.studentId = studentId;
        this.subjectId = subjectId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without a parent; rootView is kept because initView looks up
        // every child view through it.
        rootView = inflater.inflate(R.layout.item_student_report_exam, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views are bound here rather than in onCreateView. The order initView, then charts, then
        // request matters, because the later steps use the fields that initView sets.
        super.onActivityCreated(savedInstanceState);
        initView();
        setWebView(item_exam_webview_grow, examGrowChartUrl);
        setWebView(item_exam_webview_question, questionTypeChartUrl);
        setWebView(item_exam_webview_knowledge, knowledgeChartUrl);
        setWebView(item_exam_webview_ability, abilityStructChartUrl);
        getExamInfo();
    }

    /**
     * Must run after onCreateView, since every lookup goes through rootView; the title date is the
     * only text set before the response arrives.
     */
    public void initView() {
        item_exam_title_date = (TextViewForLanTingHei) rootView.findViewById(R.id.item_exam_title_date);
        item_exam_best_score = (TextViewForLanTingHei) rootView.findViewById(R.id.item_exam_best_score);
        item_exam_bad_score = (TextViewForLanTingHei) rootView.findViewById(R.id.item_exam_bad_score);
        item_exam_best_rank = (TextViewForLanTingHei) rootView.findViewById(R.id.item_exam_best_rank);
        item_exam_lowest_rank = (TextViewForLanTingHei) rootView.findViewById(R.id.item_exam_lowest_rank);
        item_exam_webview_grow = (WebView) rootView.findViewById(R.id.item_exam_webview_grow);
        item_exam_webview_question = (WebView) rootView.findViewById(R.id.item_exam_webview_question);
        item_exam_webview_knowledge = (WebView) rootView.findViewById(R.id.item_exam_webview_knowledge);
        item_exam_webview_ability = (WebView) rootView.findViewById(R.id.item_exam_webview_ability);

        item_exam_title_date.setText(titleDate);
    }

    /**
     * 获取这段时间的考试成绩和名次
     */
    public void getExamInfo() {
        // The base class's addUrlCommonParams decorates the endpoint URL; the body fields are
        // supplied by getParams.
        StringRequest request = new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.school-report.example/yjymobile/student-report/exam"), responselistener(), errorListener()) {
            // Volley calls this when it builds the POST body, so the current values of the public
            // id fields are read at send time, not when the request is created.
            protected Map<String, String> getParams() throws AuthFailureError {
                return new ApiParams()
                        .with("teacherId", teacherId)
                        .with("classId", classId)
                        .with("studentId", studentId)
                        .with("subjectId", subjectId)
                        .with("times", times);
            }
        };
        executeRequest(request, false);
    }

    private Response.Listener<String> responselistener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The shared progress dialog from the base class is closed before any parsing, so
                // it also closes when responseIsTrue rejects the body.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (responseIsTrue(response)) {
                    try {
                        // Malformed JSON throws JsonSyntaxException, which is caught below, so the
                        // summary fields keep their previous text.
                        StudentReportExamData bean = gson.fromJson(response, StudentReportExamData.class);
                        if (bean != null) {
                            item_exam_best_score.setText(UtilMethod.getScore(bean.maxScore));
                            item_exam_bad_score.setText(UtilMethod.getScore(bean.minScore));
                            // Each rank is concatenated with an empty string because
                            // TextView.setText(int) would treat a bare number as a string resource
                            // id.
                            item_exam_best_rank.setText(bean.maxRank + "");
                            item_exam_lowest_rank.setText(bean.minRank + "");
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }
}
