/*
 * Shows the student's latest finished exercise and a correctness-rate chart, from data passed to
 * the constructor rather than fetched here. onActivityCreated runs initView, which finds the text
 * views and sets up the chart with rightChartUrl plus "&periodType=4". It then wires the record
 * link and, in initData, fills name, question count, minutes and rate from the RecentExerciseDone.
 * Clicking the record link opens ExerciseRecordActivity for this student and subject.
 */
package com.ralrinex.yjy.student.controler;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.controler.ExerciseRecordActivity;
import com.ralrinex.yjy.classes.controler.report.StudentReportBaseFragment;
import com.ralrinex.yjy.classes.model.report.ExerciseData;
import com.ralrinex.yjy.classes.model.report.RecentExerciseDone;
import com.ralrinex.yjy.classes.model.report.StudentReportExerciseData;
import com.ralrinex.yjy.common.ui.typeface.TextViewForImpact;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.student.widget.StudentReportJsInteractiveView;

/**
 *
 * 功能：练习的fragment
 */
@SuppressLint("ValidFragment")
public class StudentReportExerciseFragment extends StudentReportBaseFragment implements View.OnClickListener {
    /**
     * 已完成试卷名称
     */
    private TextViewForLanTingHei mPaperName;
    /**
     * 试卷题目个数
     */
    private TextViewForLanTingHei mPaperNumber;
    /**
     * 用时时间
     */
    private TextViewForLanTingHei mPaperData;
    /**
     * 正确率
     */
    private TextViewForImpact mTvCorrectRate;

    /**
     * Cast from the inherited activity field in onActivityCreated; supplies the student and class
     * ids and the title text.
     */
    private OTOStudentReportActivity mReportActivity;
    private TextViewForLanTingHei exercise_Record;
    private View rootView;
    /**
     * Chart page URL copied from rightChartUrl; periodType=4 is appended in initView.
     */
    private String mHomeworkUrl;
    private ExerciseData.SectionData sectionData;
    private String subjectId;
    private ScrollView mScrollViewContent;

    /**
     * May be null, in which case initData sets nothing and the layout's own text stays.
     */
    private RecentExerciseDone mExerciseDone;

    public StudentReportExerciseFragment() {
    }

    @SuppressLint("ValidFragment")
    public StudentReportExerciseFragment(StudentReportExerciseData data, String subjectId, ScrollView scrollView, RecentExerciseDone done) {
        // data is dereferenced at once, so this constructor needs a non-null
        // StudentReportExerciseData.
        this.mHomeworkUrl = data.rightChartUrl;
        this.sectionData = data.sectionData;
        this.subjectId = subjectId;
        this.mScrollViewContent = scrollView;
        this.mExerciseDone = done;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.student_report_exercise_fragment, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mReportActivity = (OTOStudentReportActivity) activity;
        Log.d("StudentReportHomeWorkFr", "mReportActivity.mReportType:" + mReportActivity.getReportType());
        initView();
        setListener();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (mExerciseDone != null) {
            // The int cast drops any fraction, so a rate of 87.9 shows as "87".
            mTvCorrectRate.setText(((int)mExerciseDone.rightRate) + "");
            mPaperNumber.setText(UtilMethod.floatToInt(mExerciseDone.smallItemCount) + "题");
            // Integer division turns seconds into whole minutes with a floor of 1: 150 gives 2,
            // and 45 gives 0, which is raised to 1.
            int i = mExerciseDone.answerDuration / 60;
            if (i < 1) {
                i = 1;
            }
            mPaperData.setText(i + "分钟");
            mPaperName.setText(mExerciseDone.name);
        }
    }

    private void setListener() {
        exercise_Record.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    public void initView() {
        mPaperData = (TextViewForLanTingHei) rootView.findViewById(R.id.item_homework_shijuan_date);
        mPaperNumber = (TextViewForLanTingHei) rootView.findViewById(R.id.item_homework_shijuan_no);
        mPaperName = (TextViewForLanTingHei) rootView.findViewById(R.id.item_Papers_name);
        mTvCorrectRate = (TextViewForImpact) rootView.findViewById(R.id.tv_correctRate);

        exercise_Record = (TextViewForLanTingHei) rootView.findViewById(R.id.exercise_Record);

        StudentReportJsInteractiveView ll_exercise = (StudentReportJsInteractiveView) rootView.findViewById(R.id.view_js);
        ll_exercise.setScrollView(mScrollViewContent); // 设置外层展示
        ll_exercise.setExerciseSectionData(sectionData);// 指定筛选条数
        ll_exercise.setExerciseRadioButton(true); // 只显示练习条件

        Log.d("StudentReportHomeWorkFr", mHomeworkUrl + "&periodType=4");
        // Appended with "&", so rightChartUrl must already carry a query string.
        ll_exercise.setWebViewUrl(mHomeworkUrl + "&periodType=4");
        ll_exercise.setWebviewName("周练正确率曲线");
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 练习记录
            case R.id.exercise_Record: {
                // Unlike the exam fragment, nothing is checked for null here; the start and end
                // times are passed as empty strings, and the title is studentInfo plus "周练".
                ExerciseRecordActivity.launch(getActivity(), mReportActivity.getStudentId(), subjectId, mReportActivity.studentInfo + "周练", "", "", mReportActivity.getClassId());
            }
            break;

        }
    }



}
