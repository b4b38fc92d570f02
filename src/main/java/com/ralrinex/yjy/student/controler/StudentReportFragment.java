/*
 * Shows one student's report for one subject as a fragment inside OTOStudentReportActivity. Once
 * the host activity exists, the fragment either shows a no-data state straight away or posts a
 * detail request whose response is parsed into a StudentReportDetailInfoBean. The response handler
 * then runs a fixed chain: getDataIsEmpty sets the empty flags, setDetails and chooseLayoutData
 * pick and fill a four-, five- or six-number summary chosen by mReportType, initFragment adds
 * homework, exam and exercise child fragments, and getKnowledgeData builds a row of knowledge
 * tabs. The flags, the bean and the index-aligned lists knowledgeFragments and mTextViews are
 * shared by these steps, so the order of calls matters. Tapping a tab slides a cursor image under
 * it and then shows only the matching knowledge fragment.
 */
package com.ralrinex.yjy.student.controler;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.controler.report.StudentReportKnowledgeFragment;
import com.ralrinex.yjy.classes.model.report.StudentReportDetailInfoBean;
import com.ralrinex.yjy.classes.util.SpecificScrollView;
import com.ralrinex.yjy.common.controler.BaseFragment;
import com.ralrinex.yjy.common.ui.typeface.TextViewForImpact;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.StringUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The constructors that take arguments keep their values only in fields. The no-argument
 * constructor leaves mReportType at 0, subjectId and mScrollView null, and mIsEmptySubject false.
 */
@SuppressLint("ValidFragment")
public class StudentReportFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * Set in onActivityCreated by casting the BaseFragment activity field. It supplies the
	 * activity-level report type and the teacher, class and student ids sent with the request.
	 */
	private OTOStudentReportActivity mReportActivity;
	/**
	 * Sent as the subjectId request parameter and passed on to every child fragment. The
	 * empty-subject constructor leaves it null.
	 */
	private String subjectId;
	private RelativeLayout mReportItem;

	private LinearLayout mFiveItem;
	private LinearLayout mFourItem;
	private LinearLayout mSixItem;
	private LinearLayout fragment_student_knowledge_ll;
	/**
	 * Chooses the summary layout: 1 and 2 use five items, 3, 4, 5, 7, 8 and 9 use six, and 6 uses
	 * four. It also changes the labels of the knowledge tabs for types 6 and 7.
	 */
	private int mReportType;
	private ImageView fragment_student_knowledge_cursor;
	/**
	 * These five number views are bound by initFiveItemView or initSixItemView, whichever runs,
	 * because both layouts use the same child ids. They stay null until chooseReportItemLayout has
	 * run.
	 */
	private TextViewForImpact mAverageCorrectRate;
	private TextViewForImpact mLastExamResult;
	private TextViewForImpact mLastHomeWorkCorrectRate;
	private TextViewForImpact mAverageExamResult;
	private TextViewForImpact mAverageSubmissionRate;
	/**
	 * mRanking, mRankingChange and mTv_sign are bound only by the six-item layout.
	 */
	private TextView mRanking;
	private TextView mRankingChange;
    private TextView mTv_sign;

	private View rootView;
	private FragmentTransaction transaction;	// fragment事务
	/**
	 * Entry i is the knowledge fragment for tab i. It stays index-aligned with mTextViews and with
	 * the children of mLlZhishiTitle.
	 */
	private List<Fragment> knowledgeFragments = new ArrayList<Fragment>();	// fragment集合
	private FragmentManager fm;	// fragment管理器
	private FragmentManager mChildFragmentManager;
	private LinearLayout mLlZhishiTitle;
	private List<TextView> mTextViews = new ArrayList<TextView>();
	/**
	 * One quarter of the screen width minus 24dp. For example, a 1080-pixel screen where 24dp is
	 * 72 pixels gives (1080 - 72) / 4 = 252 pixels per tab.
	 */
	private int mTitleWidth;							// 知识点标题宽度
	/**
	 * Holds mTitleWidth times the index of the last tapped tab and is used as the start of the
	 * next cursor animation. getKnowledgeData resets it to 0.
	 */
	private float knowledge_offset_from;// cursor滑动起始坐标
	private TextView mHomeWorkTotal;
    private TextView mHomeWorkCorrectRate;
    private TextView mExamTotal;
    private TextView mExamAverage;
	private StudentReportDetailInfoBean studentReportDetailInfoBean;
	/**
	 * Set only by the empty-subject constructor. When true, onActivityCreated skips the network
	 * request entirely.
	 */
	private boolean mIsEmptySubject;
	/**
	 * getDataIsEmpty resets only this flag to false. The exam, work and exercise flags below are
	 * only ever set to true, never cleared.
	 */
	private boolean mIsAllDataEmpty;
	private RelativeLayout mRl_noData;
	private boolean mIsWorkDataEmpty;
	private boolean mIsExamDataEmpty;
	private boolean mIsExerciseEmpty;
	/**
	 * Holds the placeholder images that initFragment shows when the homework or exam chart is
	 * missing.
	 */
	private RelativeLayout mRl_statistics;
	private ImageView mWorkStatistics;
	private ImageView mExamStatistics;

	/**
	 * Not used by this fragment itself, only handed to each child fragment it creates.
	 */
	private SpecificScrollView mScrollView;
	/**
	 * Hidden by hideSpaceView once either the empty state or the parsed data has been laid out.
	 */
	private View mLoadingView;

	/**
	 * The framework uses this constructor when it recreates the fragment. In that case every field
	 * keeps its default value.
	 */
	public StudentReportFragment() {
	}

	@SuppressLint("ValidFragment")
	public StudentReportFragment(int mReportType,String subjectId,SpecificScrollView scrollView) {
		this.mReportType = mReportType;
		this.mScrollView = scrollView;
		this.subjectId=subjectId;
	}
	/**
	 * Used for a subject with no data. subjectId stays null and no request is ever made.
	 */
	public StudentReportFragment(int mReportType,boolean emptySubject,SpecificScrollView scrollView) {
		this.mReportType = mReportType;
		this.mIsEmptySubject = emptySubject;
		this.mScrollView = scrollView;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// rootView is kept so that initView and getView can reach the inflated tree.
		rootView = inflater.inflate(R.layout.activity_student_oto_report_fragment, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// mReportActivity must be assigned before initView runs, because initView reads the
		// activity's report type. A host of any other class makes this cast throw
		// ClassCastException.
		super.onActivityCreated(savedInstanceState);
		mReportActivity = (OTOStudentReportActivity) activity;
		// 初始化控件
		initView();
		// For an empty subject the no-data state is shown and the loading view is hidden without
		// any network call. Otherwise the layout is filled later, by the response handler.
		if (mIsEmptySubject) {
			mIsAllDataEmpty = true;
			mRl_noData.setVisibility(View.VISIBLE);
			mReportItem.setVisibility(View.GONE);
			fragment_student_knowledge_ll.setVisibility(View.GONE);
			hideSpaceView();
		} else {
			getDetailData();
		}
	}

	@Override
	public View getView() {
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

	}
	/**
	 * 初始化布局
	 */
	private void initView() {
		// mTitleWidth must be ready before getKnowledgeData sizes the tab titles and computes
		// cursor offsets.
		mTitleWidth = (UtilMethod.getScreenWidth(getContext()) - UtilMethod.dp2px(getContext(),24)) / 4;
		View empty = rootView.findViewById(R.id.empty);
		mLoadingView = rootView.findViewById(R.id.loadingView);
		// This reads the activity's report type, not this fragment's mReportType.
		if (mReportActivity.getReportType() == 1 || mReportActivity.getReportType() == 2){
			empty.setVisibility(View.VISIBLE);
		}else {
			empty.setVisibility(View.GONE);
		}
		mReportItem = (RelativeLayout) rootView.findViewById(R.id.rl_report_item);
		mFourItem = (LinearLayout) rootView.findViewById(R.id.ll_four_item);
		mFiveItem = (LinearLayout) rootView.findViewById(R.id.ll_five_item);
		mSixItem = (LinearLayout) rootView.findViewById(R.id.ll_six_item);
		fragment_student_knowledge_cursor = (ImageView) rootView.findViewById(R.id.fragment_student_knowledge_cursor);
		fragment_student_knowledge_ll = (LinearLayout) rootView.findViewById(R.id.fragment_student_knowledge_ll);
		mLlZhishiTitle = (LinearLayout) rootView.findViewById(R.id.ll_report_zhishi_title);
		mRl_noData = (RelativeLayout) rootView.findViewById(R.id.rl_noData);
		mRl_statistics = (RelativeLayout) rootView.findViewById(R.id.rl_statistics);
		mWorkStatistics = (ImageView) rootView.findViewById(R.id.tv_work_statistics);
		mExamStatistics = (ImageView) rootView.findViewById(R.id.tv_exam_statistics);


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	/**
	 * Only the chosen container is made visible and bound. For any type outside 1 to 9 no
	 * container is bound, so the number fields stay null.
	 */
	private void chooseReportItemLayout() {
		Log.d("StudentReportFragment", "mReportType:" + mReportType);
		switch (mReportType) {
		case 1:
		case 2:
			Log.d("StudentReportFragment", "显示5条目");
			mFiveItem.setVisibility(View.VISIBLE);
			initFiveItemView();
			break;
        case 3:
		case 4:
		case 5:
		case 7:
        case 8:
		case 9:
			Log.d("StudentReportFragment", "显示6条目");
			mSixItem.setVisibility(View.VISIBLE);
			initSixItemView(mReportType);
			break;
		case 6:
			Log.d("StudentReportFragment", "显示4条目");
			mFourItem.setVisibility(View.VISIBLE);
			initFourItemView();
			break;
		default:
			Log.d("StudentReportFragment", "mReportType:"+mReportType);
			break;
		}
	}

	/**
	 * Runs after getDataIsEmpty, so the work and exam flags are already set. If homework data is
	 * empty, the homework block is hidden, the container is cut to 130dp and the exam block loses
	 * its margins so it moves up.
	 */
	private void initFiveItemView(){

		LinearLayout mLlFiveItems = (LinearLayout) mFiveItem.findViewById(R.id.ll_fiveItems);
		LinearLayout ll_five_homeWork_item = (LinearLayout) mFiveItem.findViewById(R.id.ll_five_homeWork_item);
		LinearLayout ll_five_exam_item = (LinearLayout) mFiveItem.findViewById(R.id.ll_five_exam_item);
		mLastHomeWorkCorrectRate =(TextViewForImpact) mFiveItem.findViewById(R.id.tv_firstNumber);
		mAverageSubmissionRate =(TextViewForImpact) mFiveItem.findViewById(R.id.tv_secondNumber);
		mAverageCorrectRate =(TextViewForImpact) mFiveItem.findViewById(R.id.tv_thirdNumber);
		mLastExamResult =(TextViewForImpact) mFiveItem.findViewById(R.id.tv_fourNumber);
		mAverageExamResult =(TextViewForImpact) mFiveItem.findViewById(R.id.tv_fiveNumber);

		if (mIsWorkDataEmpty) {
			//只显示考试数据
			ll_five_homeWork_item.setVisibility(View.GONE);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLlFiveItems.getLayoutParams();
			layoutParams.height= UtilMethod.dp2px(mReportActivity,130);
			LinearLayout.LayoutParams layoutParamsExam = (LinearLayout.LayoutParams) ll_five_exam_item
					.getLayoutParams();
			layoutParamsExam.setMargins(0,0,0,0);

		}
		// If exam data is empty, the exam block is hidden and the container gets the same 130dp
		// height. If both flags are set, both blocks are hidden but this container itself stays
		// visible.
		if (mIsExamDataEmpty) {
			//只显示作业数据
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLlFiveItems.getLayoutParams();
			layoutParams.height= UtilMethod.dp2px(mReportActivity,130);
			ll_five_exam_item.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds six values and chooses between the one-line and two-line label views. Types 5, 7, 8
	 * and 9 use the two-line labels.
	 */
	private void initSixItemView(int reportType){

		RelativeLayout Rl_sixItems = (RelativeLayout) mSixItem.findViewById(R.id.Rl_sixItems);
		LinearLayout ll_six_homeWork_item = (LinearLayout) mSixItem.findViewById(R.id.ll_six_homeWork_item);
		LinearLayout ll_six_exam_item = (LinearLayout) mSixItem.findViewById(R.id.ll_six_exam_item);

		mLastHomeWorkCorrectRate =(TextViewForImpact) mSixItem.findViewById(R.id.tv_firstNumber);
		mAverageSubmissionRate =(TextViewForImpact) mSixItem.findViewById(R.id.tv_secondNumber);
        TextView tv_firstOneLine = (TextView) mSixItem.findViewById(R.id.tv_firstOneLine);
        TextView tv_firstTwoLine= (TextView) mSixItem.findViewById(R.id.tv_firstTwoLine);
        TextView tv_secondOneLine = (TextView) mSixItem.findViewById(R.id.tv_secondOneLine);
        TextView tv_secondTwoLine= (TextView) mSixItem.findViewById(R.id.tv_secondTwoLine);
        TextView tv_thirdOneLine = (TextView) mSixItem.findViewById(R.id.tv_thirdOneLine);
        TextView tv_thirdTwoLine= (TextView) mSixItem.findViewById(R.id.tv_thirdTwoLine);
		mAverageCorrectRate =(TextViewForImpact) mSixItem.findViewById(R.id.tv_thirdNumber);
		mLastExamResult =(TextViewForImpact) mSixItem.findViewById(R.id.tv_fourNumber);
		mRanking =(TextView) mSixItem.findViewById(R.id.tv_fiveNumber);
		mRankingChange =(TextView) mSixItem.findViewById(R.id.tv_sixNumber);

        mTv_sign = (TextView) mSixItem.findViewById(R.id.tv_sign);

        // Each label exists in both forms, and exactly one form of each is made visible.
        if(reportType!=5&&reportType!=7&&reportType!=8&&reportType!=9){
            tv_firstOneLine.setVisibility(View.VISIBLE);
            tv_secondOneLine.setVisibility(View.VISIBLE);
            tv_thirdOneLine.setVisibility(View.VISIBLE);
            tv_firstTwoLine.setVisibility(View.GONE);
            tv_secondTwoLine.setVisibility(View.GONE);
            tv_thirdTwoLine.setVisibility(View.GONE);
        }else{
            tv_firstOneLine.setVisibility(View.GONE);
            tv_secondOneLine.setVisibility(View.GONE);
            tv_thirdOneLine.setVisibility(View.GONE);
            tv_firstTwoLine.setVisibility(View.VISIBLE);
            tv_secondTwoLine.setVisibility(View.VISIBLE);
            tv_thirdTwoLine.setVisibility(View.VISIBLE);
        }

		if (mIsWorkDataEmpty) {
			//只显示考试数据
			ll_six_homeWork_item.setVisibility(View.GONE);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) Rl_sixItems.getLayoutParams();
			layoutParams.height= UtilMethod.dp2px(mReportActivity,130);
			LinearLayout.LayoutParams layoutParamsExam = (LinearLayout.LayoutParams) ll_six_exam_item
					.getLayoutParams();
			layoutParamsExam.setMargins(0,0,0,0);

		}
		// The two-line labels need more room, so when only homework remains the container is 142dp
		// instead of 130dp.
		if (mIsExamDataEmpty) {
			//只显示作业数据
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) Rl_sixItems.getLayoutParams();
            if(reportType!=5&&reportType!=7&&reportType!=8&&reportType!=9){
                layoutParams.height= UtilMethod.dp2px(mReportActivity, 130);
            }else{
                layoutParams.height= UtilMethod.dp2px(mReportActivity, 142);
            }
			ll_six_exam_item.setVisibility(View.GONE);
		}
		// Unlike the four- and five-item layouts, this one hides its whole container when both
		// homework and exam data are empty.
		if (mIsWorkDataEmpty && mIsExamDataEmpty) {
			mSixItem.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds four plain TextViews and applies the same hide-and-shrink rules as the other layouts,
	 * but with a height of 128dp.
	 */
	private void initFourItemView(){

		LinearLayout ll_fourItems = (LinearLayout) mFourItem.findViewById(R.id.ll_fourItems);
		LinearLayout ll_four_homeWork_item = (LinearLayout) mFourItem.findViewById(R.id.ll_four_homeWork_item);
		LinearLayout ll_four_exam_item = (LinearLayout) mFourItem.findViewById(R.id.ll_four_exam_item);

		mHomeWorkTotal = (TextView) mFourItem.findViewById(R.id.tv_firstNumber);
		mHomeWorkCorrectRate =(TextView) mFourItem.findViewById(R.id.tv_secondNumber);
		mExamTotal =(TextView)  mFourItem.findViewById(R.id.tv_fourNumber);
		mExamAverage =(TextView) mFourItem.findViewById(R.id.tv_fiveNumber);

		if (mIsWorkDataEmpty) {
			//只显示考试数据
			ll_four_homeWork_item.setVisibility(View.GONE);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_fourItems.getLayoutParams();
			layoutParams.height= UtilMethod.dp2px(mReportActivity,128);
			LinearLayout.LayoutParams layoutParamsExam = (LinearLayout.LayoutParams) ll_four_exam_item
					.getLayoutParams();
			layoutParamsExam.setMargins(0,0,0,0);

		}
		if (mIsExamDataEmpty) {
			//只显示作业数据
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_fourItems.getLayoutParams();
			layoutParams.height= UtilMethod.dp2px(mReportActivity,128);
			ll_four_exam_item.setVisibility(View.GONE);
		}
	}


	/**
	 * Posts the detail request. On success responselistener handles the body, and errors go to
	 * BaseFragment's errorListener.
	 */
	public void getDetailData() {

		StringRequest request = new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.school-report.example/yjymobile/student-report/index-detail"), responselistener(), errorListener()) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley calls this when it builds the request body, so the activity's ids are
				// read at send time. Because "" + subjectId is used, a null subjectId is sent as
				// the text "null".
				return new ApiParams().with("teacherId",mReportActivity.getTeacherId())
						.with("classId", mReportActivity.getClassId())
						.with("studentId",mReportActivity.getStudentId())
						.with("subjectId","" + subjectId);
			}
		};
		executeRequest(request,true);
	}
	/**
	 * The five calls must stay in this order. getDataIsEmpty sets the flags that the layout choice
	 * and visibility rules read, and hideSpaceView removes the loading view only after everything
	 * is laid out. If the response fails responseIsTrue, or parses to null, the loading view stays
	 * visible.
	 */
	private Response.Listener<String> responselistener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (responseIsTrue(response)) {
					studentReportDetailInfoBean = gson.fromJson(response, StudentReportDetailInfoBean.class);
					if (studentReportDetailInfoBean != null){
						getDataIsEmpty();
						setDetails(studentReportDetailInfoBean);
						initFragment();
						getKnowledgeData();
						hideSpaceView();
					}
				}

			}
		};
	}

	/**
	 * Precondition: examData, homeworkData.sectionData and exerciseData.sectionData must be
	 * non-null. Example: examCount 0, homework term 5 and exercise term 0 give all-empty false,
	 * exam-empty true, work-empty false and exercise-empty true.
	 */
	private void getDataIsEmpty() {
		mIsAllDataEmpty = false;

		Log.d("aa","studentReportDetailInfoBean.examData.examCount =" +
				studentReportDetailInfoBean.examData.examCount +
				"  studentReportDetailInfoBean.homeworkData.sectionData.term = "+
                studentReportDetailInfoBean.homeworkData.sectionData.term +
				"  studentReportDetailInfoBean.exerciseData.sectionData.term = " +
				studentReportDetailInfoBean.exerciseData.sectionData.term);
		// Data counts as all empty only when all three counts are zero or below. Otherwise at
		// least one section is shown.
		if (studentReportDetailInfoBean.examData.examCount <= 0
				&& studentReportDetailInfoBean.homeworkData.sectionData.term <= 0
				&& studentReportDetailInfoBean.exerciseData.sectionData.term <= 0) {
			mIsAllDataEmpty = true;
		}
		if (studentReportDetailInfoBean.examData.examCount <= 0) {
			mIsExamDataEmpty = true;
		}
		if (studentReportDetailInfoBean.homeworkData.sectionData.term <= 0) {
			mIsWorkDataEmpty = true;
		}
		if (studentReportDetailInfoBean.exerciseData.sectionData.term <= 0) {
			mIsExerciseEmpty = true;
		}

	}

	/**
	 * The knowledge section is shown for any examCount other than 0. A negative count shows it
	 * here, but getKnowledgeData, which runs just after, hides it again because it requires a
	 * count above 0.
	 */
	private void setDetails(StudentReportDetailInfoBean studentReportDetailInfoBean) {
		if (!mIsAllDataEmpty) {
            chooseReportItemLayout();
			if (studentReportDetailInfoBean.examData.examCount==0){
				Log.d("StudentReportFragment", "知识点取消");
				fragment_student_knowledge_ll.setVisibility(View.GONE);
			}else{
				fragment_student_knowledge_ll.setVisibility(View.VISIBLE);
			}
			chooseLayoutData(studentReportDetailInfoBean);
		} else {
			// When all data is empty, no summary layout is chosen, so its number fields are never
			// bound.
			mReportItem.setVisibility(View.GONE);
			mRl_noData.setVisibility(View.VISIBLE);
		}
	}

    @SuppressLint("SetTextI18n")
    private void chooseLayoutData(StudentReportDetailInfoBean studentReportDetailInfoBean) {
		switch (mReportType) {
			case 1:
			case 2:
				if (mIsEmptySubject) {
					mLastHomeWorkCorrectRate.setText("0");
					mAverageSubmissionRate.setText("0");
					mAverageCorrectRate.setText("0");
					mLastExamResult.setText(0);
					mAverageExamResult.setText("0");
				}else {
					// The (int) cast truncates rather than rounds. A rate of 87.9 is shown as
					// "87".
					String rightRate = String.valueOf((int)studentReportDetailInfoBean.recentHomeworkDone.rightRate);
					mLastHomeWorkCorrectRate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, StringUtil.getTextSize(rightRate));
					mLastHomeWorkCorrectRate.setText(rightRate);

					String weekHwSubmitRate = String.valueOf((int)studentReportDetailInfoBean.weekHwSubmitRate);
					mAverageSubmissionRate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, StringUtil.getTextSize(weekHwSubmitRate));
					mAverageSubmissionRate.setText(weekHwSubmitRate);

					String weekHwRightRate = String.valueOf((int)studentReportDetailInfoBean.weekHwRightRate);
					mAverageCorrectRate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, StringUtil.getTextSize(weekHwRightRate));
					mAverageCorrectRate.setText(weekHwRightRate);

					String score = UtilMethod.getScore(studentReportDetailInfoBean.recentExamDone.score);
					mLastExamResult.setTextSize(TypedValue.COMPLEX_UNIT_DIP, StringUtil.getTextSize(score));
					mLastExamResult.setText(score);

					String examAverageScore = UtilMethod.getScore(studentReportDetailInfoBean.examAverageScore);
					mAverageExamResult.setTextSize(TypedValue.COMPLEX_UNIT_DIP, StringUtil.getTextSize(examAverageScore));
					mAverageExamResult.setText(examAverageScore);
				}

				break;
			case 3:
			case 4:
			case 5:
			case 7:
            case 8:
            case 9:
				if (mIsEmptySubject) {
					mLastHomeWorkCorrectRate.setText("0");
					mAverageSubmissionRate.setText("0");
					mAverageCorrectRate.setText("0");
					mLastExamResult.setText("0");
					mRanking.setText("0");
					mRankingChange.setText("0");
				}else {
					String rightRate = String.valueOf((int)studentReportDetailInfoBean.recentHomeworkDone.rightRate);
					mLastHomeWorkCorrectRate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, StringUtil.getTextSize(rightRate));
					mLastHomeWorkCorrectRate.setText(rightRate);

					String weekHwSubmitRate = String.valueOf((int)studentReportDetailInfoBean.weekHwSubmitRate);
					mAverageSubmissionRate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, StringUtil.getTextSize(weekHwSubmitRate));
					mAverageSubmissionRate.setText(weekHwSubmitRate);

					String weekHwRightRate = String.valueOf((int)studentReportDetailInfoBean.weekHwRightRate);
					mAverageCorrectRate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, StringUtil.getTextSize(weekHwRightRate));
					mAverageCorrectRate.setText(weekHwRightRate);

					String score = UtilMethod.getScore(studentReportDetailInfoBean.recentExamDone.score);
					mLastExamResult.setTextSize(TypedValue.COMPLEX_UNIT_DIP, StringUtil.getTextSize(score));
					mLastExamResult.setText(score);

					// classRank is shown as it comes, with no cast applied.
					String classRank = String.valueOf(studentReportDetailInfoBean.recentExamDone.classRank);
					mRanking.setTextSize(TypedValue.COMPLEX_UNIT_DIP, StringUtil.getTextSize(classRank));
					mRanking.setText(classRank);

					String rateChange = String.valueOf(studentReportDetailInfoBean.recentExamDone.rateChange);
                    // A positive change shows a separate "+" view next to the number, for example
                    // "+" and "3". A negative change carries its own minus sign, so -2 shows as
                    // "-2" with the sign view hidden. Zero shows "0" and keeps the current text
                    // size.
                    if(studentReportDetailInfoBean.recentExamDone.rateChange>0){
                        mTv_sign.setText("+");
                        mTv_sign.setVisibility(View.VISIBLE);
                        mRankingChange.setTextSize(TypedValue.COMPLEX_UNIT_DIP, StringUtil.getTextSize(rateChange));
                        mRankingChange.setText(rateChange);
                    }else if(studentReportDetailInfoBean.recentExamDone.rateChange<0){
                        mTv_sign.setVisibility(View.GONE);
                        mRankingChange.setTextSize(TypedValue.COMPLEX_UNIT_DIP, StringUtil.getTextSize(rateChange));
                        mRankingChange.setText(rateChange);
                    }else{
                        mTv_sign.setVisibility(View.GONE);
                        mRankingChange.setText("0");
                    }
				}
			break;
			case 6:
				if (mIsEmptySubject) {
					mHomeWorkTotal.setText("0");
					mHomeWorkCorrectRate.setText("0");
					mExamTotal.setText("0");
					mExamAverage.setText("0");
				}else {
					// In this case rightRate is converted without the (int) cast used by the other
					// layouts.
					String term = String.valueOf(studentReportDetailInfoBean.homeworkData.sectionData.term);
					mHomeWorkTotal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, StringUtil.getTextSize(term));
					mHomeWorkTotal.setText(term);

					String rightRate = String.valueOf(studentReportDetailInfoBean.recentHomeworkDone.rightRate);
					mHomeWorkCorrectRate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, StringUtil.getTextSize(rightRate));
					mHomeWorkCorrectRate.setText(rightRate);

					String examCount = String.valueOf(studentReportDetailInfoBean.examData.examCount);
					mExamTotal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, StringUtil.getTextSize(examCount));
					mExamTotal.setText(examCount);

					String examAverageScore = UtilMethod.getScore(studentReportDetailInfoBean.examAverageScore);
					mExamAverage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, StringUtil.getTextSize(examAverageScore));
					mExamAverage.setText(examAverageScore);
				}

			break;
		}
	}

	/**
	 * Each child fragment is added in its own transaction. Homework is added when term is above 0,
	 * exam when examCount is above 0, and exercise when its term is above 0. A missing homework or
	 * exam chart instead reveals its placeholder image.
	 */
	private void initFragment() {

		// The child manager ties these fragments to this fragment's lifecycle instead of the
		// activity's.
		mChildFragmentManager  = getChildFragmentManager();
		if (studentReportDetailInfoBean.homeworkData.sectionData.term > 0){
			StudentReportHomeWorkFragment fragment = new StudentReportHomeWorkFragment
					(studentReportDetailInfoBean.homeworkData.rightChartUrl,subjectId + "",mScrollView,studentReportDetailInfoBean.homeworkData .sectionData,this);
			FragmentTransaction fragmentTransaction = mChildFragmentManager.beginTransaction().add(R.id.fl_homeworkFragment, fragment);
			fragmentTransaction.commit();
		}else {
			//没有作业统计图
			Log.d("StudentReportFragment", "111111111");
			mRl_statistics.setVisibility(View.VISIBLE);
			mWorkStatistics.setVisibility(View.VISIBLE);
		}
		if (studentReportDetailInfoBean.examData.examCount > 0){
			StudentReportExamFragment examFragment = new StudentReportExamFragment(studentReportDetailInfoBean.examData,
					subjectId + "",mScrollView,studentReportDetailInfoBean.examData.examCount);
			FragmentTransaction fragmentTransaction = mChildFragmentManager.beginTransaction().add(R.id.fl_examFragment, examFragment);
			fragmentTransaction.commit();
		}else {
			//没有考试统计图
			Log.d("StudentReportFragment", "22222222222");
			mRl_statistics.setVisibility(View.VISIBLE);
			mExamStatistics.setVisibility(View.VISIBLE);
		}
		// With all three counts at zero or below, this hides the placeholders that the two
		// branches above just revealed and shows the no-data view.
		if (studentReportDetailInfoBean.homeworkData.sectionData.term <= 0
				&& studentReportDetailInfoBean.examData.examCount <= 0
				&& studentReportDetailInfoBean.exerciseData.sectionData.term <= 0){
			//没有统计图  显示空白页面
			Log.d("StudentReportFragment", "33333333333");
			mRl_statistics.setVisibility(View.GONE);
			mRl_noData.setVisibility(View.VISIBLE);
		}
		if (studentReportDetailInfoBean.exerciseData.sectionData.term > 0){
			StudentReportExerciseFragment examFragment = new StudentReportExerciseFragment(studentReportDetailInfoBean.exerciseData,
					subjectId + "",mScrollView,studentReportDetailInfoBean.recentExerciseDone);
			FragmentTransaction fragmentTransaction = mChildFragmentManager.beginTransaction().add(R.id.fl_exerciseFragment, examFragment);
			fragmentTransaction.commit();
		}else {
			//没有练习统计图
			Log.d("StudentReportFragment", "4444444444444");
			// Example: homework term 4, examCount 0 and exercise term 0. The exam placeholder
			// shown above is hidden again here.
			if (studentReportDetailInfoBean.homeworkData.sectionData.term > 0
					&& studentReportDetailInfoBean.examData.examCount <= 0){
				mRl_statistics.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Rebuilds the knowledge tabs from scratch: old titles are removed, old colours reset and old
	 * fragments removed in one transaction. New tabs are then added for the last 3 exams (count of
	 * at least 3), the last 10 (at least 10) and all exams (above 0). With examCount 5 there are
	 * two tabs, the 3-exam tab at position 0 and the all-exams tab at position 1. With 12 there
	 * are three.
	 */
	public void getKnowledgeData() {
		if (studentReportDetailInfoBean.examData.examCount > 0) {
			mLlZhishiTitle.removeAllViews();
			cancelTextViewColor();
			mTextViews.clear();
			if (knowledgeFragments.size() > 0) {
				fm = getChildFragmentManager();
				transaction = fm.beginTransaction();
				for (int i = 0; i < knowledgeFragments.size(); i++) {
					transaction.remove(knowledgeFragments.get(i));
				}
				transaction.commit();
			}
			knowledgeFragments.clear();


			if (studentReportDetailInfoBean != null) {
				if (studentReportDetailInfoBean.examData != null) {
					if (studentReportDetailInfoBean.examData.examCount >= 3) {
						// The flag becomes the times parameter of the chart address, and the same
						// value is passed to the fragment as text.
						String knowledgeGenChartUrl = ProcessKnowledgeUrl(studentReportDetailInfoBean.knowledgeData.knowledgeGenChartUrl, 3);
						StudentReportKnowledgeFragment studentReportKnowledgeFeagment = new StudentReportKnowledgeFragment(knowledgeGenChartUrl, subjectId, "3", studentReportDetailInfoBean.examData.examCount);
						knowledgeFragments.add(studentReportKnowledgeFeagment);
						View titleView = LayoutInflater.from(getContext()).inflate(R.layout.item_report_zhishi_title, null);
						ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(mTitleWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
						titleView.setLayoutParams(layoutParams);
						TextView mTvTitle = (TextView) titleView.findViewById(R.id.item_tv_report_title);
						mTextViews.add(mTvTitle);
						String text;
						if (mReportType == 6) {
							text = "最后三次";
						} else {
							text = "近三次";
						}
						mTvTitle.setText(text);
						// The position is read before addView, so it equals this tab's index in
						// knowledgeFragments and in mTextViews.
						final int position = mLlZhishiTitle.getChildCount();
						mTvTitle.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// The cursor target is the tab's left edge. With 252-pixel tabs,
								// tapping position 2 slides the cursor to 504.
								setZhishiClick(position, mTitleWidth * position);
							}
						});
						mLlZhishiTitle.addView(titleView);
					}
					if (studentReportDetailInfoBean.examData.examCount >= 10) {
						String knowledgeGenChartUrl = ProcessKnowledgeUrl(studentReportDetailInfoBean.knowledgeData.knowledgeGenChartUrl, 10);
						StudentReportKnowledgeFragment studentReportKnowledgeFeagment = new StudentReportKnowledgeFragment(knowledgeGenChartUrl, subjectId, "10", studentReportDetailInfoBean.examData.examCount);
						knowledgeFragments.add(studentReportKnowledgeFeagment);
						View titleView = LayoutInflater.from(getContext()).inflate(R.layout.item_report_zhishi_title, null);
						ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(mTitleWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
						titleView.setLayoutParams(layoutParams);
						TextView mTvTitle = (TextView) titleView.findViewById(R.id.item_tv_report_title);
						mTextViews.add(mTvTitle);
						String text;
						if (mReportType == 6) {
							text = "最后十次";
						} else {
							text = "近十次";
						}
						mTvTitle.setText(text);
						final int position = mLlZhishiTitle.getChildCount();
						mTvTitle.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								setZhishiClick(position, mTitleWidth * position);
							}
						});
						mLlZhishiTitle.addView(titleView);
					}
					if (studentReportDetailInfoBean.examData.examCount > 0) {
						String knowledgeGenChartUrl = ProcessKnowledgeUrl(studentReportDetailInfoBean.knowledgeData.knowledgeGenChartUrl, -1);
						StudentReportKnowledgeFragment studentReportKnowledgeFeagment = new StudentReportKnowledgeFragment(knowledgeGenChartUrl, subjectId, "-1", studentReportDetailInfoBean.examData.examCount);
						knowledgeFragments.add(studentReportKnowledgeFeagment);
						View titleView = LayoutInflater.from(getContext()).inflate(R.layout.item_report_zhishi_title, null);
						ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(mTitleWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
						titleView.setLayoutParams(layoutParams);
						TextView mTvTitle = (TextView) titleView.findViewById(R.id.item_tv_report_title);
						mTextViews.add(mTvTitle);
						String text;
						if (mReportType == 7) {
							text = "本学期";
						} else {
							text = "全部";
						}
						mTvTitle.setText(text);
						final int position = mLlZhishiTitle.getChildCount();
						mTvTitle.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								setZhishiClick(position, mTitleWidth * position);
							}
						});
						mLlZhishiTitle.addView(titleView);
					}
					// fragment到activity事务管理器
					fm = getChildFragmentManager();
					// 开启事务
					transaction = fm.beginTransaction();
					// 将fargment添加到事务中
					for (int i = 0; i < knowledgeFragments.size(); i++) {
						// All tabs share the fl_report_zhishi container. Hiding every tab except
						// the first means only the first tab is visible after the commit.
						transaction.add(R.id.fl_report_zhishi, knowledgeFragments.get(i));
						if (i != 0) {
							// 只显示第一个fragment
							transaction.hide(knowledgeFragments.get(i));
						}
					}
					// 提交事务
					transaction.commit();
					if (knowledgeFragments.size() > 0) {
						// Selecting the first tab resets the cursor: its left margin becomes one
						// eighth of the screen width less 33dp, and knowledge_offset_from and the
						// image matrix are returned to zero offset. With a 1080-pixel screen the
						// margin is 135 pixels less 33dp.
						mTextViews.get(0).setTextColor(Color.parseColor("#4f5186"));
						RelativeLayout.LayoutParams knowledge_para;
						knowledge_para = (RelativeLayout.LayoutParams) fragment_student_knowledge_cursor.getLayoutParams();
						knowledge_para.leftMargin = UtilMethod.getScreenWidth(activity) / 8 - UtilMethod.dp2px(activity, 33);
						fragment_student_knowledge_cursor.setLayoutParams(knowledge_para);
						knowledge_offset_from = 0;
						Matrix knowledge_matrix = new Matrix();
						knowledge_matrix.postTranslate(knowledge_offset_from, 0);
						fragment_student_knowledge_cursor.setImageMatrix(knowledge_matrix);
					}
				}
			}
		}else {
			// With no exams, the whole knowledge section is hidden.
			fragment_student_knowledge_ll.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds the exercise fragment the same way as initFragment does. It needs
	 * mChildFragmentManager, which initFragment sets.
	 */
	private void initExerciseFragment(){
		StudentReportExerciseFragment examFragment = new StudentReportExerciseFragment(studentReportDetailInfoBean.exerciseData,
				subjectId + "",mScrollView,studentReportDetailInfoBean.recentExerciseDone);
		FragmentTransaction fragmentTransaction = mChildFragmentManager.beginTransaction().add(R.id.fl_exerciseFragment, examFragment);
		fragmentTransaction.commit();
	}

	/**
	 * Highlights the tapped title and slides the cursor from knowledge_offset_from to offsetting
	 * over 100ms. setFillAfter keeps the cursor at the end position. Only when the slide ends does
	 * a new transaction on fm show the tapped fragment. knowledge_offset_from is updated as soon
	 * as the animation starts, so a second tap within the 100ms starts from the new target, not
	 * from the cursor's on-screen position.
	 */
	private void setZhishiClick(final int position, final float offsetting) {
		cancelTextViewColor();
		mTextViews.get(position).setTextColor(Color.parseColor("#4f5186"));
		// 定义动画
		Animation animation = new TranslateAnimation(knowledge_offset_from, offsetting, 0, 0);
		// 动画结束后保持状态为最后状态
		animation.setFillAfter(true);
		// 设置动画的持续时间
		animation.setDuration(100);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// fm was set by getKnowledgeData, which must have run before any tab can be
				// tapped.
				transaction = fm.beginTransaction();
				hideFragment(transaction);
				transaction.show(knowledgeFragments.get(position));
				transaction.commit();

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		// 滑动
		fragment_student_knowledge_cursor.startAnimation(animation);
		// 记录当前偏移量
		knowledge_offset_from = offsetting;
	}

	/**
	 * 隐藏所有知识点fragment
	 * @param transaction
	 */
	private void hideFragment(FragmentTransaction transaction) {
		// Hiding every fragment and then showing one in the same transaction leaves exactly one
		// knowledge fragment visible after the commit.
		for (int i = 0; i < knowledgeFragments.size(); i++) {
			transaction.hide(knowledgeFragments.get(i));
		}
	}

	/**
	 * 重置标题颜色
	 */
	private void cancelTextViewColor() {
		// Resets every title to the text_report_zhishi colour list. The selected title is then
		// recoloured by the caller.
		for (TextView view : mTextViews) {
            ColorStateList csl = getContext()
					.getResources().getColorStateList(
                            R.color.text_report_zhishi);
			if (csl != null) {
				view.setTextColor(csl);
			}
		}
	}
	/**
	 * Appends "&times=" followed by the flag, so url must already carry a query string. Flags
	 * other than -1, 3 and 10 return an empty string, and a null url yields "null&times=...".
	 */
	private String ProcessKnowledgeUrl(String url,int flag)
	{
		String urlNew="";

		if (flag==-1)
		{
			urlNew=url+"&times=-1";
		}
		else if (flag==3)
		{
			urlNew=url+"&times=3";
		}
		else if (flag==10)
		{
			urlNew=url+"&times=10";
		}

		return urlNew;
	}

	/**
	 * Called on the empty-subject path and after a successful parse.
	 */
	public void hideSpaceView() {
		mLoadingView.setVisibility(View.GONE);
	}
}
