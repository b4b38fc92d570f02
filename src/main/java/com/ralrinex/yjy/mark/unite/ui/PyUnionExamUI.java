/*
 * Drives the screen of one joint exam: it looks up views in the activity's layout, sends their
 * clicks to the activity, and fills them from a PyUnionBean according to its status. The expected
 * order is the constructor, which sets the content view, then earlyInit to look up views and
 * attach listeners, then lateInit with loaded data; setTaskInfoData later refreshes only the task
 * counters. Status 0, 1 and 2 each choose the colours, the figure the ring shows, the task rows
 * that appear and the text of the countdown area. A start or end time goes to formatDate, which
 * splits the remaining time into hour, minute and second fields that a Handler runnable decrements
 * and redraws once a second until cleanCountdown removes it.
 */
package com.ralrinex.yjy.mark.unite.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.common.ui.widget.CircleIndicator;
import com.ralrinex.yjy.common.util.sys.TimeUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.widget.RoundProgressBar;
import com.ralrinex.yjy.mark.main.widget.exam.ExamLinearLayoutForIV;
import com.ralrinex.yjy.mark.unite.controler.PyUnionExamActivity;
import com.ralrinex.yjy.mark.unite.model.PyUnionBean;
import com.ralrinex.yjy.mark.unite.model.TaskInfoBean;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PyUnionExamUI{
	
	/**
	 * Ticks the countdown: it takes one second off the stored fields, redraws them and reposts
	 * itself on mHandler one second later, so once started it keeps running, even at zero, until
	 * cleanCountdown clears the handler.
	 */
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			ComputeTime();
			// More than 24 hours left shows whole days and leftover hours instead of a clock, e.g.
			// mHour = 50 gives day 2 and hour 50 - 48 = 2, shown as 2天2小时; exactly 24 hours still
			// takes the clock branch.
			if (mHour>24) {
				long day = mHour/24;
				long hour = mHour -day*24;
				mShutDownTime.setText(day + "天" + hour + "小时");
			}else{
				// The nested branches pad minutes and seconds to two digits, and hours below 10
				// get a leading zero, e.g. 5 h 7 min 9 s shows as 05:07:09.
				if(mHour >= 10){
					if(mMin < 10){//分钟小于10
						if(mSecond < 10){//秒钟小于10
							mShutDownTime.setText(mHour + ":0" + mMin + ":0" + mSecond);
						}else{
							mShutDownTime.setText(mHour + ":0" + mMin + ":" + mSecond);
						}
					}else{
						if(mSecond < 10){
							mShutDownTime.setText(mHour + ":" + mMin + ":0" + mSecond);
						}else{
							mShutDownTime.setText(mHour + ":" + mMin + ":" + mSecond);
						}
					}
				}else{
					if(mMin < 10){//分钟小于10
						if(mSecond < 10){
							mShutDownTime.setText("0"+ mHour + ":0" + mMin + ":0" + mSecond);
						}else{
							mShutDownTime.setText("0"+ mHour + ":0" + mMin + ":" + mSecond);
						}
					}else{
						if(mSecond < 10){
							mShutDownTime.setText("0"+ mHour + ":" + mMin + ":0" + mSecond);
						}else{
							mShutDownTime.setText("0"+ mHour + ":" + mMin + ":" + mSecond);
						}
					}
					
				}
			}
			// Reposting from inside run keeps the tick going; only removing callbacks from
			// mHandler stops it.
			mHandler.postDelayed(this, 1000);
		}
	};

	private PyUnionExamActivity activity;
	private CircleIndicator indicator;
	private ViewPager mViewPager;
	private View fl_root_viewpager;
	private ImageButton iv_continue_exam;
	private ImageButton iv_start_exam;
	private RoundProgressBar ordinary_progressBar;
	private RoundProgressBar task_progressBar;
	/**
	 * Created in the constructor, so it is bound to the Looper of the thread that builds this
	 * object; both the countdown posts and cleanCountdown go through it.
	 */
	private Handler mHandler;
	/**
	 * Remaining countdown time split into fields; set by getShutdownDate and decremented by
	 * ComputeTime on each tick.
	 */
	private long mHour;
	private long mMin;
	private long mSecond;
	/**
	 * Milliseconds from now to the parsed target time, or 0 when the target has passed; read by
	 * getShutdownDate.
	 */
	private long mShutdownTime;
	private TextView mShutDownTime;
	private TextView mTv_endTime;
	private View mView_down;
	private LinearLayout mLl_myTaskDown;
	private BlurView mBlurringView;
	private RelativeLayout rl_bottom;
	private RelativeLayout rl_Countdown;
	private ExamLinearLayoutForIV ll_load_paper;
	private ImageView iv_loadMore;
	private ImageButton imBtn_startManager;
	private RelativeLayout rl_basicTask;
	private RelativeLayout rl_multiMarking;
	private RelativeLayout rl_Submit;
	private RelativeLayout rl_final_paper;
	private RelativeLayout rl_exceptionPaper;
	private ImageView mIv_my_task;
	private ImageView iv_scanProgress;
	private ImageView iv_markProgress;
	private ImageView iv_missExamProgress;
	private PyUnionBean mUnionBean;//联考的Bean类
	private ImageButton imBtn_multiMarking;
	private ImageButton imBtn_basicTask;
	private ImageButton imBtn_exceptionPaper;
	private ImageButton imBtn_final_paper;
	private ImageButton imBtn_Submit;
	private TextView tv_basicTask;
	private TextView tv_multiMarking;
	private TextView tv_Submit;
	private TextView tv_final_paper;
	private TextView tv_exceptionPaper;
	private TextView tv_process;
	private TextView tv_percent;
	private View mEmptyBottom;
	/**
	 * Totals for multi-marking, submissions, final papers and abnormal papers, copied from the
	 * task info by lateInit for status 1 and by setTaskInfoData; public so other classes can read
	 * them.
	 */
	public int mMultiMark;
	public int mMySubmissions;
	public int mEndMark;
	public int mAbnormalMark;


	/**
	 * Setting the content view here lets the findViewById calls in earlyInit find the layout's
	 * views, so earlyInit must come after construction.
	 */
	public PyUnionExamUI(PyUnionExamActivity PyUnionExamActivity,
			int MineActivityLayout) {
		this.activity = PyUnionExamActivity;
		mHandler = new Handler();
		PyUnionExamActivity.setContentView(MineActivityLayout);
	}
	
	
	/**
	 * 尽早需要进行的UI初始化
	 */
	public void earlyInit() {
		// 初始化View
		initView();
		// 初始化UI相关的监听器
		initListener();
	}
	
	/**
	 * 初始化View
	 */
	private void initView() {
		// Each id must exist in the layout set in the constructor, since later methods use these
		// fields without null checks.
		iv_markProgress = (ImageView) activity.findViewById(R.id.iv_markProgress);
		iv_scanProgress = (ImageView) activity.findViewById(R.id.iv_scanProgress);
		iv_missExamProgress = (ImageView) activity.findViewById(R.id.iv_missExamProgress);
		ordinary_progressBar = (RoundProgressBar) activity.findViewById(R.id.ordinary_progressBar);
		tv_process = (TextView) activity.findViewById(R.id.tv_process_number);
		tv_percent = (TextView) activity.findViewById(R.id.tv_percent);
		rl_Countdown = (RelativeLayout) activity.findViewById(R.id.rl_Countdown);
		mShutDownTime = (TextView) activity.findViewById(R.id.tv_shutDownTime);
		mTv_endTime = (TextView) activity.findViewById(R.id.tv_endTime);
		ll_load_paper = (ExamLinearLayoutForIV) activity.findViewById(R.id.ll_loadiv_paper);
		iv_loadMore = (ImageView) activity.findViewById(R.id.iv_loadMore);
		fl_root_viewpager = activity.findViewById(R.id.fl_root_viewpager);
		mViewPager = (ViewPager) activity.findViewById(R.id.id_viewpager);
		indicator = (CircleIndicator) activity.findViewById(R.id.indicator);
		imBtn_startManager = (ImageButton) activity.findViewById(R.id.imBtn_startManager);
		mIv_my_task = (ImageView) activity.findViewById(R.id.iv_my_task);
		task_progressBar = (RoundProgressBar) activity.findViewById(R.id.task_progressBar);
		imBtn_multiMarking = (ImageButton) activity.findViewById(R.id.imBtn_multiMarking);
		imBtn_basicTask = (ImageButton) activity.findViewById(R.id.imBtn_basicTask);
		imBtn_exceptionPaper = (ImageButton) activity.findViewById(R.id.imBtn_exceptionPaper);
		imBtn_final_paper = (ImageButton) activity.findViewById(R.id.imBtn_final_paper);
		imBtn_Submit = (ImageButton) activity.findViewById(R.id.imBtn_Submit);
		rl_basicTask = (RelativeLayout) activity.findViewById(R.id.rl_basicTask);
		rl_multiMarking = (RelativeLayout) activity.findViewById(R.id.rl_multiMarking);
		rl_Submit = (RelativeLayout) activity.findViewById(R.id.rl_Submit);
		rl_final_paper = (RelativeLayout) activity.findViewById(R.id.rl_final_paper);
		rl_exceptionPaper = (RelativeLayout) activity.findViewById(R.id.rl_exceptionPaper);
		tv_basicTask = (TextView) activity.findViewById(R.id.tv_basicTask);
		tv_multiMarking = (TextView) activity.findViewById(R.id.tv_multiMarking);
		tv_Submit = (TextView) activity.findViewById(R.id.tv_Submit);
		tv_final_paper = (TextView) activity.findViewById(R.id.tv_final_paper);
		tv_exceptionPaper = (TextView) activity.findViewById(R.id.tv_exceptionPaper);
		mLl_myTaskDown = (LinearLayout) activity.findViewById(R.id.ll_myTaskDown);
		mView_down = activity.findViewById(R.id.view_down);
		mEmptyBottom = activity.findViewById(R.id.emptyBottom);
		rl_bottom = (RelativeLayout) activity.findViewById(R.id.rl_bottom);
		iv_start_exam = (ImageButton) activity.findViewById(R.id.iv_start_exam);
		iv_continue_exam = (ImageButton) activity.findViewById(R.id.iv_continue_exam);
		mBlurringView = (BlurView) activity.findViewById(R.id.blurring_view_top);
		// Runs after mBlurringView is looked up, because it configures that view.
		setupBlurView();
	}
	private void setupBlurView() {
		// Only on KitKat is the blur skipped, and the view gets a plain white background instead;
		// every other API level blurs the activity's content view.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT) {
			final View decorView = activity.getWindow().getDecorView();
			//Activity's root View. Can also be root View of your layout
			// (preferably)
			final ViewGroup rootView = (ViewGroup) decorView.findViewById(android.R.id.content);
			//set background, if your root layout doesn't have one
			final Drawable windowBackground = decorView.getBackground();

			// Blurs what lies under the view, using the content root as the source and the window
			// background as the backdrop, with a radius of 12.
			mBlurringView.setupWith(rootView)
					.windowBackground(windowBackground)
					.blurAlgorithm(new RenderScriptBlur(activity, true))
					.blurRadius(12f);
		}else {
			mBlurringView.setBackgroundColor(Color.parseColor("#ffffff"));
		}
	}

	/**
	 * 初始化UI相关的监听器
	 */
	private void initListener() {
		// The title buttons, the bottom buttons and the task buttons all report to the activity as
		// their shared listener; only the paper preview strip is handled here.
		UI.setOnClickListener(activity, R.id.btn_title_back, activity);//设置监听事件
		UI.setOnClickListener(activity, R.id.btn_title_setting, activity); //设置
		UI.setOnClickListener(activity, R.id.imBtn_startManager, activity); //去开始管理
		UI.setOnClickListener(activity, R.id.imBtn_statis, activity); //联考统计
		iv_start_exam.setOnClickListener(activity);
		iv_continue_exam.setOnClickListener(activity);
		imBtn_multiMarking.setOnClickListener(activity);
		imBtn_basicTask.setOnClickListener(activity);
		imBtn_Submit.setOnClickListener(activity);
		imBtn_final_paper.setOnClickListener(activity);
		imBtn_exceptionPaper.setOnClickListener(activity);
		ll_load_paper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the paper strip shows the full-screen pager; hideViewpager hides it
				// again.
				fl_root_viewpager.setVisibility(View.VISIBLE);
			}
		});
	}
	
	
	/**
	 * 加载数据的后续需要进行的UI初始化
	 * @param PyUnionBean
	 * @param first 是否第一次创建
	 */
	@SuppressLint("SetTextI18n")
	public void lateInit(final PyUnionBean PyUnionBean, final boolean first) {
		// A null bean leaves the screen unchanged, including the placeholder view, which is hidden
		// only once data arrives.
		if (PyUnionBean != null) {
			activity.findViewById(R.id.rl_beforeView).setVisibility(View.GONE);
			// Kept for setPicContent, which reads the preview list from it.
			mUnionBean = PyUnionBean; //把Unionbean赋值给一个全局的类
			 int status = PyUnionBean.status;
			if (!UtilMethod.isNull(PyUnionBean.unionexamName)) {
				UI.setText(activity,R.id.tv_unionexamName,""+PyUnionBean.unionexamName );
			}
			if (!UtilMethod.isNull(PyUnionBean.paperName)) {
				UI.setText(activity, R.id.tv_pagerName, ""+PyUnionBean.paperName);
			}
			if (!UtilMethod.isNull(""+PyUnionBean.teacherNum)) {
				UI.setText(activity, R.id.tv_teacherNum,"阅卷人数  "+ PyUnionBean.teacherNum);
			}
			if (!UtilMethod.isNull(""+PyUnionBean.attendNum)) {
				UI.setText(activity, R.id.tv_attendNum, "参考人数  "+PyUnionBean.attendNum);
			}
			// Any nonzero isManager shows the manager button; likewise any nonzero isGroupLeader
			// below shows the task block and its divider.
			if (PyUnionBean.isManager == 0 ) {//不是管理员 
				imBtn_startManager.setVisibility(View.GONE);
			}else {
				imBtn_startManager.setVisibility(View.VISIBLE);
			}
			if (PyUnionBean.isGroupLeader == 0) { //不是组长
				mLl_myTaskDown.setVisibility(View.GONE);
				mView_down.setVisibility(View.GONE);
			}else {
				mLl_myTaskDown.setVisibility(View.VISIBLE);
				mView_down.setVisibility(View.VISIBLE);
			}
			// Runs before the status branches so that status 2 can turn mEmptyBottom back on after
			// isCanClick hides it for every status other than 1.
			isCanClick(status);
			// Not started: the ring shows scan progress in purple, every task row is hidden, and
			// the countdown targets btime unless the exam is scan-only or btime is "-1".
			if (status == 0) { //有待开始 
				mIv_my_task.setImageResource(R.drawable.py_exam_img_mytask);
				rl_basicTask.setVisibility(View.GONE);
				iv_scanProgress.setVisibility(View.VISIBLE);
				iv_markProgress.setVisibility(View.GONE);
				iv_missExamProgress.setVisibility(View.GONE);
				ordinary_progressBar.setProgress(PyUnionBean.scanProgress);
				ordinary_progressBar.setColor(Color.parseColor("#c043f9"));
				tv_process.setTextColor(Color.parseColor("#c043f9"));
				tv_percent.setTextColor(Color.parseColor("#c043f9"));
				tv_process.setText(""+PyUnionBean.scanProgress);
				if (PyUnionBean.isOnlyScan == 1) {
					rl_Countdown.setVisibility(View.GONE);
				}else{
					// btime must be non-null here, since equals is called on it before the
					// emptiness check.
					if (PyUnionBean.btime.equals("-1")) {	//"-1"表示手动模式
						rl_Countdown.setVisibility(View.GONE);
					}else {
						if (!UtilMethod.isNull(PyUnionBean.btime)) {
							rl_Countdown.setVisibility(View.VISIBLE);
							// formatDate writes a label ending in 截止; the next line overwrites it
							// so the label says when marking starts.
							formatDate(PyUnionBean.btime);
							mTv_endTime.setText(String.format("%s开始", TimeUtil.cutOutSeconds(PyUnionBean.btime)));
						}
					}
				}
				rl_multiMarking.setVisibility(View.GONE);
				rl_basicTask.setVisibility(View.GONE);
				rl_Submit.setVisibility(View.GONE);
				rl_final_paper.setVisibility(View.GONE);
				rl_exceptionPaper.setVisibility(View.GONE);
			}else if (status == 1) {//正在进行
				// In progress: the start or continue button depends on the teacher's own task, the
				// ring shows overall progress in cyan and the countdown targets etime.
				startOrCoutinue(PyUnionBean.hasMarkTask, PyUnionBean.hasCompeledMark);
				mIv_my_task.setImageResource(R.drawable.py_exam_img_mytask);
				// taskInfo must be non-null here and also after the branches, where it is read for
				// every status.
				mMultiMark = PyUnionBean.taskInfo.multiMarkTotal; //复议阅卷的所有张数
				mMySubmissions = PyUnionBean.taskInfo.mySubmissionsTotal;
				mEndMark = PyUnionBean.taskInfo.endMarkTotal;
				mAbnormalMark = PyUnionBean.taskInfo.abnormalMarkTotal;
				if (PyUnionBean.hasMarkTask == 1) {
					rl_basicTask.setVisibility(View.VISIBLE);
					tv_basicTask.setText((int)PyUnionBean.taskInfo.basicTaskProgress+"%");
				}else {
					rl_basicTask.setVisibility(View.GONE);
				}
				iv_markProgress.setVisibility(View.VISIBLE);
				iv_scanProgress.setVisibility(View.GONE);
				iv_missExamProgress.setVisibility(View.GONE);
				ordinary_progressBar.setColor(Color.parseColor("#2fe7fd"));
				ordinary_progressBar.setProgress(PyUnionBean.allProgress);
				tv_process.setText(""+PyUnionBean.allProgress);
				tv_percent.setTextColor(Color.parseColor("#2fe7fd"));
				tv_process.setTextColor(Color.parseColor("#2fe7fd"));
				if (PyUnionBean.isOnlyScan == 1) {//是否是只扫描模式
					rl_Countdown.setVisibility(View.GONE);
				}else{
					if (PyUnionBean.etime.equals("-1")) {	//"-1"表示手动模式
						rl_Countdown.setVisibility(View.GONE);
					}else {
						// Unlike status 0, the countdown area is shown even when etime is empty,
						// in which case no countdown starts.
						rl_Countdown.setVisibility(View.VISIBLE);
						if (!UtilMethod.isNull(PyUnionBean.etime)) {
							formatDate(PyUnionBean.etime);
						}
					}
				}
				// Each task row appears only when its count is nonzero.
				ShowOrDisplay(rl_multiMarking,PyUnionBean.taskInfo.multiMark);
				ShowOrDisplay(rl_Submit,PyUnionBean.taskInfo.mySubmissions);
				ShowOrDisplay(rl_final_paper,PyUnionBean.taskInfo.endMark);
				ShowOrDisplay(rl_exceptionPaper,PyUnionBean.taskInfo.abnormalMark);
			}else if (status == 2) {//已经结束
				mIv_my_task.setImageResource(R.drawable.py_exam_img_wanchengtask);
				mEmptyBottom.setVisibility(View.VISIBLE);
				iv_markProgress.setVisibility(View.GONE);
				iv_scanProgress.setVisibility(View.GONE);
				iv_missExamProgress.setVisibility(View.VISIBLE);
				ordinary_progressBar.setColor(Color.parseColor("#fe515d"));
				ordinary_progressBar.setProgress((int) PyUnionBean.absentRate);
				tv_process.setTextColor(Color.parseColor("#fe515d"));
				tv_percent.setTextColor(Color.parseColor("#fe515d"));
				tv_process.setText(""+(int) PyUnionBean.absentRate);
				if (PyUnionBean.isOnlyScan ==1) {//是否是只扫描模式
					rl_Countdown.setVisibility(View.GONE);
				}else {
					rl_Countdown.setVisibility(View.VISIBLE);
					mShutDownTime.setTextColor(Color.parseColor("#d9dade"));
					mShutDownTime.setText("00:00:00");
					// "-1" at either end means that end was manual, so the label shows 手动 in its
					// place; the four branches cover a manual start, a manual end, both, or
					// neither.
					if (PyUnionBean.btime.equals("-1") && !PyUnionBean.etime.equals("-1")) {
							mTv_endTime.setText(String.format("%s开始 -- %s"
									,"手动",TimeUtil.cutOutSeconds(PyUnionBean.etime)));
					}else if (PyUnionBean.etime.equals("-1") && !PyUnionBean.btime.equals("-1")) {
							mTv_endTime.setText(String.format("%s -- %s截止"
									 ,TimeUtil.cutOutSeconds(PyUnionBean.btime),
									 "手动"));
					}else if (PyUnionBean.btime.equals("-1") && PyUnionBean.etime.equals("-1")) {
							mTv_endTime.setText(String.format("%s开始 -- %s截止"
									,"手动","手动"));
					}else {
						mTv_endTime.setText(String.format("%s -- %s"
								  ,TimeUtil.cutOutSeconds(PyUnionBean.btime),
								  TimeUtil.cutOutSeconds(PyUnionBean.etime)));
					}
				}
				// Here the basic task row stays only when its progress, truncated to an int, is
				// nonzero; e.g. 0.6 truncates to 0 and hides the row.
				ShowOrDisplay(rl_basicTask,(int) PyUnionBean.taskInfo.basicTaskProgress);
				ShowOrDisplay(rl_multiMarking,PyUnionBean.taskInfo.multiMark);
				ShowOrDisplay(rl_Submit,PyUnionBean.taskInfo.mySubmissions);
				ShowOrDisplay(rl_final_paper,PyUnionBean.taskInfo.endMark);
				ShowOrDisplay(rl_exceptionPaper,PyUnionBean.taskInfo.abnormalMark);
			}
			// Only a running exam shows basic task progress on its ring, with a percent sign;
			// other statuses show an empty ring and the bare number.
			if (status == 1) {
				task_progressBar.setProgress((int)PyUnionBean.taskInfo.basicTaskProgress);
				tv_basicTask.setText((int)PyUnionBean.taskInfo.basicTaskProgress+"%");
			}else {
				task_progressBar.setProgress(0);
				tv_basicTask.setText(""+(int)PyUnionBean.taskInfo.basicTaskProgress);
			}
			tv_multiMarking.setText(""+PyUnionBean.taskInfo.multiMark);
			tv_Submit.setText(""+PyUnionBean.taskInfo.mySubmissions);
			tv_final_paper.setText(""+PyUnionBean.taskInfo.endMark);
			tv_exceptionPaper.setText(""+PyUnionBean.taskInfo.abnormalMark);
			
			//缓存的需要判断下，否则每次更新时都重新加载
			if(first){
				setPicContent();				
			}
		}
	}

	private void setPicContent() {
		// Previews are set up only for a non-empty list; otherwise the strip keeps the visibility
		// it has in the layout. The array must be non-null, since its length is read directly.
		if (mUnionBean.preview.length > 0){
			ll_load_paper.setData(activity,mUnionBean.preview,iv_loadMore,296,fl_root_viewpager,mViewPager,indicator);
			ll_load_paper.setVisibility(View.VISIBLE);
			Log.e("main",mUnionBean.preview[0]);
		}
	}


	/**
	 * Hides the row on zero and shows it for any other value, negative ones included.
	 */
	private void ShowOrDisplay(RelativeLayout relativelayout,int num){
		if (num == 0) {
			relativelayout.setVisibility(View.GONE);
		}else {
			relativelayout.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * 状态变成1时就能点击按键
	 */
	private void isCanClick(int status){
		// Only status 1 enables the five task buttons and gives each marker its own colour; every
		// other status greys the markers, disables the buttons and hides the blur overlay and the
		// bottom shadow.
		if (status == 1 ) {  //可以点击
			imBtn_multiMarking.setEnabled(true);
			imBtn_basicTask.setEnabled(true);
			imBtn_exceptionPaper.setEnabled(true);
			imBtn_final_paper.setEnabled(true);
			imBtn_Submit.setEnabled(true);
			activity.findViewById(R.id.iv_1).setBackgroundResource(R.drawable.py_unite_img_green);
			activity.findViewById(R.id.iv_2).setBackgroundResource(R.drawable.py_unite_img_blue);
			activity.findViewById(R.id.iv_3).setBackgroundResource(R.drawable.py_unite_img_purple);
			activity.findViewById(R.id.iv_4).setBackgroundResource(R.drawable.py_unite_img_yellow);
			activity.findViewById(R.id.iv_5).setBackgroundResource(R.drawable.py_unite_img_red);
		}else {
			imBtn_multiMarking.setEnabled(false);
			imBtn_basicTask.setEnabled(false);
			imBtn_exceptionPaper.setEnabled(false);
			imBtn_final_paper.setEnabled(false);
			imBtn_Submit.setEnabled(false);
			activity.findViewById(R.id.iv_1).setBackgroundResource(R.drawable.py_unite_img_grey);
			activity.findViewById(R.id.iv_2).setBackgroundResource(R.drawable.py_unite_img_grey);
			activity.findViewById(R.id.iv_3).setBackgroundResource(R.drawable.py_unite_img_grey);
			activity.findViewById(R.id.iv_4).setBackgroundResource(R.drawable.py_unite_img_grey);
			activity.findViewById(R.id.iv_5).setBackgroundResource(R.drawable.py_unite_img_grey);
			mBlurringView.setVisibility(View.GONE);
			mEmptyBottom.setVisibility(View.GONE);  //布局底层阴影和可以开始按钮
		}
		
	}

	/*
	 * 判断是开始按钮还是继续按钮
	 */
	private void startOrCoutinue(int hasMarkTask,int hasCompleteMark){
		   // The bottom bar and blur appear only when the teacher has a marking task; then a
		   // hasCompleteMark of 0 offers start, and any other value offers continue.
		   if (hasMarkTask == 1) {
			    rl_bottom.setVisibility(View.VISIBLE);
			    mBlurringView.setVisibility(View.VISIBLE);
				if (hasCompleteMark == 0) {
					iv_continue_exam.setVisibility(View.GONE);
					iv_start_exam.setVisibility(View.VISIBLE);
				}else {
					iv_continue_exam.setVisibility(View.VISIBLE);
					iv_start_exam.setVisibility(View.GONE);
				}
			}else {
				rl_bottom.setVisibility(View.GONE);
				mBlurringView.setVisibility(View.GONE);
			}
	}
	/**
	 * 解析时间(yyyy-MM-dd HH:mm:ss)，显示截止时间并启动倒计时
	 */
	@SuppressLint("SetTextI18n")
	private void formatDate(String endTime) {
		// The pattern must match the incoming time strings; an unparseable string is logged, and
		// the method returns before the countdown or labels change.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = df.parse(endTime);
		} catch (ParseException e) {
			e.printStackTrace();
			return;
		}
		assert date != null;
		long finishTime = date.getTime();
		long feature = System.currentTimeMillis();
		// A future target stores the remaining milliseconds and uses dark grey text; a past or
		// current one stores 0, shows a grey 00:00:00 and starts no countdown.
		if (finishTime > feature) {
			mShutDownTime.setTextColor(Color.parseColor("#65677a"));
			mShutdownTime = finishTime - feature;
			mTv_endTime.setText(TimeUtil.cutOutSeconds(endTime)+"截止");
		}else {
			mShutdownTime = 0;
			mShutDownTime.setTextColor(Color.parseColor("#d9dade"));
			mShutDownTime.setText("00:00:00");
			mTv_endTime.setText(TimeUtil.cutOutSeconds(endTime)+"截止");
		}
		// Both branches end here, but only a positive remaining time starts the ticker.
		getShutdownDate();
	}
	private void getShutdownDate() {
		// Splits the milliseconds into hours, minutes and seconds by subtracting whole larger
		// units, e.g. 3,723,000 ms gives 1 h, (3,723,000 - 3,600,000) / 60,000 = 2 min and
		// (123,000 - 120,000) / 1,000 = 3 s; hours are not capped at 24, and the runnable shows
		// those as days.
		if (mShutdownTime > 0) {
			mHour = mShutdownTime / (1000 * 60 * 60);
			mMin = (mShutdownTime - mHour*60*60*1000)/(60*1000);
			mSecond = (mShutdownTime - mHour*60*60*1000 - mMin*60*1000)/1000;
			if (mSecond >= 60) {
				mSecond = mSecond % 60;
				mMin      += mSecond / 60;
			}
			if (mMin >= 60) {
				mMin  = mMin % 60 ;
				mHour +=mMin / 60;
			}
			// The first tick comes one second later, so the first value drawn is already one
			// second lower, e.g. 01:02:02 for the example above; until then the text view keeps
			// whatever it showed before.
			mHandler.postDelayed(runnable, 1000);
		}
	}

	/**
	 * Borrows from minutes and hours when a field drops below zero, e.g. 1:00:00 becomes 0:59:59.
	 * From 0:00:00 the hour would reach -1, so all fields are reset and the clock stays at zero.
	 */
	private void ComputeTime() {
		mSecond = mSecond -1;
		if (mSecond < 0) {
			mMin = mMin - 1;
			mSecond = 59;
			if (mMin < 0) {
				mMin = 59;
				mHour = mHour - 1;
				if (mHour  == -1) {
					mSecond = 0;
					mMin = 0;
					mHour = 0;
				}
				
			}
		}
	}

	/**
	 * Removes every pending callback and message on mHandler, which stops the countdown runnable.
	 */
	public void cleanCountdown() {
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}



	/**
	 * Returns true only when the preview pager was open and has just been hidden, so a caller can
	 * tell whether the action was used.
	 */
	public boolean hideViewpager() {
		if (fl_root_viewpager.getVisibility() == View.VISIBLE){
			fl_root_viewpager.setVisibility(View.GONE);
			return true;
		}
 		return false;
	}


	@SuppressLint("SetTextI18n")
	public void setTaskInfoData(TaskInfoBean mBean) {  //设置各个阅卷的进度
		// Refreshes the same counters and rows as the status 1 branch of lateInit, from a
		// TaskInfoBean that holds them in its own taskInfo, without checking the status or
		// touching the countdown.
		startOrCoutinue(mBean.taskInfo.hasMarkTask, mBean.taskInfo.hasCompeledMark);
		Log.d("PyUnionExamUI", "给老师任务赋值");
		mMultiMark = mBean.taskInfo.multiMarkTotal;
		mMySubmissions = mBean.taskInfo.mySubmissionsTotal;
		mEndMark = mBean.taskInfo.endMarkTotal;
		mAbnormalMark = mBean.taskInfo.abnormalMarkTotal;
		ShowOrDisplay(rl_multiMarking,mBean.taskInfo.multiMark);
		ShowOrDisplay(rl_Submit,mBean.taskInfo.mySubmissions);
		ShowOrDisplay(rl_final_paper,mBean.taskInfo.endMark);
		ShowOrDisplay(rl_exceptionPaper,mBean.taskInfo.abnormalMark);
		// The task ring and its label always show a percentage here, while lateInit does so only
		// for status 1.
		task_progressBar.setProgress((int)mBean.taskInfo.basicTaskProgress);
		tv_basicTask.setText(((int)mBean.taskInfo.basicTaskProgress)+"%");
		tv_multiMarking.setText(""+mBean.taskInfo.multiMark);
		tv_Submit.setText(""+mBean.taskInfo.mySubmissions);
		tv_final_paper.setText(""+mBean.taskInfo.endMark);
		tv_exceptionPaper.setText(""+mBean.taskInfo.abnormalMark);
		Log.d("PyUnionExamUI", "mBean.taskInfo.allProgress:"+mBean.taskInfo.allProgress);
		// The overall ring is recoloured cyan and filled from allProgress; tv_process keeps
		// whatever text colour it already had.
		ordinary_progressBar.setColor(Color.parseColor("#2fe7fd"));
		ordinary_progressBar.setProgress(mBean.taskInfo.allProgress);
		tv_percent.setTextColor(Color.parseColor("#2fe7fd"));
		tv_process.setText(""+mBean.taskInfo.allProgress);
	}

}
