/*
 * Shows a per-subject class report for one teacher and class, with one ClassReportFragment per
 * subject that the user switches between on a horizontal subject strip. onCreate reads the
 * teacher, class and subject list from the Intent, then requests the main report for the first
 * subject. Each reply is routed by the ClassReportRequestCode it was sent with. Based on the
 * counts in the main report, that reply triggers further requests for homework periods, exam data
 * and high-error knowledge points, and each of those replies is parsed with Gson and pushed into
 * the fragment cached for its subject. The selected subject (mSubjectId) and the chosen term
 * (mHistoryTermName, mbtime, metime, mIsCurrentTerm) are shared by every request builder and click
 * handler, so a term chosen in the popup applies to all later requests.
 */
package com.ralrinex.yjy.classes.controler.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.application.YueApplication;
import com.ralrinex.yjy.classes.controler.ClassListPageActivity;
import com.ralrinex.yjy.classes.controler.StudentListPageActivity;
import com.ralrinex.yjy.classes.model.bean.HistoryTermBean;
import com.ralrinex.yjy.classes.model.report.BaseStudent;
import com.ralrinex.yjy.classes.model.report.ClassReportBean;
import com.ralrinex.yjy.classes.model.report.ClassReportExamBean;
import com.ralrinex.yjy.classes.model.report.ClassReportHomeworkBean;
import com.ralrinex.yjy.classes.model.report.KnowledgeBean;
import com.ralrinex.yjy.classes.model.report.SubjectItemsEntity;
import com.ralrinex.yjy.classes.ui.adapter.report.SubjectsHorizontalScrollViewAdapter;
import com.ralrinex.yjy.classes.widget.report.SubjectsHorizontalScrollView;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.widget.PopListItemView;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.mark.exam.control.exam_student.StudentPaperDeatilsActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Handles the two back buttons and the term-select button itself; clicks coming from inside a
 * fragment arrive through the listener set in getFragment.
 */
public class ClassReportActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Used as the log tag when a response fails to parse.
	 */
	private String TAG = getClass().getSimpleName().toString();

	private final static String EXTRA_CLASS_REPORT_SUBJECT_LIST = "class_report_subject_list";// 添加科目列表
	private final static String EXTRA_CLASS_REPORT_TEACHER_ID = "class_report_teacher_id";// 老师id
	private final static String EXTRA_CLASS_REPORT_CLASS_ID = "class_report_class_id";// 班级id
	private final static String EXTRA_CLASS_REPORT_IS_MASTER = "class_report_is_master";// 老师身份是否是班主任
	private final static String EXTRA_CLASS_REPORT_AGENCYCLASSNAME = "class_report_agencyClassName";// 机构班级名称

	/**
	 * Caches one fragment per subject, created lazily by getFragment. Every lookup walks the keys
	 * and compares subjectId, so it never depends on how SubjectItemsEntity defines equals or
	 * hashCode.
	 */
	private HashMap<SubjectItemsEntity, Fragment> mMapSubjectFragment = new HashMap<SubjectItemsEntity, Fragment>();
	/**
	 * Passed to the fragment's update calls; becomes false once a past term is picked in the term
	 * popup.
	 */
	private boolean mIsCurrentTerm = true;//是否获取当前学期
	/**
	 * Sent as historyTermName with the main report. It is null until a term is picked, "" for the
	 * current term, and otherwise the picked term's name.
	 */
	private String mHistoryTermName;
	private int mTeacherId = 0;
	private int mClassId = 0;
	/**
	 * A value of 0 means no subject, and every request method returns early for subject 0, so an
	 * empty subject list produces no network calls.
	 */
	private int mSubjectId = 0;//默认
	private List<SubjectItemsEntity> mListSubject = new ArrayList<>();
	private boolean mIsMaster = false;
	/**
	 * mbtime and metime hold the begin and end times of the term picked in the popup. They are
	 * read when request parameters are built and when other report screens are launched.
	 */
	private String mbtime;
	private String metime;
	private  String mAgencyClassName;
	private TextView mTextViewYear;
	RelativeLayout mRelativeLayoutReportTitleHead;
	ImageButton mImageButtonBack;//返回按钮
	ImageButton mImageButtonBackSubject;//返回按钮
	SubjectsHorizontalScrollView mSubjectsHorizontalScrollView;
	SubjectsHorizontalScrollViewAdapter mSubjectsHorizontalScrollViewAdapter;
	private PopListItemView mViewPoP;
	private View mButtonSelectTerm;
	private View mViewMainTitle;

	/**
	 * Packs the arguments into extras for getExtraArgument. The list goes in as a Serializable
	 * cast, so its runtime type must be serializable. A null list adds no extra, and the receiver
	 * then falls back to an empty list.
	 */
	public static void launch(Activity activity,int teacherId,int classId,List<SubjectItemsEntity> mListSubject,boolean isMaster, String agencyClassName)
	{
		Intent intent = new Intent(activity, ClassReportActivity.class);
		intent.putExtra(EXTRA_CLASS_REPORT_TEACHER_ID, teacherId);
		intent.putExtra(EXTRA_CLASS_REPORT_CLASS_ID, classId);
		intent.putExtra(EXTRA_CLASS_REPORT_AGENCYCLASSNAME, agencyClassName);
		if (mListSubject != null)
			intent.putExtra(EXTRA_CLASS_REPORT_SUBJECT_LIST, (Serializable)mListSubject);
		intent.putExtra(EXTRA_CLASS_REPORT_IS_MASTER,isMaster);
		activity.startActivity(intent);
	}

	/**
	 * Holds the term-period homework request from the latest main-report reply, so
	 * requestJsHomeWork can resend it with a different time range.
	 */
	private ClassReportRequestCode mCurrentRequestCode;

	/**
	 * The order here matters: getExtraArgument sets mListSubject and mSubjectId, findViews must
	 * run before initSubjectListUI touches the views, and addFragment needs the default subject
	 * id.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_report);
		getExtraArgument();//获取传递的参数
		findViews();
		initSubjectListUI();//设置科目列表UI
		addFragment(mSubjectId);//显示第一个科目

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_title_back:
			case R.id.image_button_back_whitespecial:
				// Both back buttons close the report, whichever of them the subject-count check in
				// initSubjectListUI made visible.
				finish();
				break;
			case R.id.btn_bgofgrade:
				// Opens the term list; the item listener installed in classHistoryTerms hides it
				// again after a choice.
				mViewPoP.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * 初始化UI控件
	 */
	private void findViews() {
		mRelativeLayoutReportTitleHead = (RelativeLayout) findViewById(R.id.rl_class_report_title_head);
		mImageButtonBackSubject = (ImageButton) findViewById(R.id.image_button_back_whitespecial);
		mImageButtonBack = (ImageButton) findViewById(R.id.btn_title_back);
		mButtonSelectTerm = findViewById(R.id.btn_bgofgrade);
		mViewMainTitle = findViewById(R.id.rl_main_title);
		mViewPoP = (PopListItemView) findViewById(R.id.pop_view);
		mTextViewYear = (TextView) findViewById(R.id.tv_year);

		mButtonSelectTerm.setOnClickListener(this);
		mImageButtonBack.setOnClickListener(this);
		mImageButtonBackSubject.setOnClickListener(this);

		mSubjectsHorizontalScrollView = (SubjectsHorizontalScrollView) findViewById(R.id.horizontal_scrollView_subjects);
	}

	/**
	 *	获取传递的参数
	 */

	private void getExtraArgument()
	{
		// A missing extra leaves the id at 0.
		mTeacherId = getIntent().getIntExtra(EXTRA_CLASS_REPORT_TEACHER_ID, 0);
		mClassId = getIntent().getIntExtra(EXTRA_CLASS_REPORT_CLASS_ID, 0);
		mIsMaster = getIntent().getBooleanExtra(EXTRA_CLASS_REPORT_IS_MASTER, false);//是否是班主任
		mAgencyClassName = getIntent().getStringExtra(EXTRA_CLASS_REPORT_AGENCYCLASSNAME);
		// A non-master user of type "1" sees only their own subjects. For example, subjects A
		// (isSelfSubject 1) and B (0) leave only A. Everyone else gets the full list.
		if(!mIsMaster && YueApplication.userType.equals("1")){
			List<SubjectItemsEntity> tempSubjectItems = (List<SubjectItemsEntity>) getIntent().getSerializableExtra(EXTRA_CLASS_REPORT_SUBJECT_LIST);
			if (tempSubjectItems != null)
			for (SubjectItemsEntity subjectItem : tempSubjectItems) {	//只保留isSelfSubject == 1的科目
				if(subjectItem.isSelfSubject == 1){
					mListSubject.add(subjectItem);			
				}
			}
		}else{
			mListSubject = (List<SubjectItemsEntity>)getIntent().getSerializableExtra(EXTRA_CLASS_REPORT_SUBJECT_LIST);
			// Replaces a missing list with an empty one, so later size() and loop calls on
			// mListSubject do not need null checks.
			if (mListSubject == null)
				mListSubject = new ArrayList<>();
		}
		// The first kept subject becomes the selected one. With no subjects mSubjectId stays 0 and
		// every request is skipped.
		if (mListSubject != null && mListSubject.size() > 0)
			mSubjectId = mListSubject.get(0).subjectId;
	}

	/**
	 * 请求班级报告数据
	 */
	private void requestClassReport(final ClassReportRequestCode requestCode)
	{
		if(requestCode.getSubjectId() == 0){	//因为subjectId=0没有获取到
			return;
		}
		// Volley calls getParams when it sends the request, so mTeacherId, mClassId,
		// mHistoryTermName, mbtime and metime are read at that moment, not when this method runs.
		executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.report-service.example/yjymobile/class-report/index"),
				responseListener(requestCode), errorListener()) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new ApiParams().with("teacherId", "" + mTeacherId).with("classId",
						"" + mClassId).with("subjectId",""+requestCode.getSubjectId()).with("historyTermName", mHistoryTermName)
						.with("btime", mbtime)
						.with("etime", metime);
				return params;
			}
		}, true);

		//获取历史学期列表
		if (YueApplication.userType.equals("1")){
			final ClassReportRequestCode code = new ClassReportRequestCode(ClassReportRequestCode.HTTP_RESPONSE_GET_HISTORY_TERMS, requestCode.getSubjectId(),1,0);
			executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.report-service.example/yjymobile/class/get-history-terms"),
					responseListener(code), errorListener()) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> params = new ApiParams().with("teacherId", "" + mTeacherId).with("classId",
							"" + mClassId);
					return params;
				}
			}, true);
		}

	}

	/**
	 * 请求作业数据
	 */
	public void requestClassReportHomework(final ClassReportRequestCode requestCode)
	{
		if(requestCode.getSubjectId() == 0){	//因为subjectId=0没有获取到
			return;
		}
		// Unlike the other requests, this one takes btime and etime from the request code, not the
		// activity fields. Those values were copied from mbtime and metime when the code was
		// built, or replaced later through setJs.
		executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.report-service.example/yjymobile/class-report/homework"),
				responseListener(requestCode), errorListener()) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new ApiParams().with("teacherId", "" + mTeacherId).with("classId",
						"" + mClassId).with("subjectId",""+requestCode.getSubjectId())
						.with("btime", "" + requestCode.getStartTime())
						.with("etime", "" + requestCode.getEndTime())
						.with("ctime", "" + requestCode.getcTime())
						.with("periodType", "" + requestCode.getPeriodType());
				return params;
			}
		}, true);
	}

	/**
	 * 请求试卷数据
	 */
	private void requestClassReportExam(final ClassReportRequestCode requestCode)
	{
		if(requestCode.getSubjectId() == 0){	//因为subjectId=0没有获取到
			return;
		}
		// "times" carries the code's exam count. The only exam request made, in
		// reportResponseOperation, uses EXAM_TYPE_ONCE.
		executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.report-service.example/yjymobile/class-report/exam"),
				responseListener(requestCode), errorListener()) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new ApiParams().with("teacherId", "" + mTeacherId).with("classId",
						"" + mClassId).with("subjectId", ""+requestCode.getSubjectId()).with("btime", mbtime)
						.with("etime", metime).with("times", ""+requestCode.getExamTimes());
				return params;
			}
		}, true);
	}

	/**
	 * 请求高频错题数据,times为2种示例表现，即最近考试的高频错误知识点数据，以及过去一段时间的高频
	 */
	private void requestClassReportErrorPoint(final ClassReportRequestCode requestCode)
	{
		if(requestCode.getSubjectId() == 0){	//因为subjectId=0没有获取到
			return;
		}
		// "times" selects the window of exams (1, 3, 10, or -1 for the term), and "limit" asks for
		// five knowledge points.
		executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.report-service.example/yjymobile/class-report/knowledge"),
				responseListener(requestCode), errorListener()) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new ApiParams().with("teacherId", "" + mTeacherId).with("classId",
						"" + String.valueOf(mClassId)).with("subjectId",""+String.valueOf(requestCode.getSubjectId())).with("times", ""+requestCode.getExamTimes())
						.with("btime", mbtime)
						.with("etime", metime)
						.with("limit", "5");
				return params;
			}
		}, true);
	}

	/**
	 * 不同的http请求对应不同的回调函数，根据原始请求标志位RequestCode处理接收到的数据
	 */
	private Response.Listener<String> responseListener (final ClassReportRequestCode requestCode)
	{
		// The returned listener captures its request code, so each reply knows its own type,
		// subject, period and exam window even when several requests are in flight at once.
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// progressDialog is dismissed on any reply, before the reply is dispatched.
				if(progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Log.i("main", "response " + "   ====ClassReportActivity====" +response);
				// A response type with no matching case is logged and then dropped.
				switch (requestCode.getResponseType()){
					case ClassReportRequestCode.HTTP_RESPONSE_GET_HISTORY_TERMS:
						classHistoryTerms(requestCode,response);
						break;
					case ClassReportRequestCode.HTTP_RESPONSE_REPORT:
						reportResponseOperation(requestCode,response);
						break;
					case ClassReportRequestCode.HTTP_RESPONSE_HOMEWORK:
						homeworkResponseOperation(requestCode,response);
						break;
					case ClassReportRequestCode.HTTP_RESPONSE_EXAM:
						examResponseOperation(requestCode,response);
						break;
					case ClassReportRequestCode.HTTP_RESPONSE_ERROR_POINT:
						errorPointResponseOperation(requestCode,response);
						break;
				}
			}
		};
	}

	/**
	 * 显示历史查询学期
	 * @param requestCode
	 * @param response
	 */
	private void classHistoryTerms(ClassReportRequestCode requestCode, String response){
		// The popup and its click listener both work on this same bean, so list positions and
		// indices into termItems line up.
		final HistoryTermBean termsBean = gson.fromJson(response, HistoryTermBean.class);
		if (termsBean != null && termsBean.termItems != null && termsBean.termItems.size() > 0 ){
			mButtonSelectTerm.setVisibility(View.VISIBLE);
			// A synthetic first entry with empty begin and end times stands for the current term,
			// so popup position 0 always means the current term.
			HistoryTermBean.TermBean nowTerm = termsBean.new TermBean("本学期","","");
			termsBean.termItems.add(0,nowTerm);
			mViewPoP.load(termsBean);
			// A new listener replaces the old one each time a term-list reply arrives.
			mViewPoP.getmLiseView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					HistoryTermBean.TermBean termBean = termsBean.termItems.get(position);
					// The current-term entry is recognised by its label text, which must match the
					// text inserted above.
					if (termBean.name.equals("本学期")){
						mHistoryTermName = "";
						mIsCurrentTerm = true;
					}else{
						mHistoryTermName = termBean.name;
						mIsCurrentTerm = false;
					}
					//加载学期对应的数据
					mbtime = termBean.btime;
					metime = termBean.etime;
					if (!TextUtils.isEmpty(termBean.name)){
						setTextViewSize(mTextViewYear, termBean.name.length());
						mTextViewYear.setText(termBean.name);
					}
					// Only the subject now shown is reloaded. Other cached fragments are refreshed
					// in switchFragment when their stored termName no longer matches.
					requestClassReport(new ClassReportRequestCode(ClassReportRequestCode.HTTP_RESPONSE_REPORT, mSubjectId,0,0));
					mViewPoP.setVisibility(View.GONE);
				}
			});
		}else{
			mButtonSelectTerm.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据字符串长度设置文本大小
	 * @param tv
	 * @param length (字符串长度)
	 */
	private void setTextViewSize(TextView tv,int length){
		// Shrinks the text as the label gets longer. For example, length 3 gives 16dip, lengths 4
		// and 5 give 13dip, and 6 or more give 11dip.
		if(length < 4 ){
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
		}else if(length <= 5){
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
		}else{
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
		}
	}

	/**
	 * 报告数据回调
	 * @param requestCode
	 * @param response
	 */
	private void reportResponseOperation(ClassReportRequestCode requestCode, String response) {
		// Fills the subject's fragment and then fires the follow-up requests whose sections have
		// data. A parse failure is only logged, and the fragment keeps whatever it already showed.
		if(responseIsTrue(response)) {
			ClassReportFragment fragment = (ClassReportFragment)getFragment(requestCode.getSubjectId());
			if(fragment != null){
				try {
					ClassReportBean reportBean = gson.fromJson(response, ClassReportBean.class);
					// The subject id and name are taken from the request and the local subject
					// list, not from the response body.
					reportBean.subjectId = requestCode.getSubjectId();
					for (SubjectItemsEntity subjectItem : mListSubject) {
						if(subjectItem.subjectId == requestCode.getSubjectId()){
							reportBean.subjectName = subjectItem.subjectName;
							break;
						}
					}
					fragment.setClassReportBean(reportBean,mButtonSelectTerm.getVisibility());
					//更新报告module
					fragment.updateReportBaseInfoUI(mIsCurrentTerm,mAgencyClassName);
					//更新作业统计数据
					fragment.updateHomeworkStatisticsUI(mIsCurrentTerm);
					//更新考试数据
					fragment.updateExamStatisticsUI(mIsCurrentTerm);
					//更新知识点统计数据
					fragment.updateErrorPointStatisticsUI(mIsCurrentTerm);

					// Each homework section with a positive count gets its own request. For
					// example, once=2, oneweek=0, onemonth=5, term=9 sends three requests: ONCE,
					// MONTH and TERM.
					if(reportBean.homeworkData != null && reportBean.homeworkData.sectionData != null){
						if(reportBean.homeworkData.sectionData.once > 0){
							requestClassReportHomework(new ClassReportRequestCode(ClassReportRequestCode.HTTP_RESPONSE_HOMEWORK, requestCode.getSubjectId(), ClassReportRequestCode.HOMEWORK_PERIOD_TYPE_ONCE,0));
						}
						if(reportBean.homeworkData.sectionData.oneweek > 0){
							requestClassReportHomework(new ClassReportRequestCode(ClassReportRequestCode.HTTP_RESPONSE_HOMEWORK, requestCode.getSubjectId(), ClassReportRequestCode.HOMEWORK_PERIOD_TYPE_WEEK,0));
						}
						if(reportBean.homeworkData.sectionData.onemonth > 0){
							requestClassReportHomework(new ClassReportRequestCode(ClassReportRequestCode.HTTP_RESPONSE_HOMEWORK, requestCode.getSubjectId(), ClassReportRequestCode.HOMEWORK_PERIOD_TYPE_MONTH,0));
						}
						if(reportBean.homeworkData.sectionData.term > 0){
							// Only the term-period code is kept, so requestJsHomeWork can resend
							// it later.
							mCurrentRequestCode = new ClassReportRequestCode(ClassReportRequestCode.HTTP_RESPONSE_HOMEWORK, requestCode.getSubjectId(), ClassReportRequestCode.HOMEWORK_PERIOD_TYPE_TERM,0);
							requestClassReportHomework(mCurrentRequestCode);
						}
					}
					if(reportBean.examData != null && reportBean.examData.examCount > 0){	//老师班级班主任试卷统计数据
						requestClassReportExam(new ClassReportRequestCode(ClassReportRequestCode.HTTP_RESPONSE_EXAM, requestCode.getSubjectId(), 0, ClassReportRequestCode.EXAM_TYPE_ONCE));
					}
					// The knowledge windows depend on the exam count. A count of 1 to 3 asks for
					// ONCE and TERM, 4 to 10 adds THREE_TIMES, and 11 or more adds TEN_TIMES as
					// well; for example, 11 exams send four requests.
					if(reportBean.examData != null && reportBean.examData.examCount > 0){
						if(reportBean.examData.examCount > 0){
							requestClassReportErrorPoint(new ClassReportRequestCode(ClassReportRequestCode.HTTP_RESPONSE_ERROR_POINT, requestCode.getSubjectId(), 0, ClassReportRequestCode.EXAM_TYPE_ONCE));
							requestClassReportErrorPoint(new ClassReportRequestCode(ClassReportRequestCode.HTTP_RESPONSE_ERROR_POINT, requestCode.getSubjectId(), 0, ClassReportRequestCode.EXAM_TYPE_TERM));
						}
						if(reportBean.examData.examCount > 3){
							requestClassReportErrorPoint(new ClassReportRequestCode(ClassReportRequestCode.HTTP_RESPONSE_ERROR_POINT, requestCode.getSubjectId(), 0, ClassReportRequestCode.EXAM_TYPE_THREE_TIMES));
						}
						if(reportBean.examData.examCount > 10){
							requestClassReportErrorPoint(new ClassReportRequestCode(ClassReportRequestCode.HTTP_RESPONSE_ERROR_POINT, requestCode.getSubjectId(), 0, ClassReportRequestCode.EXAM_TYPE_TEN_TIMES));
						}
					}
				} catch (JsonSyntaxException e) {
					String error = e.getMessage();
					Log.e(TAG,"json转model抛出异常: " + error);
					Log.e(TAG,"json转model抛出异常，堆栈调用: " + e.getStackTrace().toString());
				}
			}
		} else {
			Log.e(TAG,"json字符串不合法");
		}
	}

	/**
	 * 作业数据回调
	 * @param requestCode
	 * @param response
	 */
	private void homeworkResponseOperation(ClassReportRequestCode requestCode, String response) {
		// Stores the homework reply in the fragment slot that matches the period the request was
		// sent with.
		if(responseIsTrue(response)) {
			ClassReportFragment fragment = (ClassReportFragment)getFragment(requestCode.getSubjectId());
			if(fragment != null){
				try {
					ClassReportHomeworkBean homeworkBean = gson.fromJson(response, ClassReportHomeworkBean.class);
					switch (requestCode.getPeriodType()) {
						case ClassReportRequestCode.HOMEWORK_PERIOD_TYPE_ONCE:
							fragment.setHomeworkOnce(homeworkBean);
							break;
						case ClassReportRequestCode.HOMEWORK_PERIOD_TYPE_WEEK:
							fragment.setHomeworkWeek(homeworkBean);
							break;
						case ClassReportRequestCode.HOMEWORK_PERIOD_TYPE_MONTH:
							fragment.setHomeworkMonth(homeworkBean);
							break;
						case ClassReportRequestCode.HOMEWORK_PERIOD_TYPE_TERM:
							// When the reply's ctime matches the ctime sent through setJs, the
							// result goes to the separate time slot. Term codes built in
							// reportResponseOperation have no ctime, so their replies always go to
							// setHomeworkTerm.
							if (!TextUtils.isEmpty(homeworkBean.ctime) && !TextUtils.isEmpty(requestCode.getcTime()) && requestCode.getcTime().equals(homeworkBean.ctime) ){
								fragment.setHomeworkTime(homeworkBean);	//单独赋值
							}else {
								fragment.setHomeworkTerm(homeworkBean);
							}
							break;
					}
				} catch (JsonSyntaxException e) {
					String error = e.getMessage();
					Log.e(TAG,"json转model抛出异常: " + error);
					Log.e(TAG,"json转model抛出异常，堆栈调用: " + e.getStackTrace().toString());
					switch (requestCode.getPeriodType()) {
						case ClassReportRequestCode.HOMEWORK_PERIOD_TYPE_ONCE:
							fragment.setHomeworkOnce(null);
							break;
						case ClassReportRequestCode.HOMEWORK_PERIOD_TYPE_WEEK:
							fragment.setHomeworkWeek(null);
							break;
						case ClassReportRequestCode.HOMEWORK_PERIOD_TYPE_MONTH:
							fragment.setHomeworkMonth(null);
							break;
						case ClassReportRequestCode.HOMEWORK_PERIOD_TYPE_TERM:
							fragment.setHomeworkTerm(null);
							break;
					}
				}
			}
		} else {
			Log.e(TAG,"json字符串不合法");
		}
	}

	/**
	 * 试卷数据回调
	 * @param requestCode
	 * @param response
	 */
	private void examResponseOperation(ClassReportRequestCode requestCode, String response) {
		if(responseIsTrue(response)) {
			ClassReportFragment fragment = (ClassReportFragment)getFragment(requestCode.getSubjectId());
			if(fragment != null){
				try {
					ClassReportExamBean examBean = gson.fromJson(response, ClassReportExamBean.class);
					// Every exam reply fills the single "once" slot, matching the only exam
					// request that is made.
					fragment.setExamOnceData(examBean);
				} catch (JsonSyntaxException e) {
					String error = e.getMessage();
					Log.e(TAG,"json转model抛出异常: " + error);
					Log.e(TAG,"json转model抛出异常，堆栈调用: " + e.getStackTrace().toString());
				}
			}
		} else {
			Log.e(TAG,"json字符串不合法");
		}
	}

	/**
	 * 知识点数据回调
	 * @param requestCode
	 * @param response
	 */
	private void errorPointResponseOperation(ClassReportRequestCode requestCode, String response) {
		if(responseIsTrue(response)) {
			ClassReportFragment fragment = (ClassReportFragment)getFragment(requestCode.getSubjectId());
			if(fragment != null){
				try {
					KnowledgeBean knowledgeBean = gson.fromJson(response, KnowledgeBean.class);
					// Dispatches on the exam window the request was sent with; each of the four
					// windows has its own setter.
					switch (requestCode.getExamTimes()){
						case ClassReportRequestCode.EXAM_TYPE_ONCE:
							fragment.setKnowledgeOnce(knowledgeBean);
							break;
						case ClassReportRequestCode.EXAM_TYPE_THREE_TIMES:
							fragment.setKnowledgeThreeTimes(knowledgeBean);
							break;
						case ClassReportRequestCode.EXAM_TYPE_TEN_TIMES:
							fragment.setKnowledgeTenTimes(knowledgeBean);
							break;
						case ClassReportRequestCode.EXAM_TYPE_TERM:
							fragment.setKnowledgeTerm(knowledgeBean);
							break;
					}
				} catch (JsonSyntaxException e) {
					String error = e.getMessage();
					Log.e(TAG,"json转model抛出异常: " + error);
					Log.e(TAG,"json转model抛出异常，堆栈调用: " + e.getStackTrace().toString());
				}
			}
		} else {
			Log.e(TAG,"json字符串不合法");
		}
	}

	/**
	 * With exactly one subject, the strip is not needed: the main title view is hidden and
	 * btn_title_back is shown instead. Any other count, including zero, builds the strip adapter.
	 */
	private void initSubjectListUI() {
		if(mListSubject.size() == 1){
			mViewMainTitle.setVisibility(View.GONE);
			mImageButtonBack.setVisibility(View.VISIBLE);
		}else{
			mSubjectsHorizontalScrollViewAdapter = new SubjectsHorizontalScrollViewAdapter(this, mListSubject, mIsMaster);
			mSubjectsHorizontalScrollView.setOnItemClickListener(new SubjectsHorizontalScrollView.OnItemClickListener() {
				@Override
				public void onClick(View view, int position) {
					// The clicked view's tag must be the adapter's ViewHolder.
					SubjectsHorizontalScrollViewAdapter.ViewHolder holder = (SubjectsHorizontalScrollViewAdapter.ViewHolder)view.getTag();
					holder.mImageViewIndicator.setVisibility(View.VISIBLE);//当前选项卡的提示条

					int toId = mListSubject.get(position).subjectId;
					// Tapping the subject already shown does nothing. mSubjectId is updated only
					// after the switch, because switchFragment uses the old id to find the
					// fragment to hide.
					if(toId != mSubjectId){
						switchFragment(mSubjectId, toId);
						mSubjectId = toId;
					}
				}
			});
			mSubjectsHorizontalScrollView.initDatas(mSubjectsHorizontalScrollViewAdapter);
		}

	}

	/**
	 * Returns the cached fragment for a subject, or creates one and caches it. A new fragment is
	 * cached only when subjectId is in mListSubject; otherwise each call builds a fresh, uncached
	 * fragment.
	 */
	private Fragment getFragment(final int subjectId) {
		Iterator iterator = mMapSubjectFragment.keySet().iterator();
		while (iterator.hasNext()){
			SubjectItemsEntity key = (SubjectItemsEntity)iterator.next();
			if (key.subjectId == subjectId){
				return mMapSubjectFragment.get(key);
			}
		}

		ClassReportFragment fragment = new ClassReportFragment();
		// Turns taps inside the fragment into launches of other report screens, passing the class,
		// the subject and the current term range.
		fragment.setOnFragmentEventListener(new ClassReportFragment.OnFragmentEventListener() {
			@Override
			public void onFragmentEventResponse(Fragment fragment, View v) {
				ClassReportFragment classReportFragment = (ClassReportFragment)fragment;
				ClassReportBean bean = classReportFragment.getClassReportBean();
				// Taps are ignored until the fragment has a report bean.
				if(bean == null){
					return;
				}
				switch (v.getId()) {
					case R.id.relative_layout_more_point:	//更多知识点
						int examCount = 0;
						if(bean.examData != null){
							examCount = bean.examData.examCount;
						}
						// The exam count defaults to 0 when the report has no exam section.
						HighErrorKnowledgeActivity.launch(ClassReportActivity.this, 0, mClassId,bean.subjectId,1,examCount,mbtime,metime);
						break;
					case R.id.image_view_exam_data:		//考试统计-数据图表
						// Each chart URL is copied only when present, so missing ones keep the
						// bean's own defaults.
						TestDataStatisticsActivity.RequestDataBean requestDataBean = new TestDataStatisticsActivity.RequestDataBean();
						requestDataBean.setTeacherId(String.valueOf(mTeacherId));
						requestDataBean.setClassId(String.valueOf(mClassId));
						requestDataBean.setSubjectId(String.valueOf(bean.subjectId));
						if (bean.examData != null)
							requestDataBean.setExamCount(bean.examData.examCount);
						if (bean.examData != null && bean.examData.examGrowChartUrl != null)
							requestDataBean.setExamGrowChartUrl(bean.examData.examGrowChartUrl);
						if (bean.examData != null && bean.examData.questionTypeChartUrl != null)
							requestDataBean.setQuestionTypeChartUrl(bean.examData.questionTypeChartUrl);
						if (bean.examData != null && bean.examData.knowledgeChartUrl != null)
							requestDataBean.setKnowledgeChartUrl(bean.examData.knowledgeChartUrl);
						if (bean.examData != null && bean.examData.abilityStructChartUrl != null)
							requestDataBean.setAbilityStructChartUrl(bean.examData.abilityStructChartUrl);
						TestDataStatisticsActivity.launch(ClassReportActivity.this, requestDataBean,mbtime,metime,bean.subjectName);
						break;
					case R.id.image_view_exam_rank:		//考试统计-排名
						int examId = 0;
						boolean isUnionExam = false;
						examCount = 0;
						// The rank screen opens on the most recently finished exam, with examId 0
						// when there is none.
						if (bean.recentExamDone != null){	//最近一次完成的考试数据
							examId = bean.recentExamDone.examId;
							if (bean.recentExamDone.isUnionExam == 1){
								isUnionExam = true;
							}else{
								isUnionExam = false;
							}
						}
						if (bean.examData != null)
							examCount = bean.examData.examCount;

						ExamRankActivity.launch(ClassReportActivity.this, mClassId, bean.subjectId,
								1,examId,isUnionExam,examCount,mbtime,metime,bean.subjectName);
						break;
					case R.id.image_view_homework_rank:		//作业统计-排名
						// examId is reused here to hold the most recently finished homework's id.
						examId = 0;
						int homeworkType = 0;
						if (bean.recentHomeworkDone != null){	//最近一次完成的作业
							examId = bean.recentHomeworkDone.homeworkId;
							homeworkType = bean.recentHomeworkDone.homeworkType;
						}
						String subjectName = "";
						if (bean.subjectName != null){
							subjectName = bean.subjectName;
						}
						// Without a homework section the rank screen is not opened, because it
						// needs sectionData.
						if (bean.homeworkData == null){
							break;
						}
						HomeWorkRankActivity.launch(ClassReportActivity.this,mClassId, mSubjectId
								, subjectName,bean.homeworkData.sectionData,examId,homeworkType,mbtime,metime);
						break;
					case R.id.image_view_exam_record:		//考试记录
						// subjectId here is getFragment's parameter, captured by the listener, so
						// it names the subject this fragment was created for.
						ClassListPageActivity.launch(ClassReportActivity.this, String.valueOf(mClassId),
								String.valueOf(subjectId),true,false,mbtime,metime,bean.subjectName);
						break;
					case R.id.image_view_homework_statistics:	//作业阶段累积
						ClassListPageActivity.launch(ClassReportActivity.this, String.valueOf(mClassId),
								String.valueOf(subjectId),false,false,mbtime,metime,bean.subjectName);
						break;
				}

			}

			/**
			 * 科目页面，点击学生头像或科目成绩进入
			 * @param fragment
			 * @param baseStudent
			 * @param isHomework
			 */
			@Override
			public void onFragmentStudentSelected(Fragment fragment, BaseStudent baseStudent, boolean isHomework) {
				ClassReportFragment classReportFragment = (ClassReportFragment)fragment;
				ClassReportBean bean = classReportFragment.getClassReportBean();
				// Homework taps open the student's homework list. Otherwise the student's paper
				// for the report's most recently finished exam is opened.
				if(isHomework){
					String title = baseStudent.name + bean.subjectName + "作业";
					StudentListPageActivity.launch(ClassReportActivity.this, String.valueOf(baseStudent.studentId), String.valueOf(mSubjectId),false,false,title,mbtime,metime,""+mClassId);
				} else {
					String title = baseStudent.name + bean.subjectName + "考试";
					StudentPaperDeatilsActivity.launch(ClassReportActivity.this, String.valueOf(baseStudent.studentId), String.valueOf(bean.recentExamDone.examId),1,true);
				}
			}
		});
		// Finds the entity to use as the map key; the loop stops at the first match.
		SubjectItemsEntity subjectEntity = null;
		for (SubjectItemsEntity subjectItem : mListSubject) {
			if(subjectItem.subjectId == subjectId){
				subjectEntity = subjectItem;
				break;
			}
		}
		if(fragment != null && subjectEntity != null)
			mMapSubjectFragment.put(subjectEntity,fragment);
		return fragment;
	}

	/**
	 * 添加fragment
	 * @param toId  科目ID
     */
	private void addFragment(int toId) {
		// Fetches the report only if this fragment has none yet, then attaches it to the
		// container. onCreate uses this for the first subject; later subjects are attached by
		// switchFragment.
		ClassReportFragment addFragment = (ClassReportFragment)getFragment(toId);
		if(addFragment.getClassReportBean() == null){
			requestClassReport(new ClassReportRequestCode(ClassReportRequestCode.HTTP_RESPONSE_REPORT,toId,0,0));
		}
		FragmentManager fm = getSupportFragmentManager();
		fm.beginTransaction().add(R.id.fragment_container, addFragment).commit();
	}

	/**
	 * 切换fragment
	 * @param fromId (from科目)
	 * @param toId (to科目)
	 */
	private void switchFragment(int fromId, int toId) {
		// Reuses cached fragments where possible. The report is fetched whenever the target has no
		// bean, before the transaction is committed.
		Fragment from = getFragment(fromId);
		Fragment to = getFragment(toId);
		ClassReportFragment classReportFragment = (ClassReportFragment)to;
		if(classReportFragment.getClassReportBean() == null){
			requestClassReport(new ClassReportRequestCode(ClassReportRequestCode.HTTP_RESPONSE_REPORT,toId,0,0));
		}
		if (to != from) {
			FragmentManager fm = getSupportFragmentManager();
			// A fragment is added to the container once and then only shown or hidden, so each
			// subject's loaded state survives switching.
			if (!to.isAdded()) { // 先判断是否被add过
				fm.beginTransaction().hide(from).add(R.id.fragment_container, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				fm.beginTransaction().hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
				//当切换回来的时候，如果查询的学期已经改变，那么,需要更新界面
				if (classReportFragment.getClassReportBean() != null && !classReportFragment.getClassReportBean().termName.equals(mHistoryTermName)){
					// This reload picks up a term chosen while another subject was on screen.
					requestClassReport(new ClassReportRequestCode(ClassReportRequestCode.HTTP_RESPONSE_REPORT,toId,0,0));
				}
			}
		}
	}

	/**
	 * 请求参数类，不同的参数类型，其请求的接口和和响应的代码不同
	 * 依据不同类封装去处理相同url数据
	 */
	public class ClassReportRequestCode
	{
		//请求类型
		public static final int HTTP_RESPONSE_REPORT = 1;		//基本报告主页
		public static final int HTTP_RESPONSE_HOMEWORK = 2;		//作业
		public static final int HTTP_RESPONSE_EXAM = 3;			//考试
		public static final int HTTP_RESPONSE_ERROR_POINT = 4;	//错误率较高的知识点
		public static final int HTTP_RESPONSE_GET_HISTORY_TERMS = 5;	//历史学期
		//考试次数
		public static final int EXAM_TYPE_ONCE = 1;
		/**
		 * These values are sent as the "times" parameter as they stand; -1 stands for the whole
		 * term.
		 */
		public static final int EXAM_TYPE_THREE_TIMES = 3;
		public static final int EXAM_TYPE_TEN_TIMES = 10;
		public static final int EXAM_TYPE_TERM = -1;
		//作业阶段 homeworkType 1-过去一次作业阶段 2-过去一周作业阶段 3-过去一月作业阶段 4-全部作业阶段
		public static final int HOMEWORK_PERIOD_TYPE_ONCE = 1;
		/**
		 * These values are sent as "periodType" and select the homework setter in
		 * homeworkResponseOperation.
		 */
		public static final int HOMEWORK_PERIOD_TYPE_WEEK = 2;
		public static final int HOMEWORK_PERIOD_TYPE_MONTH = 3;
		public static final int HOMEWORK_PERIOD_TYPE_TERM = 4;

		/**
		 * periodType is read only for homework requests, and examTimes only for exam and knowledge
		 * requests. The unused slot is passed as 0.
		 */
		private int mResponseType;//http请求类型
		private int mSubjectId;	  //科目id
		private int mPeriodType;  //作业阶段，
		private int mExamTimes;   //考试次数
		/**
		 * This inner class copies the activity's term range when the code is constructed, so a
		 * later term change does not affect codes that already exist.
		 */
		private String startTime = mbtime;
		private String endTime = metime;
		private String cTime;	//作业时间
		/**
		 * Arguments are positional: response type, subject, homework period, exam window.
		 */
		public ClassReportRequestCode(int responseType, int subjectId, int periodType,int examTimes) {
			this.mResponseType = responseType;
			mSubjectId = subjectId;
			mPeriodType = periodType;
			mExamTimes = examTimes;
		}

		/**
		 * Rewrites this code in place with a custom range, ctime and period, so the same instance
		 * can be sent again.
		 */
		public  void setJs(String start,String end,String c,int type){
			this.mPeriodType = type;
			this.startTime = start;
			this.endTime = end;
			this.cTime = c;
		}

		public int getResponseType(){ return  mResponseType; };
		public void setResponseType(int responseType){ mResponseType = responseType; }

		public int getSubjectId(){ return mSubjectId ; };
		public int getPeriodType(){ return  mPeriodType; }
		public int getExamTimes() {return mExamTimes;	}
		public String getStartTime() {
			return startTime;
		}

		public String getEndTime() {
			return endTime;
		}

		public String getcTime() {
			return cTime;
		}
	}

	/**
	 * Resends the term homework request kept in mCurrentRequestCode with the given range and
	 * ctime. When the reply echoes that ctime, it lands in the fragment's time slot.
	 * mCurrentRequestCode is assigned only when a main report arrives with term > 0.
	 */
	public void requestJsHomeWork(String start,String end,String c){
		mCurrentRequestCode.setJs(start,end,c,ClassReportRequestCode.HOMEWORK_PERIOD_TYPE_TERM);
		requestClassReportHomework(mCurrentRequestCode);

	}

	/**
	 * 获取当前科目对应的fragment
	 * @return
     */
	public ClassReportFragment getCurrentFragment() {
		// Uses the same subjectId lookup as getFragment but never creates a fragment; it returns
		// null when the selected subject has none cached.
		Iterator<SubjectItemsEntity> it = mMapSubjectFragment.keySet().iterator();
		while (it.hasNext()){
			SubjectItemsEntity key = it.next();
			if (key.subjectId == mSubjectId){
				return (ClassReportFragment) mMapSubjectFragment.get(key);
			}
		}
		return null;
	}
}
