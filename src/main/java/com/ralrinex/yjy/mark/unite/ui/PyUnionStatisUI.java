/*
 * Builds and drives the union-exam statistics screen for PyUnionStatisActivity. The constructor
 * sets the layout. earlyInit looks up views and wires the scroll and touch listeners, and lateInit
 * fills the header, the WebView chart and two dynamically built lists from a PyUnionStatisBean. As
 * the StickyScrollView scrolls, a touch-forwarding overlay shrinks and two header banners slide up
 * by as much as 30dp until each sits flush. School rows expand in place to show their classes, and
 * rows open school or class detail screens with the stored exam id. earlyInit must run before
 * lateInit or clean, because both use views found in initId.
 */
package com.ralrinex.yjy.mark.unite.ui;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.widget.StickyScrollView;
import com.ralrinex.yjy.mark.unite.controler.PyUnionStatisActivity;
import com.ralrinex.yjy.mark.unite.controler.PyUnionStatisClassActivity;
import com.ralrinex.yjy.mark.unite.controler.PyUnionStatisSchoolActivity;
import com.ralrinex.yjy.mark.unite.model.PyUnionStatisBean;
import com.ralrinex.yjy.mark.unite.model.PyUnionTopicStatisEntity;
import com.ralrinex.yjy.message.util.MyToast;
import com.ralrinex.yjy.message.util.ScreenUtil;

import java.util.List;

/**
 * 类说明:pyUnionStatis.ui
 */
public class PyUnionStatisUI {
	private String TAG = PyUnionStatisUI.class.getSimpleName();

	// header各部分
	private RelativeLayout mTopView_paper;
	private RelativeLayout mTopView_gxgb;
	/**
	 * Static, so every instance shares it; earlyInit copies it from the activity, and click
	 * handlers read it when launching detail screens.
	 */
	private static int unionexamid; // 联考成绩统计ID
	/**
	 * Read and flipped only by the expand handler built in setSchoolView; true means the next
	 * click adds class rows, and all rows built there share this one flag.
	 */
	private boolean isShowClass = true;
	private StickyScrollView list_SV;
	private View topEmpty;
	private View topOfCWTJ;
	private RelativeLayout topClickView;
	private ViewGroup.LayoutParams topClickParams;
	/**
	 * Pixel size of 30dp; both banners start pushed down by this much and slide to 0 as the page
	 * scrolls.
	 */
	private int dp30;
	/**
	 * Pixel size of 330dp, the overlay's height at scroll 0; the scroll listener reduces it by the
	 * scroll offset.
	 */
	private int headerHeight;
	private RelativeLayout mFloat_gxgbtj;
	private RelativeLayout mFloat_cwl;

	public LinearLayout ll_list_gxgb;
	public LinearLayout llErrorStatis;

	// 头部各组件
	private LinearLayout mLl_five_item;
	private WebView webview_statis;
	private PyUnionStatisActivity activity;

	/**
	 * The layout is set here so that the findViewById calls in earlyInit can resolve their views.
	 */
	public PyUnionStatisUI(PyUnionStatisActivity activity, int MineActivityLayout) {
		this.activity = activity;
		this.activity.setContentView(MineActivityLayout);
	}

	public void earlyInit() {
		// 初始化界面
		initView();
		unionexamid = activity.mUnionexamid;
	}

	/**
	 * 初始化视图，约定按钮点击触发函数只写在这里
	 */
	private void initView() {
		// initId must come first because initListener uses topClickView, list_SV and
		// topClickParams, which initId assigns.
		initId();
		initListener();
	}

	private void initListener() {
		UI.setOnClickListener(activity, R.id.imgBtn_back, activity);
		UI.setOnClickListener(activity, R.id.imgBtn_cup, activity);
		// StickButton按键
		topClickView.setOnTouchListener(new EmptyHeaderViewTouch());

		list_SV.setScrollViewListener(new StickyScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(StickyScrollView scrollView, int x, int y, int oldx, int oldy) {

				// Clamped at zero so the height never goes negative; e.g. headerHeight 990 and y
				// 300 give 690, while y 1200 gives 0.
				topClickParams.height = headerHeight - y >= 0 ? headerHeight - y : 0;
				topClickView.setLayoutParams(topClickParams);
				/**试卷统计提示框效果**/
				if (y <= topEmpty.getHeight()) {
					// Worked case with dp30 = 90 and topEmpty 600px high: at y ≤ 600 the banner
					// stays 90px down, at y 650 it sits at 40, and from y 690 on it is at 0, so it
					// slides up over the 30dp after topEmpty scrolls past.
					mTopView_paper.setTranslationY(dp30);
				} else if (y <= topEmpty.getHeight() + dp30) {
					mTopView_paper.setTranslationY(dp30 - (y - topEmpty.getHeight()));
				} else {
					mTopView_paper.setTranslationY(0);
				}
				/**错误率列表提示框**/
				if (y <= topOfCWTJ.getHeight()) {
					// Same 30dp slide for mTopView_gxgb, keyed to topOfCWTJ's height; the paper
					// banner stays visible until this one has fully slid into place, so the two
					// are not shown docked together.
					mTopView_gxgb.setTranslationY(dp30);
					mTopView_paper.setVisibility(View.VISIBLE);
				} else if (y <= topOfCWTJ.getHeight() + dp30) {
					mTopView_gxgb.setTranslationY(dp30 - (y - topOfCWTJ.getHeight()));
					// Exactly at height + dp30 mTopView_gxgb reaches translation 0, so the paper
					// banner is hidden at that point as well as beyond it.
					if (y == (topOfCWTJ.getHeight() + dp30)) {
						mTopView_paper.setVisibility(View.GONE);
					} else {
						mTopView_paper.setVisibility(View.VISIBLE);
					}
				} else {
					mTopView_gxgb.setTranslationY(0);
					mTopView_paper.setVisibility(View.GONE);
				}
			}
		});
	}

	private void initId() {
		// Converted before the translations below, which need dp30.
		dp30 = UtilMethod.dipToPixel(activity, 30);
		headerHeight = UtilMethod.dipToPixel(activity, 330);
		mTopView_paper = (RelativeLayout) activity.findViewById(R.id.topView_paper);
		mTopView_gxgb = (RelativeLayout) activity.findViewById(R.id.topView_gxgb);
		// Both banners start offset by dp30, matching what the scroll listener sets at y = 0.
		mTopView_paper.setTranslationY(dp30);
		mTopView_gxgb.setTranslationY(dp30);

		webview_statis = (WebView) activity.findViewById(R.id.webview_statis);
		// 启用JavaScript
		webview_statis.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps page navigation inside this WebView rather than handing it
		// to an external browser.
		webview_statis.setWebViewClient(new WebViewClient());

		mLl_five_item = (LinearLayout) activity.findViewById(R.id.ll_five_item);
		mFloat_gxgbtj = (RelativeLayout) activity.findViewById(R.id.float_gxgbtj);
		mFloat_cwl = (RelativeLayout) activity.findViewById(R.id.float_cwl);

		topEmpty = activity.findViewById(R.id.ll_EmptyTop);
		topOfCWTJ = activity.findViewById(R.id.ll_CWTJ);
		topClickView = (RelativeLayout) activity.findViewById(R.id.topClickView);
		// This params object is kept and changed on every scroll, then reassigned with
		// setLayoutParams so the new height is laid out.
		topClickParams = topClickView.getLayoutParams();

		list_SV = (StickyScrollView) activity.findViewById(R.id.list_SV);
		llErrorStatis = (LinearLayout) activity.findViewById(R.id.ll_list_cwl);
		ll_list_gxgb = (LinearLayout) activity.findViewById(R.id.ll_list_gxgb);
	}

	/**
	 * 把数据填充到相应控件
	 */
	public void lateInit(PyUnionStatisBean statisBean) {
		/**头部班级数、通过率、最高分、参与考试人数、平均分、最低分、**/
		if (statisBean != null) {
			// Only reached with a non-null bean; a null bean leaves every view as it was.
			mLl_five_item.setVisibility(View.VISIBLE);
			mFloat_gxgbtj.setVisibility(View.VISIBLE);
			mFloat_cwl.setVisibility(View.VISIBLE);
			// Numbers are joined with an empty string to turn them into text; only the pass rate
			// gets a "%" suffix.
			UI.setText(activity, R.id.tv_classNumber, statisBean.schoolNum + "");
			UI.setText(activity, R.id.tv_pass_rate, statisBean.pass_rate + "%");
			UI.setText(activity, R.id.tv_highest_score, statisBean.highestScore + "");
			UI.setText(activity, R.id.tv_attendNumber, statisBean.attendNum + "");
			UI.setText(activity, R.id.tv_average, statisBean.avg_score + "");
			UI.setText(activity, R.id.tv_lowest_score, statisBean.lowestScore + "");
			UI.setText(activity, R.id.tv_show_info, activity.mExamName);

			// Loads the chart page, with JavaScript already enabled in initId.
			webview_statis.loadUrl(statisBean.circleUrl);
			/**加载控件**/
			initeListView(statisBean);
		}
	}

	/**
	 * 更新UI界面
	 *
	 * @param statisBean
	 */
	private void initeListView(PyUnionStatisBean statisBean) {
		/**给错误题目统计的listview加载数据**/
		if (0 < statisBean.topicStatis.size()) {
			// Rows are appended to the containers, never replaced; clean() empties both, and
			// without it a second lateInit would add duplicate rows. Empty lists skip their
			// section.
			loadTopicData(statisBean.topicStatis);
		}
		/***加载各个学校成绩***/
		if (0 < statisBean.schoolStatis.size()) {
			loadSchoolData(statisBean);
		}
	}

	/**
	 * 加载并设置班级信息
	 *
	 * @param examInfoBean
	 */
	private void loadSchoolData(final PyUnionStatisBean examInfoBean){
		// Each school gets a header row tagged "sticky", plus a class panel that is built now but
		// attached only while expanded.
		for (int i = 0; i < examInfoBean.schoolStatis.size(); i++) {
			final PyUnionStatisBean.SchoolStatisEntity schoolInfo = examInfoBean.schoolStatis.get(i);
			/** 抽取一个view */
			final View school_group = activity.getLayoutInflater().inflate(R.layout.activity_py_union_statis_school_group, null);
			final TextView tv_school_name = (TextView) school_group.findViewById(R.id.tv_school_name);
			final TextView tv_school_average = (TextView) school_group.findViewById(R.id.tv_school_average);
			final ImageView iv_indicator = (ImageView) school_group.findViewById(R.id.iv_indicator);
			final ImageButton iv_nextPage = (ImageButton) school_group.findViewById(R.id.iv_nextPage);
			final RelativeLayout rl_shcoolShow = (RelativeLayout) school_group.findViewById(R.id.rl_shcoolShow);
			school_group.setTag("sticky");
			tv_school_name.setText(schoolInfo.schoolName);
			tv_school_average.setText(schoolInfo.avg_score + "");
			rl_shcoolShow.setTag(schoolInfo.schoolId);
			iv_indicator.setBackgroundResource(R.drawable.py_exam_ico_arrow_right);
			ll_list_gxgb.addView(school_group);
			iv_nextPage.setTag(schoolInfo.schoolId);
			iv_nextPage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the school detail screen with the shared exam id and this row's school
					// id.
					PyUnionStatisSchoolActivity.launch(activity, unionexamid,schoolInfo.schoolId);
				}
			});
			// Built once and reused across toggles, so expanding again shows the same view instead
			// of inflating a new one.
			final View ll_class = setClassView(schoolInfo.classStatis, schoolInfo.schoolId);
			// A one-element array lets the anonymous listener flip the state, since captured
			// locals must be effectively final; true means collapsed.
			final boolean[] isOpen = {true};
			rl_shcoolShow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 学校ID
					int tagSchoolId = (int) v.getTag();
					// Looked up at click time because panels opened for earlier schools shift
					// positions; e.g. the second header sits at 1, or at 2 if the first school is
					// expanded. The panel goes directly below the header at index + 1, which is
					// also the position collapse removes.
					int index = ll_list_gxgb.indexOfChild(school_group);
					if (isOpen[0]) {
						ll_list_gxgb.addView(ll_class, index + 1);
						Log.e(TAG, index + "");
						iv_indicator.setBackgroundResource(R.drawable.py_exam_ico_arrow_dwon);
						Log.e(TAG, ll_list_gxgb.getChildCount() + "");
						isOpen[0] = false;
					} else {
						ll_list_gxgb.removeViewAt(index + 1);
						iv_indicator.setBackgroundResource(R.drawable.py_exam_ico_arrow_right);
						isOpen[0] = true;
					}
				}
			});
		}
	}

	/*****************
	 * 在学校的点击View中加载其班级成绩
	 *******/
	private View setClassView(List<PyUnionStatisBean.SchoolStatisEntity.ClassStatisEntity> classItems, int schoolId) {
		// One-based counter used only to spot the last class row.
		int index = 0;
		// 1.抽取一个布局
		View view_ll = activity.getLayoutInflater().inflate(R.layout.activity_mark_exam_item_layout, null);
		// 2.取出容器布局
		LinearLayout ll_exam_item = (LinearLayout) view_ll.findViewById(R.id.ll_exam_item);
		for (final PyUnionStatisBean.SchoolStatisEntity.ClassStatisEntity classInfo : classItems) {
			// 3.复制多个子条目去容器
			index++;
			View classItem = activity.getLayoutInflater().inflate(R.layout.activity_py_union_statis_school_item, null);
			TextView tv_class_name = (TextView) classItem.findViewById(R.id.tv_class_name);
			TextView tv_average = (TextView) classItem.findViewById(R.id.tv_average);
			View v_last = classItem.findViewById(R.id.v_last);
			View v_notLast = classItem.findViewById(R.id.v_notLast);
			// The class label is the grade name with the class number appended.
			tv_class_name.setText(classInfo.gradeName + classInfo.classNum);
			tv_average.setText(classInfo.avg_score + "");
			// For three classes, rows 1 and 2 show v_notLast and row 3 shows v_last; an empty list
			// returns the container with no rows.
			if (index == classItems.size()) {
				v_last.setVisibility(View.VISIBLE);
				v_notLast.setVisibility(View.GONE);
			} else {
				v_last.setVisibility(View.GONE);
				v_notLast.setVisibility(View.VISIBLE);
			}
			classItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// schoolId comes from the method parameter and classId from this row's entry.
					PyUnionStatisClassActivity.launch(activity, unionexamid, schoolId, classInfo.classId);
				}
			});
			ll_exam_item.addView(classItem);
		}
		return view_ll;
	}

	/**
	 * Another way to build a school row: the average gets a "分" suffix, and expanding appends
	 * class rows straight into ll_list_gxgb instead of using a separate panel.
	 */
	private void setSchoolView(final PyUnionStatisBean.SchoolStatisEntity itemBean, int schoolId) {
		/** 抽取一个view */
		View school_group = activity.getLayoutInflater().inflate(R.layout.activity_py_union_statis_school_group, null);
		TextView tv_school_name = (TextView) school_group.findViewById(R.id.tv_school_name);
		TextView tv_school_average = (TextView) school_group.findViewById(R.id.tv_school_average);
		ImageButton iv_nextPage = (ImageButton) school_group.findViewById(R.id.iv_nextPage);
		RelativeLayout rl_shcoolShow = (RelativeLayout) school_group.findViewById(R.id.rl_shcoolShow);
		tv_school_name.setText(itemBean.schoolName);
		tv_school_average.setText(itemBean.avg_score + "分");
		school_group.setTag("sticky");
		ll_list_gxgb.addView(school_group);
		iv_nextPage.setTag(itemBean.schoolId);
		iv_nextPage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PyUnionStatisSchoolActivity.launch(activity, unionexamid,itemBean.schoolId);
			}
		});

		rl_shcoolShow.setTag(schoolId);
		rl_shcoolShow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 学校ID
				int tagSchoolId = (int) v.getTag();

				if (isShowClass) {

					// Class rows are added at the end of ll_list_gxgb, each tagged with its class
					// id for the click handler.
					for (int i = 0; i < itemBean.classStatis.size(); i++) {
						View ErrorStatisItem = activity.getLayoutInflater()
								.inflate(R.layout.activity_py_union_statis_school_item, null);
						TextView tv_class_name = (TextView) ErrorStatisItem.findViewById(R.id.tv_class_name);
						TextView tv_average = (TextView) ErrorStatisItem.findViewById(R.id.tv_average);

						ErrorStatisItem.setTag(itemBean.classStatis.get(i).classId);
						ErrorStatisItem.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Reads back the class id set as the tag when the row was built.
								int classId = (int) v.getTag();
								MyToast.show(activity, classId + "", Toast.LENGTH_SHORT);
								PyUnionStatisClassActivity.launch(activity, unionexamid,itemBean.schoolId,classId);
							}
						});
						tv_class_name.setText(itemBean.classStatis.get(i).gradeName + itemBean.classStatis.get(i).classNum);
						tv_average.setText(itemBean.classStatis.get(i).avg_score + "");
						ll_list_gxgb.addView(ErrorStatisItem);
					}
					isShowClass = false;
				} else {

					// Collapsing removes the child at position 1 once per class, which is as many
					// rows as expanding added.
					for (int i = 0; i < itemBean.classStatis.size(); i++) {
						if (i < itemBean.classStatis.size()) {
							Log.e(TAG, ll_list_gxgb.getChildCount() + "");
							ll_list_gxgb.removeViewAt(1);
						}
					}
					isShowClass = true;
				}
			}
		});
	}

	/**
	 * 自定义触摸事件 StickButton的作用
	 */
	public class EmptyHeaderViewTouch implements android.view.View.OnTouchListener {

		/**
		 * Forwards every touch on the overlay to mTopView_paper and returns true, consuming the
		 * event so views beneath the overlay do not get it.
		 */
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			mTopView_paper.dispatchTouchEvent(event);
			return true;
		}
	}

	private void loadTopicData(List<PyUnionTopicStatisEntity> topicStatis) {
		// Each topic adds a group header and then its subtopic rows to llErrorStatis, in list
		// order.
		for (int i = 0; i < topicStatis.size(); i++) {
			final PyUnionTopicStatisEntity itemBean = topicStatis.get(i);
			setTopicView(activity, itemBean, llErrorStatis);
		}
	}

	/**
	 * Static and given its activity and container, so any caller can fill a list of the same kind;
	 * it only appends.
	 */
	public static void setTopicView(final BaseActivity baseActivity, final PyUnionTopicStatisEntity itemBean, LinearLayout llErrorStatis) {
		View ErrorStatisGroup = baseActivity.getLayoutInflater().inflate(R.layout.activity_py_union_statis_cwtj_group, null);
		TextView tv_number = (TextView) ErrorStatisGroup.findViewById(R.id.tv_number);
		tv_number.setText(itemBean.topicNo);
		ErrorStatisGroup.setTag("sticky");
		llErrorStatis.addView(ErrorStatisGroup);
		for (int i = 0; i < itemBean.subtopicItems.size(); i++) {
			View ErrorStatisItem = baseActivity.getLayoutInflater().inflate(R.layout.activity_py_union_statis_cwl_items, null);
			TextView tv_itemNumber = (TextView) ErrorStatisItem.findViewById(R.id.tv_number);
			TextView tv_errorRate = (TextView) ErrorStatisItem.findViewById(R.id.tv_errorRate);
			TextView tv_errorNumber = (TextView) ErrorStatisItem.findViewById(R.id.tv_errorNumber);

			ErrorStatisItem.setTag(itemBean.subtopicItems.get(i).subtopicNo);
			ErrorStatisItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(baseActivity, "这一块设计还不确定,留着以后确定再写", Toast.LENGTH_SHORT).show();
				}
			});

			// The cast truncates toward zero, e.g. 67.8 becomes 67, and the value is treated as a
			// percentage.
			int errorRate = (int) itemBean.subtopicItems.get(i).errorRate;
			// Sizing runs before the row is added at the end of this loop, so the changed params
			// apply on first layout.
			showProgressByErrorRate(baseActivity, ErrorStatisItem, errorRate);

			tv_itemNumber.setText(itemBean.subtopicItems.get(i).subtopicNo + "");
			tv_errorRate.setText(errorRate + "");
			tv_errorNumber.setText(itemBean.subtopicItems.get(i).errorStudentsNum + "");
			llErrorStatis.addView(ErrorStatisItem);
		}

	}

	/**
	 * Bar width is (screen width − 96dp) × rate / 100, multiplied first so integer division keeps
	 * precision; e.g. 1080px wide at density 3 gives 792, and rate 67 gives 530.
	 */
	public static void showProgressByErrorRate(Context context, View errorStatisItem, int errorRate) {
		//得到屏幕的宽度
		int widthforProgress = ScreenUtil.getScreenWidth(context);
		int itemWidth = widthforProgress - UtilMethod.dipToPixel(context,96);
		int width = itemWidth * errorRate / 100;
		// Rates above 50 size the iv_progress_wrong bar and the rest size iv_progress; the other
		// bar's params are not changed.
		if (errorRate > 50) {
			ImageView iv_progress_wrong = (ImageView) errorStatisItem.findViewById(R.id.iv_progress_wrong);
			RelativeLayout.LayoutParams linearParamsWrong = (RelativeLayout.LayoutParams) iv_progress_wrong.getLayoutParams();
			linearParamsWrong.width = width;
			linearParamsWrong.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		} else {
			ImageView iv_progress = (ImageView) errorStatisItem.findViewById(R.id.iv_progress);
			RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) iv_progress.getLayoutParams();
			linearParams.width = width;
			linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		}
	}

	/**
	 * Empties both dynamic lists; the header texts and WebView keep their contents.
	 */
	public void clean() {
		ll_list_gxgb.removeAllViews();
		llErrorStatis.removeAllViews();
	}
}
