/*
 * Builds and drives the class-detail screen for a class's student list: the constructor sets the
 * layout, binds the views and listeners, and lateInit later fills them from a
 * StudentClassInfoBean. Student rows, the book list and their adapters live in the shared
 * ClassMainActivityModel, which must be filled before lateInit runs, because the side bar and list
 * read its SourceDateList. A ListView scroll listener uses how far the header has moved to fade
 * the title bar, shift the blurred logo background, show the letter side bar and swap the title
 * texts. Three popups cover adding a member, filtering by service and entering a phone number to
 * bind, and opening each one dims the window through a shared AnimUtil.
 */
package com.ralrinex.yjy.student.ui;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.controler.bookmanager.BookManagerActivity;
import com.ralrinex.yjy.classes.model.ClassMainActivityModel;
import com.ralrinex.yjy.classes.model.bean.TeachersItemsEntity;
import com.ralrinex.yjy.student.widget.SideBar;
import com.ralrinex.yjy.classes.ui.adapter.BookAdapter;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.common.ui.typeface.TextViewForHelveRo;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;
import com.ralrinex.yjy.common.ui.widget.BlurringView;
import com.ralrinex.yjy.common.util.sys.AnimUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.home.util.SubjectIconDbUtil;
import com.ralrinex.yjy.mark.main.widget.EditTextWindow;
import com.ralrinex.yjy.me.widget.CircleImageView;
import com.ralrinex.yjy.student.controler.ActiveBindAccountActivity;
import com.ralrinex.yjy.student.controler.OTOStudentReportActivity;
import com.ralrinex.yjy.student.controler.StudentClassInfoActivity;
import com.ralrinex.yjy.student.model.StudentClassInfoBean;
import com.ralrinex.yjy.student.model.StudentConstant;
import com.ralrinex.yjy.student.utils.CharacterCompare;
import com.ralrinex.yjy.student.widget.BookCopyPopupWindow;
import com.ralrinex.yjy.student.widget.StudentChosePopupWindow;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the bound views, popups and scroll state for one StudentClassInfoActivity; most clicks are
 * passed back to that activity as its OnClickListener.
 */
public class StudentClassInfoUI {
	/**
	 * Owning activity; it supplies identity, class id, teacher id, class type, the stopped-class
	 * flag and the selected student position, and handles the clicks.
	 */
	private StudentClassInfoActivity mActivity;
	/**
	 * 呼出绑定窗口
	 */
	private BookCopyPopupWindow mBindWindow;
	/**
	 * editText proPopupWindow
	 */
	private EditTextWindow editTextWindow;
	/**
	 * 课程分类筛选窗口
	 */
	private StudentChosePopupWindow mChooseWindow;

	/**
	 * 顶部导航条
	 */
	private ImageButton mBtn_title_setting;
	/**
	 * QR-code button in the title bar; it is hidden when the class is stopped and its click goes
	 * to the activity.
	 */
	private ImageButton mBtn_title_qrCode;
	/**
	 * 分类标签
	 */
	private TextView classSign;
	/**
	 * 班课logo
	 */
	private CircleImageView iv_class_logo;
	/**
	 * 班课名字
	 */
	private TextView tvClassName;
	/**
	 * 上课时间
	 */
	private TextView tvClassTime;
	/**
	 * 上课地点
	 */
	private TextView tvClassLocation;
	/**
	 * 学生列表为空时显示
	 */
	private View mListEmpty;
	/**
	 * 负责老师
	 */
	private LinearLayout mLl_teacherInfo, mLl_learnManager;
	/**
	 * Shows the number of class books, formatted as "%d本" in setClassBookData.
	 */
	private TextView tv_bookNumber;

	/**
	 * Letter index beside the student list; scrolling toggles its visibility and setSideBarData
	 * sizes its height to the letter count.
	 */
	private SideBar sideBar;
	/**
	 * Student list; mHeader is added as header view, so it sits at position 0 and adapter rows
	 * start at position 1.
	 */
	private ListView lv_student;
	private View mFooter;

	/**
	 * 侧边栏字母
	 **/
	public String[] mStringsReport;

	/**
	 * Container of the student list; setApplyData sets its top margin to one or two header
	 * heights.
	 */
	private FrameLayout mFlStudentInfo;

	/**
	 * Last bean passed to lateInit; null until then, which showDialog checks before opening the
	 * filter window.
	 */
	private StudentClassInfoBean mInfoBean;

	/**
	 * Handles the IME action of the phone-number window; it returns true in every case, so a badly
	 * formatted number only shows a toast and leaves the window open.
	 */
	private TextView.OnEditorActionListener editorLis = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// 和KeyDown不同的是不会多次  调用Button也能进入的方法 按钮的onclick也有这作用
			if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
				// Text is trimmed before the mobile-number check and again before it is passed on,
				// so surrounding spaces are ignored.
				if (!UtilMethod.isMobile(v.getText().toString().trim())) {
					Toast.makeText(mActivity, "手机号格式错误", Toast.LENGTH_SHORT).show();
				} else {
					// The student comes from SourceDateList at the activity's studentPosition, so
					// that position must be set before the window is shown; the window is
					// dismissed only after a valid number.
					ActiveBindAccountActivity.launch(mActivity, true, v.getText().toString().trim(), "" + mModel.SourceDateList.get(mActivity.studentPosition).studentId, 2, mActivity.classID);
					editTextWindow.dismiss();
				}
			}
			return true;
		}
	};
	/**
	 * 课程筛选按钮
	 */
	private ImageView mIv_filter;
	/**
	 * activity mAnimUtil
	 */
	private AnimUtil mAnimUtil;

	/**
	 * Book-manager entry; hidden for identity 3 and for stopped classes.
	 */
	private RelativeLayout mRl_bookManager;
	private LinearLayout mRl_book_info;
	/**
	 * Horizontal book list inside the header, backed by mModel.mBookAdapter.
	 */
	private RecyclerView mRecyclerView;
	/**
	 * 学生顶部
	 */
	private View mHeader;

	/**
	 * 白色横条
	 */
	private View iv_titleBg;
	/**
	 * 是否第一次打开动画
	 */
	private boolean mIsAnimationOpenOnce;
	/**
	 * 顶部人数
	 */
	private TextView mStudentCount;

	/**
	 * 班课logo
	 */
	private ImageView mIvTitleBg;

	/**
	 * Title-bar name and info texts; the scroll listener fades them in opposite directions once
	 * the header passes a threshold.
	 */
	private TextView mTvTitleName, mTvTitleInfo;

	/**
	 * activity ClassMainActivityModel
	 */
	private ClassMainActivityModel mModel;

	/**
	 * mainHeader高度
	 **/
	private int mHeaderHeight;

	/**
	 * Blurs mIvTitleBg; it must be invalidated after that image changes so the blur is redrawn.
	 */
	private BlurringView mTitleBlurringView;

	/**
	 * Blur layer over the activity content, configured in setupBlurView.
	 */
	private BlurView mBlurringView;

	/**
	 * True when the activity identity is 3; set in earLyInit before initView, which reads it.
	 */
	private boolean mIsManager;

	/**
	 * @param clActivity    classMainActivity
	 * @param clModel       classMainActivityModel
	 * @param layoutXmlID   布局文件id
	 */
	public StudentClassInfoUI(StudentClassInfoActivity clActivity, ClassMainActivityModel clModel, int layoutXmlID) {
		// setContentView must run before earLyInit, since initView looks every view up with
		// findViewById on the activity.
		this.mActivity = clActivity;
		this.mModel = clModel;
		clActivity.setContentView(layoutXmlID);
		earLyInit();
	}

	/**
	 * Order matters: mIsManager is read inside initView, and setListeners attaches to views that
	 * initView assigns. The 92 dp and 44 dp heights become the list's top margin in setApplyData.
	 */
	private void earLyInit() {
		mIsManager = mActivity.getIdentity() == 3;
		initView(mActivity);
		setListeners();
		mTwoHeaderHeight = UtilMethod.dp2px(mActivity, 92);
		mOneHeaderHeight = UtilMethod.dp2px(mActivity, 44);
	}

	/**
	 * Restores the window brightness through toggleBright when the phone-number window is
	 * dismissed.
	 */
	private PopupWindow.OnDismissListener wordDismisLis = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			mAnimUtil.toggleBright(mActivity);
		}
	};
	/**
	 * 判断动画是否完成
	 **/
	private boolean isStartAnimation;
	private boolean isFinishAnimation;

	/**
	 * 初始化布局
	 **/
	@SuppressLint("InflateParams")
	private void initView(final StudentClassInfoActivity studentClassInfoActivity) {
		// Phone-number input window: hint text, brightness reset on dismiss and the number check
		// on the IME action.
		editTextWindow = new EditTextWindow(mActivity);
		editTextWindow.edit.setHint("请输入手机号");
		editTextWindow.setOnDismissListener(wordDismisLis);
		editTextWindow.setOnEditorActionListener(editorLis);
		mAnimUtil = new AnimUtil();
		mBindWindow = new BookCopyPopupWindow(mActivity);
		mBindWindow.setAnim(mAnimUtil);
		mChooseWindow = new StudentChosePopupWindow(mActivity);
		mChooseWindow.setAnim(mAnimUtil);
		// Inflated without a parent because it is attached as a ListView header view.
		mHeader = mActivity.getLayoutInflater().inflate(R.layout.activity_student_class_main_header, null);
		iv_titleBg = studentClassInfoActivity.findViewById(R.id.iv_titleBg);
		// Title background starts invisible; the scroll listener raises its alpha as the header
		// moves up.
		iv_titleBg.setAlpha(0);

		RelativeLayout rl_apply_head = (RelativeLayout) studentClassInfoActivity.findViewById(R.id.rl_apply_head);
		// Kept in a field because setListeners and setApplyData also use it.
		this.rl_apply_head = rl_apply_head;

		iv_class_logo = (CircleImageView) mHeader.findViewById(R.id.iv_class_logo);
		classSign = (TextView) mHeader.findViewById(R.id.classSign);
		mTvTitleName = (TextView) studentClassInfoActivity.findViewById(R.id.tv_class_name);
		mTvTitleInfo = (TextView) studentClassInfoActivity.findViewById(R.id.tv_class_info);
		tvClassName = (TextView) mHeader.findViewById(R.id.tvClassName);
		tvClassTime = (TextView) mHeader.findViewById(R.id.tvClassTime);
		tvClassLocation = (TextView) mHeader.findViewById(R.id.tvClassLocation);
		mListEmpty = mHeader.findViewById(R.id.listEmpty);
		//身份标题
		TextView tvIdentity = (TextView) mHeader.findViewById(R.id.tvIdentity);
		// Label above the responsible-teacher rows, chosen by identity.
		if (mIsManager) {
			tvIdentity.setText("任课教师");
		} else {
			tvIdentity.setText("学管员");
		}
		mLl_teacherInfo = (LinearLayout) mHeader.findViewById(R.id.ll_teacherInfo);
		mLl_learnManager = (LinearLayout) mHeader.findViewById(R.id.ll_learnManager);
		tv_bookNumber = (TextView) mHeader.findViewById(R.id.tv_bookNumber);

		mRl_book_info = (LinearLayout) mHeader.findViewById(R.id.rl_book_info);
		mRecyclerView = (RecyclerView) mHeader.findViewById(R.id.recyclerview_horizontal);
		// 设置布局管理器
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
		// Books scroll sideways in the header.
		linearLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
		mRecyclerView.setLayoutManager(linearLayoutManager);

		//学生列表
		mStudentCount = (TextView) mHeader.findViewById(R.id.studentCount);
		//学生列表筛选按钮
		mIv_filter = (ImageView) mHeader.findViewById(R.id.iv_filter);

		//学生列表
		sideBar = (SideBar) studentClassInfoActivity.findViewById(R.id.sidrbar);
		TextView dialog = (TextView) studentClassInfoActivity.findViewById(R.id.dialog);
		// The side bar shows the touched letter in this TextView.
		sideBar.setTextView(dialog);
		//学生列表listview
		lv_student = (ListView) studentClassInfoActivity.findViewById(R.id.lv_student);
		// This Space, from the activity layout, is the ListView's empty view; mListEmpty, with the
		// same id, is looked up in the header instead.
		Space empty = (Space) studentClassInfoActivity.findViewById(R.id.listEmpty);
		mFlStudentInfo = (FrameLayout) studentClassInfoActivity.findViewById(R.id.rl_listview);
		// The header is added here, before setStudentListData calls setAdapter, which Android
		// versions before API 19 require for header views.
		lv_student.addHeaderView(mHeader);
		lv_student.setOverScrollMode(View.OVER_SCROLL_NEVER);
		lv_student.setEmptyView(empty);

		mTitleBlurringView = (BlurringView) studentClassInfoActivity.findViewById(R.id.blurring_title_top);
		mIvTitleBg = (ImageView) studentClassInfoActivity.findViewById(R.id.iv_titleLogoBg);
		mTitleBlurringView.setBlurRadius(10);
		// The blur view draws a blurred copy of the title logo background.
		mTitleBlurringView.setBlurredView(mIvTitleBg);// 设置被模糊化的ImageView，模糊化
		mBlurringView = (BlurView) studentClassInfoActivity.findViewById(R.id.blurring_view_top);
		// Must follow the assignment of mBlurringView, which it configures.
		setupBlurView();
		mRl_bookManager = (RelativeLayout) studentClassInfoActivity.findViewById(R.id.rl_bookManager);

		mBtn_title_setting = (ImageButton) studentClassInfoActivity.findViewById(R.id.btn_title_setting);
		mBtn_title_qrCode = (ImageButton) studentClassInfoActivity.findViewById(R.id.btn_QRCode);
		mRl_work_bottom = (RelativeLayout) studentClassInfoActivity.findViewById(R.id.rl_work_bottom);
		
		// A stopped class hides book management, settings, QR code, the homework bar and the apply
		// header.
		if(mActivity.mIsStopClass){
			mRl_bookManager.setVisibility(View.GONE);
			mBtn_title_setting.setVisibility(View.GONE);
			mBtn_title_qrCode.setVisibility(View.GONE);
			mRl_work_bottom.setVisibility(View.GONE);
			rl_apply_head.setVisibility(View.GONE);
		}

		TextView tv_work = (TextView) studentClassInfoActivity.findViewById(R.id.tv_work);
		// Identity 3 also hides book management and changes the homework label; other identities
		// get the selector background.
		if (studentClassInfoActivity.getIdentity() == 3) {
			//学管员，隐藏，并改文字
			mRl_bookManager.setVisibility(View.GONE);
			tv_work.setText("留作业");
		} else {
			tv_work.setBackgroundResource(R.drawable.class_main_homework_selector);
		}
	}

	/**
	 * Pixel top margin for the list when the apply header is hidden (44 dp), set in earLyInit.
	 */
	private int mOneHeaderHeight;

	/**
	 * Pixel top margin for the list when the apply header is shown (92 dp).
	 */
	private int mTwoHeaderHeight;

	private RelativeLayout mRl_work_bottom, rl_apply_head;

	/**
	 * On API 19 (KITKAT) exactly, the blur view only gets a white background; on every other level
	 * it blurs the content root using RenderScript.
	 */
	private void setupBlurView() {
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT) {

			final View decorView = mActivity.getWindow().getDecorView();
			// Activity's root View. Can also be root View of your layout
			// (preferably)

			final ViewGroup rootView = (ViewGroup) decorView
					.findViewById(android.R.id.content);
// Set drawable to draw in the beginning of each blurred frame (Optional).
			// 在每个模糊帧的一开始就设置要绘制的drawable,类似底图
			// Can be used in case your layout has a lot of transparent space and your content
			// gets kinda lost after after blur is applied.
			final Drawable windowBackground = decorView.getBackground();

			// The window background is drawn first on each blurred frame, and the content root is
			// blurred with radius 12.
			mBlurringView.setupWith(rootView)
					.windowBackground(windowBackground)       // 类似底图
					.blurAlgorithm(new RenderScriptBlur(mActivity, true))
					.blurRadius(12f);
		} else {
			mBlurringView.setBackgroundColor(Color.WHITE);
		}
	}

	/**
	 * Most clicks go to the activity, which must therefore implement View.OnClickListener; list,
	 * scroll and side-bar events are handled here.
	 */
	private void setListeners() {
		UI.setOnClickListener(mActivity, R.id.rl_report, mActivity);
		UI.setOnClickListener(mActivity, R.id.btn_title_back_up, mActivity);
		mBtn_title_setting.setOnClickListener(mActivity);
		mBtn_title_qrCode.setOnClickListener(mActivity);
		rl_apply_head.setOnClickListener(mActivity);
		mIv_filter.setOnClickListener(mActivity);
		mRl_work_bottom.setOnClickListener(mActivity);
		mRl_bookManager.setOnClickListener(mActivity);

		//获取mainheader的高度
		mHeader.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				mHeaderHeight = mHeader.getHeight();
			}
		});
		// Scroll thresholds converted to pixels once, for example 94 dp is 282 px at density 3.
		final int dp94 = UtilMethod.dp2px(mActivity, 94);
		final int dp110 = UtilMethod.dp2px(mActivity, 110);
		final int dp20 = UtilMethod.dp2px(mActivity, 20);
		final int dp80 = UtilMethod.dp2px(mActivity, 80);
		final int logoBgHeight = UtilMethod.dp2px(mActivity, 298);

		// Each fade animator is built once and restarted on every threshold crossing; each runs
		// for 1000 ms.
		final ObjectAnimator nameShow = ObjectAnimator.ofFloat(mTvTitleName, "alpha",0.0f, 1.0f);
		nameShow.setDuration(1000);
		final ObjectAnimator nameHide = ObjectAnimator.ofFloat(mTvTitleName, "alpha", 1.0f, 0.0f);
		nameHide.setDuration(1000);

		final ObjectAnimator infoShow = ObjectAnimator.ofFloat(mTvTitleInfo, "alpha", 0f, 1f);
		infoShow.setDuration(1000);
		final ObjectAnimator infoHide = ObjectAnimator.ofFloat(mTvTitleInfo, "alpha", 1f, 0f);
		infoHide.setDuration(1000);
		lv_student.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				//控制滚动条：
				if (-getScroll() <= mHeaderHeight - dp80) {//此时定位在顶部
					sideBar.setVisibility(View.GONE);
					if (firstVisibleItem >= 1) {
						sideBar.setVisibility(View.VISIBLE);
					}
				} else if (getScroll() != 0) {//下滑至middle
					sideBar.setVisibility(View.VISIBLE);
				}
				//修改titile背景
				if (Math.abs(getScroll()) <= dp94) {
					float temp = (float) -getScroll() / (float) dp94;
					iv_titleBg.setAlpha(temp * 1.0F);
				} else if (-getScroll() >= dp94) {
					iv_titleBg.setAlpha(1.0F);
				}
				//背景滑动
				if (-getScroll() / 2 <= logoBgHeight) {
					((View) mIvTitleBg.getParent()).scrollTo(0, -getScroll() / 2);
				}
				//修改“班课名字”和“班课号”的动画
				if (-getScroll() >= dp110 + dp20) {
					if (!isStartAnimation) {
						Log.d("StudentClassInfoUI", "开始动画");
						nameShow.start();
						infoHide.start();
						isStartAnimation = true;
						isFinishAnimation = false;
						mIsAnimationOpenOnce = true;
					}
				} else {
					if (!isFinishAnimation && mIsAnimationOpenOnce) {
						Log.d("StudentClassInfoUI", "关闭动画");
						nameHide.start();
						infoShow.start();
						isFinishAnimation = true;
						isStartAnimation = false;
					}
				}
			}

		});
		// Position 0 is the header and is ignored; any other position p opens the report for
		// SourceDateList entry p - 1 when the list is not empty.
		lv_student.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
					case 0:
						break;
					default:
						if (mModel.SourceDateList.size() > 0) {
							int studentId = mModel.SourceDateList.get(position - 1).studentId;
							// The student's name is stored in the static
							// StudentConstant.STUDENT_REPORT_NAME before the report activity is
							// launched with type 3 and the stopped-class flag.
							StudentConstant.STUDENT_REPORT_NAME = mModel.SourceDateList.get(position - 1).name;
							com.ralrinex.yjy.common.util.log.Log.d("ClassMainActivityUI", "studentId:" + studentId);
							OTOStudentReportActivity.launch(mActivity, mActivity.classID + "", studentId + "", 3, mActivity.mIsStopClass);
						}
						break;
				}
			}
		});
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// Looks up the first row whose section matches the touched letter; -1 means no
				// such letter, and +1 skips the header row.
				int position = mModel.adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					lv_student.setSelection(position + 1);
				}
			}
		});

	}

	/**
	 * Negative header top used as the scroll distance by the scroll listener.
	 */
	private int getScroll() {
		return mHeader.getTop();
	}

	/**
	 * 设置班课讯值
	 *
	 * @param mainBean
	 */
	@SuppressLint({"DefaultLocale", "InflateParams"})
	public void lateInit(StudentClassInfoBean mainBean) {
		// A null bean leaves the screen as it was, and mInfoBean keeps its previous value.
		if (mainBean == null) {
			return;
		}
		mInfoBean = mainBean;
		// 1. 待审核（需要做已停课的判断）
		setApplyData(mainBean);
		//2.班课资料
		setClassInfoData(mainBean);
		//3.负责老师
		setTeacherData(mainBean.teacherItesms);
		//4.课程资源
		setClassBookData(mainBean);
		//5.侧边栏排序
		setSideBarData();
		//6.学生列表
		setStudentListData(mainBean);
	}

	/**
	 * No pending applications, or a stopped class, hides the apply header and uses the 44 dp
	 * margin; otherwise the count is shown and the margin is 92 dp. The badge width follows the
	 * digit count: 5 gives 18 dp, 42 gives 24 dp, and 100 or more gives 32 dp.
	 */
	@SuppressLint("SetTextI18n")
	private void setApplyData(StudentClassInfoBean mainBean) {
		TextView applyCount = (TextView) mActivity.findViewById(R.id.tv_applyNum);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFlStudentInfo.getLayoutParams();
		if (mainBean.applyNum == 0 || mActivity.mIsStopClass) {
			rl_apply_head.setVisibility(View.GONE);
			layoutParams.setMargins(0, mOneHeaderHeight, 0, 0);
		} else {
			rl_apply_head.setVisibility(View.VISIBLE);
			applyCount.setText("" + mainBean.applyNum);
			layoutParams.setMargins(0, mTwoHeaderHeight, 0, 0);
		}
		// The width is applied whether or not the header is visible; values below 10, including 0,
		// get 18 dp.
		ViewGroup.LayoutParams params = applyCount.getLayoutParams();
		if (mainBean.applyNum < 10) {
			params.width = UtilMethod.dip2pxForAppself(mActivity.getApplicationContext(), 18);
		} else if (mainBean.applyNum < 100 && mainBean.applyNum > 9) {
			params.width = UtilMethod.dip2pxForAppself(mActivity.getApplicationContext(), 24);
		} else {
			params.width = UtilMethod.dip2pxForAppself(mActivity.getApplicationContext(), 32);
		}
		applyCount.setLayoutParams(params);
	}

	/**
	 * 设置学生列表
	 *
	 * @param mainBean
	 */
	@SuppressLint("InflateParams")
	private void setStudentListData(StudentClassInfoBean mainBean) {
//表头显示人数
		mStudentCount.setText("全部 | " + mainBean.studentsNum + "人");
		// The empty-state view depends on the size of studentsItems, while the heading shows the
		// studentsNum field.
		setStudentListBottomSpace(mainBean.studentsItems.size());
		lv_student.setAdapter(mModel.adapter);
	}

	/**
	 * 随服务单位改变
	 *
	 * @param serviceName
	 */
	public void updateChooseNumber(String serviceName, int size) {
		// Used after a service filter is chosen: the heading becomes "name | size人" and the empty
		// view follows size.
		mStudentCount.setText(serviceName + " | " + size + "人");
		setStudentListBottomSpace(size);
	}

	/**
	 * mListEmpty is visible only when size is 0.
	 */
	private void setStudentListBottomSpace(int size) {
		if (size == 0) {
			mListEmpty.setVisibility(View.VISIBLE);
		} else {
			mListEmpty.setVisibility(View.GONE);
		}
	}

	/**
	 * 右侧栏
	 */
	private void setSideBarData() {
		// Collects each distinct sortLetters value in order of first appearance; CharacterCompare
		// then reorders them, and the code's comment says A-Z.
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < mModel.SourceDateList.size(); i++) {
			if (!list.contains(mModel.SourceDateList.get(i).sortLetters)) {
				list.add(mModel.SourceDateList.get(i).sortLetters);
			}
		}

		//将list按照A-Z的顺序排列
		CharacterCompare compare = new CharacterCompare(list, true);
		List<String> listSideBar = compare.produceNew();
		String[] strings = new String[listSideBar.size()];
		for (int i = 0; i < listSideBar.size(); i++) {
			strings[i] = listSideBar.get(i);
		}

		ViewGroup.LayoutParams layoutParams = sideBar.getLayoutParams();
		// 14 dp per letter, so 5 letters give a side bar 70 dp tall.
		layoutParams.height = UtilMethod.dipToPixel(mActivity, 14) * listSideBar.size();

		// The font is loaded from assets on every call to this method.
		Typeface typeFace = Typeface.createFromAsset(
				mActivity.getAssets(),
				"fonts/HelveticaNeueLTPro-Roman.otf");
		sideBar.setTypeface(typeFace);
		sideBar.setTextSize(UtilMethod.dipToPixel(mActivity, 10));

		// The letters are kept in mStringsReport and also assigned to the static SideBar.b.
		mStringsReport = strings;
		SideBar.b = strings;
	}

	@SuppressLint("DefaultLocale")
	private void setClassBookData(final StudentClassInfoBean mainBean) {
		// Shows the book count; the book row is hidden when there are no books.
		tv_bookNumber.setText(String.format("%d本",mainBean.classBookItems.size()));
		if (mainBean.classBookItems.size() == 0) {
			mRl_book_info.setVisibility(View.GONE);
		} else {
			mRl_book_info.setVisibility(View.VISIBLE);
		}
		// Book taps do nothing for a stopped class or identity 3; otherwise book management opens
		// with the first subject, or empty strings when there is none. classID and mTeacherId must
		// be numeric text, or Integer.parseInt throws.
		mModel.mBookAdapter.setOnItemClickLitener(new BookAdapter.OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {
				if (mActivity.mIsStopClass || mActivity.getIdentity() == 3) {
					return;
				}
				if (!UtilMethod.listIsEmpty(mainBean.subjectItems)) {
					BookManagerActivity.launch(mActivity,
							Integer.parseInt(mActivity.classID), Integer.parseInt(mActivity.mTeacherId),
							mActivity.getIdentity() == 3, mainBean.subjectItems.get(0).subjectId + "",
							mainBean.subjectItems.get(0).subjectName);
				} else {
					BookManagerActivity.launch(mActivity,
							Integer.parseInt(mActivity.classID), Integer.parseInt(mActivity.mTeacherId),
							mActivity.getIdentity() == 3, "", "");
				}

			}
		});
		// The adapter is set after its click listener so the RecyclerView gets the configured
		// adapter.
		mRecyclerView.setAdapter(mModel.mBookAdapter);
	}

	/**
	 * 设置班课资料
	 *
	 * @param mainBean
	 */
	@SuppressLint("SetTextI18n")
	private void setClassInfoData(StudentClassInfoBean mainBean) {
		// The tag background must be a GradientDrawable for this cast; class types 1, 2 and 3 set
		// a label and color, and any other type leaves both unchanged.
		GradientDrawable myGrad = (GradientDrawable) classSign.getBackground();
		switch (mActivity.mClassType) {
			case 1: {
				classSign.setText("班课");
				myGrad.setColor(Color.parseColor("#29caa9"));
			}
			break;
			case 2: {
				classSign.setText("精品");
				myGrad.setColor(Color.parseColor("#5f90ff"));
			}
			break;
			case 3: {
				classSign.setText("公开");
				myGrad.setColor(Color.parseColor("#ffa953"));
			}
			break;
			default:
				break;
		}
		// Re-reads the same header views that initView already assigned.
		tvClassName = (TextView) mHeader.findViewById(R.id.tvClassName);
		tvClassTime = (TextView) mHeader.findViewById(R.id.tvClassTime);
		tvClassLocation = (TextView) mHeader.findViewById(R.id.tvClassLocation);

		// Both values must be non-null; when both are non-empty they are joined by " | ",
		// otherwise plain concatenation shows whichever one is set.
		if (mainBean.classNo != null && mainBean.className != null) {
			if (!TextUtils.isEmpty(mainBean.classNo) && !TextUtils.isEmpty(mainBean.className)) {
				tvClassName.setText(mainBean.classNo + " | " + mainBean.className);
				mTvTitleName.setText(mainBean.classNo + " | " + mainBean.className);
			} else {
				tvClassName.setText(mainBean.classNo + mainBean.className);
				mTvTitleName.setText(mainBean.classNo + mainBean.className);
			}
		}
		// Expects "yyyy-MM-dd HH:mm..." with a space before the time, and shows it as "MM月dd日
		// HH:mm"; text without that shape makes the array indexing throw.
		if (!TextUtils.isEmpty(mainBean.btime)) {
			String[] split = mainBean.btime.split(" ");
			String[] splitYear = split[0].split("-");
			String[] splitHour = split[1].split(":");
			tvClassTime.setText("  " + splitYear[1] + "月" + splitYear[2] + "日" + " " + splitHour[0] + ":"
					+ splitHour[1]);
		}
		// A missing place shows the "not yet set" text.
		if (!TextUtils.isEmpty(mainBean.place)) {
			tvClassLocation.setText("  " + mainBean.place);
		} else {
			tvClassLocation.setText("  暂未指定");
		}

		// The avatar loads into both the round logo and the title background; the blur view is
		// invalidated so the blurred copy is redrawn.
		if (!UtilMethod.isObjectNull(mainBean.avatar)) {
			mActivity.displayImg(iv_class_logo, mainBean.avatar, R.drawable.yjy_img_head_portrait, R.drawable.yjy_img_head_portrait);
			mActivity.displayImg(mIvTitleBg, mainBean.avatar, R.drawable.yjy_img_head_portrait, R.drawable.yjy_img_head_portrait);
			mTitleBlurringView.invalidate();
		} else {
			mIvTitleBg.setImageResource(R.drawable.yjy_img_head_portrait);
			mTitleBlurringView.invalidate();
			iv_class_logo.setImageResource(R.drawable.yjy_img_head_portrait);
		}
	}

	/**
	 * 负责老师
	 *
	 * @param teacherItems
	 */
	private void setTeacherData(List<TeachersItemsEntity> teacherItems) {
		// Old rows are cleared first, so calling lateInit again does not duplicate teachers.
		mLl_learnManager.removeAllViews();
		if (UtilMethod.listIsEmpty(teacherItems)) {
			mLl_teacherInfo.setVisibility(View.GONE);
		} else {
			mLl_teacherInfo.setVisibility(View.VISIBLE);
			for (int i = 0; i < teacherItems.size(); i++) {
				TeachersItemsEntity itemBean = teacherItems.get(i);
				//最后一项隐藏分隔线
				if (i == teacherItems.size() - 1) {
					setTeacherView(itemBean, true);
				} else {
					setTeacherView(itemBean, false);
				}
			}
		}
	}

	/**
	 * Inflates one teacher row, fills it from the item and appends it to mLl_learnManager.
	 */
	private void setTeacherView(TeachersItemsEntity itemBean, boolean islast) {

		View teacher = mActivity.getLayoutInflater().inflate(R.layout.student_report_manager_item, null);
		View bottomline = teacher.findViewById(R.id.bottom_line);
		ImageButton ivmessage = (ImageButton) teacher.findViewById(R.id.iv_message);
		ImageButton ivtel = (ImageButton) teacher.findViewById(R.id.iv_tel);
		TextViewForHelveRo tvphone = (TextViewForHelveRo) teacher.findViewById(R.id.tv_phone);
		TextViewForLanTingHei tvmanagerName = (TextViewForLanTingHei) teacher.findViewById(R.id.tv_managerName);
		//学科
		TextViewForLanTingHei teacherSection = (TextViewForLanTingHei) teacher.findViewById(R.id.tv_teacherSection);
		CircleImageView ivlogo = (CircleImageView) teacher.findViewById(R.id.iv_logo);
		//判断是否是老师，学管员，设置学科class
		if (mIsManager && !TextUtils.isEmpty(itemBean.subjectName)) {
			teacherSection.setText(itemBean.subjectName);
			String color = SubjectIconDbUtil.getColor(mActivity.dbManager, itemBean.subjectId + "");
			GradientDrawable myGrad = (GradientDrawable) teacherSection.getBackground().mutate();
			if (!TextUtils.isEmpty(color)) {
				myGrad.setColor(Color.parseColor(color));
			} else {
				myGrad.setColor(Color.TRANSPARENT);
			}
		} else {
			teacherSection.setVisibility(View.GONE);
		}

		if (islast) {
			bottomline.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(itemBean.phone)) {
			tvphone.setText(itemBean.phone);
		}
		if (!TextUtils.isEmpty(itemBean.name)) {
			tvmanagerName.setText(itemBean.name);
		}
		if (!UtilMethod.isObjectNull(itemBean.avatar)) {
			mActivity.displayImg(ivlogo, itemBean.avatar, R.drawable.yjy_img_head_portrait, R.drawable.yjy_img_head_portrait);
		}
		//点击事件设置：短信和拨号
		ivmessage.setTag(itemBean.phone);
		ivtel.setTag(itemBean.phone);
		ivmessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentMessage = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + v.getTag()));
				mActivity.startActivity(intentMessage);
			}
		});
		ivtel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + v.getTag()));
				// The dialer is started as a new task.
				intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mActivity.startActivity(intentPhone);
			}
		});
		mLl_learnManager.addView(teacher);
	}

    /**
     * Redraws the title blur and hides the side bar; null checks allow a call at any point after
     * construction.
     */
    public void updateBg() {
		if (mTitleBlurringView != null) {
			mTitleBlurringView.invalidate();
		}
		if (sideBar != null) {
			sideBar.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示添加成员或筛选弹窗
	 *
	 * @param position
	 */
	public void showDialog(final int position, int questViewIndex) {
		switch (questViewIndex) {
			//0--->添加成员
			case 0:
				if (mActivity.getIdentity() == 2) {
					mBindWindow.setVisibility();
				}
				mBindWindow.showAtLocation((View) mActivity.findViewById(R.id.rl_all), Gravity.CENTER_HORIZONTAL, 0, 0);
				mAnimUtil.toggleBright(mActivity);
				break;
			default:
				Log.d("StudentClassInfoUI", "筛选框弹出");
				if (mInfoBean == null || mInfoBean.serviceItems.size() == 0) { // 班课未加载或没有任何服务
					return;
				}
				mChooseWindow.setData(mInfoBean.serviceItems, mInfoBean.studentsNum);
				mChooseWindow.showAtLocation((View) mActivity.findViewById(R.id.rl_all), Gravity.CENTER_HORIZONTAL, 0, 0);
				mAnimUtil.toggleBright(mActivity);
				break;
		}
	}

	/**
	 * Dismisses the bind window, then after 50 ms shows the phone window at the bottom with the
	 * cursor at the end of its text and toggles the soft keyboard. The new Handler uses the
	 * calling thread's looper, so this must be called from the UI thread.
	 */
	public void popupSoft() {
		mBindWindow.dismiss();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				editTextWindow.edit.setSelection(editTextWindow.getCommentText().length());
				editTextWindow.showAtLocation((View) mActivity.findViewById(R.id.rl_all), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				((InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 50);

	}

}
