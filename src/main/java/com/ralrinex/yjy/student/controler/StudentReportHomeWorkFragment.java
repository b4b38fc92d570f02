/*
 * Shows the homework part of a student's report card. It reads the teacher, class and student ids
 * from the hosting OTOStudentReportActivity and posts them, with the subject, to the homework
 * report endpoint. The JSON reply fills the latest-homework views. An embedded
 * StudentReportJsInteractiveView loads a correct-rate chart from the given URL and is tied to the
 * outer scroll view. onActivityCreated runs the steps in a fixed order: cast the host, look up the
 * views, attach the click listener, then send the request.
 */
package com.ralrinex.yjy.student.controler;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.controler.StudentListPageActivity;
import com.ralrinex.yjy.classes.controler.report.StudentReportBaseFragment;
import com.ralrinex.yjy.classes.model.report.HomeworkData;
import com.ralrinex.yjy.classes.model.report.StudentReportHomeworkBean;
import com.ralrinex.yjy.common.ui.typeface.TextViewForImpact;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.DateUtil;
import com.ralrinex.yjy.student.widget.StudentReportJsInteractiveView;

import java.text.ParseException;
import java.util.Map;

/**
 * 成绩单报告---作业Fragment
 */
@SuppressLint("ValidFragment")
public class StudentReportHomeWorkFragment extends StudentReportBaseFragment implements View.OnClickListener {

    /**
     * Set in onCreateView; initView looks up every child view in it, so it must be inflated first.
     */
    private View rootView;
    private TextViewForLanTingHei mPaperData;
    private TextViewForLanTingHei mPaperNumber;
    private TextViewForLanTingHei mPaperName;
    private TextViewForImpact mTvCorrectRate;
    private TextViewForLanTingHei homeworkRecord;
    private String mHomeworkUrl;
    private ScrollView mScrollViewContent;
    private HomeworkData.SectionData sectionData;
    private StudentReportFragment mReportFragment;
    private String subjectId;
    private OTOStudentReportActivity mReportActivity;

    /**
     * Leaves every field null; the URL, subject, scroll view, section data and report fragment are
     * set only by the other constructor.
     */
    public StudentReportHomeWorkFragment() {
    }

    @SuppressLint("ValidFragment")
    public StudentReportHomeWorkFragment(String homeworkUrl, String subjectId, ScrollView scrollView,
                                         HomeworkData.SectionData sectionData, StudentReportFragment reportFragment) {
        this.mHomeworkUrl = homeworkUrl;
        this.subjectId = subjectId;
        this.mScrollViewContent = scrollView;
        this.sectionData = sectionData;
        this.mReportFragment = reportFragment;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflating with a null parent means the root's layout_ attributes are not resolved
        // against the container; the framework attaches the returned view.
        rootView = inflater.inflate(R.layout.student_report_homework_fragment, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // activity comes from the base fragment; this cast throws ClassCastException under any
        // other host. It must come before initView, which reads the report type.
        mReportActivity = (OTOStudentReportActivity) activity;
        Log.d("StudentReportHomeWorkFr", "mReportActivity.mReportType:" + mReportActivity.getReportType());
        // initView assigns homeworkRecord, so setListener must follow it; the request goes last so
        // its response finds the text views already looked up.
        initView();
        setListener();
        getDetailData();
    }

    private void setListener() {
        homeworkRecord.setOnClickListener(this);
    }

    private void getDetailData() {
        // Posts form parameters to the homework endpoint after adding the common URL parameters;
        // responselistener handles the reply and errorListener from the base class handles
        // failures.
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.service.example/yjymobile/student-report/homework"), responselistener(), errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the body, so the ids are read from the
                // host activity at send time; periodType is fixed at 1 here.
                Map<String, String> params = new ApiParams()
                        .with("teacherId", mReportActivity.getTeacherId())
                        .with("classId", mReportActivity.getClassId())
                        .with("studentId", mReportActivity.getStudentId())
                        .with("subjectId", subjectId)
                        .with("periodType", "1");
                return params;
            }
        }, false);
    }

    public void initView() {
        mPaperData = (TextViewForLanTingHei) rootView.findViewById(R.id.item_homework_shijuan_date);
        mPaperNumber = (TextViewForLanTingHei) rootView.findViewById(R.id.item_homework_shijuan_no);
        mPaperName = (TextViewForLanTingHei) rootView.findViewById(R.id.item_Papers_name);
        mTvCorrectRate = (TextViewForImpact) rootView.findViewById(R.id.tv_correctRate);
        homeworkRecord = (TextViewForLanTingHei) rootView.findViewById(R.id.homeworkRecord);
        LinearLayout lastHomeworkInfo = (LinearLayout) rootView.findViewById(R.id.lastHomeworkInfo);
        // 报告类型为 6 时隐藏最近一次作业信息
        if (mReportActivity.getReportType() == 6) {
            lastHomeworkInfo.setVisibility(View.GONE);
        } else {
            lastHomeworkInfo.setVisibility(View.VISIBLE);
        }
        StudentReportJsInteractiveView jsView = (StudentReportJsInteractiveView) rootView.findViewById(R.id.view_js);
        jsView.setScrollView(mScrollViewContent);
        jsView.setSectionData(sectionData);
        jsView.setHomeworkRadioButton(true);
        // The chart URL must already carry a query string, since only "&periodType=4" is appended;
        // for example "...?studentId=5" becomes "...?studentId=5&periodType=4".
        Log.d("StudentReportHomeWorkFr", mHomeworkUrl + "&periodType=4");
        jsView.setWebViewUrl(mHomeworkUrl + "&periodType=4");
        jsView.setWebviewName("作业正确率曲线");
    }

    private Response.Listener<String> responselistener() {
        return new Response.Listener<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so it closes even if parsing then throws
                // or yields null.
                if (progressDialog.isShowing()) progressDialog.dismiss();
                StudentReportHomeworkBean studentReportHomeworkBean = gson.fromJson(response, StudentReportHomeworkBean.class);
                // Gson returns null for an empty body; in that case every view keeps its previous
                // text.
                if (studentReportHomeworkBean != null) {
                    // The empty-string prefix makes setText take a CharSequence instead of
                    // treating the int as a resource id; the cast truncates, so a rate of 87.9
                    // shows as 87.
                    mTvCorrectRate.setText("" + (int) studentReportHomeworkBean.rightRate);
                    mPaperNumber.setText(studentReportHomeworkBean.paperNo);
                    mPaperData.setText(studentReportHomeworkBean.homeworkDate);
                    // The date is checked against today first, then yesterday; any other date
                    // shows homeworkName. On a ParseException the error is only printed and the
                    // name view keeps its old text, while rate, number and date are already set.
                    try {
                        if (DateUtil.isTodayCharacter(studentReportHomeworkBean.homeworkDate)) {
                            mPaperName.setText("今天的作业");
                        } else if (DateUtil.isYesterdayCharacter(studentReportHomeworkBean.homeworkDate)) {
                            mPaperName.setText("昨天的作业");
                        } else {
                            mPaperName.setText(studentReportHomeworkBean.homeworkName);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Only the homework record link is handled; it opens the student's list page for this
        // subject and class, titled with studentInfo followed by 作业.
        switch (v.getId()) {
            case R.id.homeworkRecord:
                StudentListPageActivity.launch(getActivity(), mReportActivity.getStudentId(), subjectId, false,
                        false,mReportActivity.studentInfo+"作业","","",mReportActivity.getClassId());
                break;
        }
    }
}
