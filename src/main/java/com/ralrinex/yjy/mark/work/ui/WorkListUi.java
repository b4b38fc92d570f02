/*
 * Builds and updates the homework list screen for a WorkListActivity, from the layout it inflates
 * up to the class list and the publish and marking buttons. The constructor sets the content view,
 * finds every view and wires the scroll and back listeners, and setData then fills them from a
 * DataManager's bean and attaches the other click listeners. A header sits behind a
 * StickyScrollView, and transparent placeholder views at the top of that list are sized to the
 * header on each pre-draw. Those placeholders shrink as the list scrolls, while the top bar fades
 * in. Clicks go back to the activity, which must implement View.OnClickListener.
 */
package com.ralrinex.yjy.mark.work.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.widget.CircleIndicator;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.widget.RoundProgressBar;
import com.ralrinex.yjy.mark.main.widget.StickyScrollView;
import com.ralrinex.yjy.mark.main.widget.exam.ExamLinearLayoutForIV;
import com.ralrinex.yjy.mark.unite.model.WorkListBean;
import com.ralrinex.yjy.mark.work.control.WorkListActivity;
import com.ralrinex.yjy.mark.work.model.WorkListMLBean;
import com.ralrinex.yjy.mark.work.util.DataManager;
import com.ralrinex.yjy.mark.work.widget.WorkListCataView;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.util.ArrayList;
import java.util.List;

public class WorkListUi implements StickyScrollView.ScrollViewListener {
	/**
	 * Every click listener set here is this activity, so it tells buttons apart by view id.
	 */
	private WorkListActivity activity;
	private WorkListBean mBean;
	private ImageButton btn_worklist_title_back;
	private ImageButton btn_worklist_title_data;
	private TextView tv_worklist_title_head;

	private View topViewPaper;
	private TextView tv_progress_name;

	private RoundProgressBar round_bar;

	private TextView tv_test_name;
	private TextView tv_res_name;
	private StickyScrollView list_SV;
	private View emptyTopView;
	private View emptyClickView;

	private LinearLayout ll_list_paper;
	private TextView tv_worklist_number;
	private TextView tv_worklist_subject;
	RelativeLayout rl_work_list_progress;
	private TextView tv_process;
	private TextView tv_percent;
	private LinearLayout headerView;
	private ScrollView ll_scroll_main;
	private ExamLinearLayoutForIV ll_loadiv_paper;
	private ImageView iv_loadMore;
	private View fl_root_viewpager;
	private ViewPager mViewPager;
	private CircleIndicator indicator;
	private WorkListCataView workListCataView;
	private View empty_for_class_student;
	private BlurView blurView;
	private View view_44dp_bottom;
	RelativeLayout rl_worklist_top;
	private LinearLayout ll_content;
	ImageButton btn_ue_manage_endclick;
	ImageView iv_ue_manage_back;
	private DataManager instance;
	private ImageView btn_qxfabu;
	private ImageView btn_fabuhomework;
	private ImageView img_state;
	/**
	 * Last measured header height; the pre-draw listener compares against it to skip frames where
	 * nothing changed.
	 */
	private int headerViewHeight;
	/**
	 * Full height of the click placeholder before any scrolling; onScrollChanged subtracts the
	 * scroll offset from it.
	 */
	private int headerEmptyViewHeight;
	/**
	 * Count passed in by setData; the start or continue marking image is enabled only when it is
	 * nonzero.
	 */
	private int submitNum;

	/**
	 * The same LayoutParams objects are changed in place and set again on each pre-draw and
	 * scroll.
	 */
	private ViewGroup.LayoutParams topEmptyParams;

	private ViewGroup.LayoutParams topClickParams;

	/**
	 * Pixel sizes of 44dp and 36dp, computed once in initParams before any view code uses them.
	 */
	private int dp44;
	private int dp36;

	public WorkListUi(WorkListActivity activity, int layoutId) {
		super();
		this.activity = activity;
		// setContentView has to come first because every later step finds views in this layout;
		// initView must run before initLayout, which reads rl_worklist_top and headerView.
		activity.setContentView(layoutId);
		initParams();
		initView();
		initLayout();
		initListtener();
	}

	private void initParams() {
		dp44 = UtilMethod.dipToPixel(activity, 44);
		dp36 = UtilMethod.dipToPixel(activity, 36);
	}

	/**
	 * Scales the shared bean's progress in place, so 0.35 would become 35, the percent scale that
	 * later checks compare with 0 and 100. loadData has to run before loadDataListtener, because
	 * img_state is only looked up inside setMainData.
	 */
	public void setData(DataManager instance, int submitNum){
		this.instance = instance;
		this.mBean = instance.bean;
		this.submitNum = submitNum;
		mBean.progress *= 100;
		loadData();        //加载数据
		loadDataListtener();
	}

	/**
	 * setMainData runs first since it assigns img_state, which setStatEnable uses through
	 * setContinueUniteButtonStatus.
	 */
	private void loadData(){
		setMainData();

		setStatEnable();
		// 加载班级列表
		if (mBean.classItems != null && mBean.classItems.size() > 0) {
			List<WorkListMLBean> group = setStudentData(mBean.classItems);
			// The class view is built once and then refilled through clearChapView on later calls.
			if (workListCataView == null) {
				workListCataView = new WorkListCataView(activity, group,
                        ll_list_paper, blurView, mBean.homeworkId, instance);
			} else {
				workListCataView.clearChapView(group);
			}
		}
	}

	private void setStatEnable() {
		// For homework type 1, publishStatus 1 marks it published; the progress text is not
		// redrawn here because setMainData draws it right after.
		if (mBean.homeworkType == 1) {
			setPublishButtonStatus(mBean.publishStatus == 1 ? true : false,
					false);
		} else {
			// For other types, the data button works only once at least one student has reported.
			if (mBean.studentReportedNum != 0) {
				btn_worklist_title_data.setEnabled(true);
			} else {
				btn_worklist_title_data.setEnabled(false);
			}
		}
		setContinueUniteButtonStatus();
	}

	/**
	 * The bottom bar and blur show only when isOnlyScan is 0, homeworkType is 1 and progress is
	 * under 100. Example: progress 35 and submitNum 0 show the continue image but disabled;
	 * progress 0 shows the start image.
	 */
	private void setContinueUniteButtonStatus() {
		if (mBean.isOnlyScan == 0) {
			if (mBean.homeworkType == 1 && mBean.progress < 100) {
				view_44dp_bottom.setVisibility(View.VISIBLE);
				blurView.setVisibility(View.VISIBLE);
				img_state.setImageResource(mBean.progress == 0 ? R.drawable.py_exam_btn_kaishiyj
						: R.drawable.py_exam_btn_jixuyj);
				img_state.setEnabled(submitNum != 0);
			} else {
				view_44dp_bottom.setVisibility(View.GONE);
				blurView.setVisibility(View.GONE);
			}
		} else {
			view_44dp_bottom.setVisibility(View.GONE);
			blurView.setVisibility(View.GONE);
		}
	}

	/**
	 * Publishing forces progress to 100, so the closing call to setContinueUniteButtonStatus hides
	 * the marking bar; unpublishing leaves progress as it was.
	 */
	public void setPublishButtonStatus(boolean isPublish, boolean isUpdateProgressText){
		if (isPublish) {
			mBean.progress = 100;
			btn_worklist_title_data.setEnabled(true);
			btn_fabuhomework.setVisibility(View.GONE);
			btn_qxfabu.setVisibility(View.VISIBLE);
			if (isUpdateProgressText) {
				setProgressBarContent();
			}
		} else {
			btn_worklist_title_data.setEnabled(false);
			btn_fabuhomework.setVisibility(View.VISIBLE);
			btn_qxfabu.setVisibility(View.GONE);
		}
		setContinueUniteButtonStatus();
	}

	private void setMainData() {
		activity.findViewById(R.id.iv_no_data).setVisibility(View.GONE);
		tv_worklist_number.setVisibility(View.VISIBLE);
		tv_worklist_number.setText("编号 "+mBean.paperNo);
		// The progress block is only ever made visible here, never hidden, so it keeps the state
		// from initView for other types.
		if (mBean.homeworkType == 1){
			rl_work_list_progress.setVisibility(View.VISIBLE);
		}
		if(!UtilMethod.isNull(mBean.subject)) {
			tv_worklist_subject.setText(mBean.subject);
		}
		if (!UtilMethod.isNull(mBean.homeworkName)){
			tv_worklist_title_head.setText(mBean.homeworkName);
		}
		if (!UtilMethod.isNull(mBean.lastInfo) && mBean.homeworkType == 1){
			tv_progress_name.setVisibility(View.VISIBLE);
			tv_progress_name.setText(mBean.lastInfo);
		}
		// With a book resource name, the test line shows that name and the second line shows the
		// book name; otherwise the second line is hidden and the paper name is used.
		if (!UtilMethod.isNull(mBean.bookResName)){
			tv_res_name.setVisibility(View.VISIBLE);
			tv_test_name.setText(mBean.bookResName);
			if (!UtilMethod.isNull(mBean.bookName)){
				tv_res_name.setText(mBean.bookName);
			}
		} else {
			tv_res_name.setVisibility(View.GONE);
			tv_test_name.setText(mBean.paperName);
		}
		setProgressBarContent();
		setPicContent();
		img_state = (ImageView) activity.findViewById(R.id.img_worklist_state);
	}

	/**
	 * Text uses one colour at progress 0 and another above it; the int cast truncates, so 35.7
	 * shows as 35.
	 */
	private void setProgressBarContent(){
		tv_percent
                .setTextColor(mBean.progress == 0 ? activity.getResources()
                        .getColor(R.color.color_ebeced) : activity
                        .getResources().getColor(R.color.color_2fe7fd));
		tv_process
                .setTextColor(mBean.progress == 0 ? activity.getResources()
                        .getColor(R.color.color_ebeced) : activity
                        .getResources().getColor(R.color.color_2fe7fd));
		round_bar.setProgress((int) mBean.progress);
		tv_process.setText(((int) mBean.progress) + "");
	}

	private void setPicContent() {
		Log.e("mViewPager count", ll_loadiv_paper.getChildCount()+"    ");
		if (!UtilMethod.isNull(mBean.paperImgs)) {
			// The pipe is escaped because split takes a regular expression, where a bare pipe
			// means alternation.
			String[] split = mBean.paperImgs.split("\\|");
			for (int i = 0; i < split.length; i++) {
				Log.e("main", "split      " + split[i]);
			}
			// The image strip, the load-more icon and the pager overlay all go to ll_loadiv_paper,
			// which fills them.
			if (split.length > 0) {
				ll_loadiv_paper.setData(activity, split, iv_loadMore, 296,
						fl_root_viewpager, mViewPager, indicator);
			}
		}
	}

	/**
	 * Changes each class item in place, putting the grade name in front of the class name, and
	 * wraps it with its list index as position.
	 */
	private List<WorkListMLBean> setStudentData(
			List<com.ralrinex.yjy.mark.unite.model.WorkListBean.ClassItem> classItems) {
		List<WorkListMLBean> group = new ArrayList<WorkListMLBean>();
		for (int i = 0; i < classItems.size(); i++) {
			WorkListBean.ClassItem classItem = classItems.get(i);
			classItem.className = classItems.get(i).gradeName
					+ classItems.get(i).className;
			WorkListMLBean bean = new WorkListMLBean(i, classItem);
			group.add(bean);
		}
		return group;
	}

	private void initView() {
		btn_worklist_title_back = (ImageButton) activity
				.findViewById(R.id.btn_worklist_title_back);
		btn_worklist_title_data = (ImageButton) activity
				.findViewById(R.id.btn_worklist_title_data);
		// Stays disabled until setStatEnable or setPublishButtonStatus decides from the data.
		btn_worklist_title_data.setEnabled(false);
		tv_worklist_title_head = (TextView) activity
				.findViewById(R.id.tv_worklist_title_head);
		tv_progress_name = (TextView) activity
				.findViewById(R.id.tv_worklist_progress_name);
		tv_progress_name.setVisibility(View.GONE);
		tv_test_name = (TextView) activity
				.findViewById(R.id.tv_worklist_test_name);
		tv_res_name = (TextView) activity.findViewById(R.id.tv_worklist_res_name);
		btn_fabuhomework = (ImageView) activity
				.findViewById(R.id.py_unite_btn_fabuhomework);
		btn_qxfabu = (ImageView) activity
				.findViewById(R.id.qxfabu);
		tv_worklist_number = (TextView) activity
				.findViewById(R.id.tv_worklist_number);
		tv_worklist_subject = (TextView) activity.findViewById(R.id.tv_worklist_subject);
		rl_work_list_progress = (RelativeLayout) activity.findViewById(R.id.rl_work_list_progress);
		rl_work_list_progress.setVisibility(View.GONE);
		round_bar = (RoundProgressBar) rl_work_list_progress
				.findViewById(R.id.round_progressBar);
		tv_process = (TextView) rl_work_list_progress
				.findViewById(R.id.tv_process_one);
		tv_percent = (TextView) rl_work_list_progress
				.findViewById(R.id.tv_percent);
		rl_worklist_top = (RelativeLayout) activity
				.findViewById(R.id.rl_worklist_top);
		blurView = (BlurView) rl_worklist_top
				.findViewById(R.id.blurView);
		view_44dp_bottom = rl_worklist_top.findViewById(R.id.view_44dp_bottom);
		// The blur is set up only after blurView has been found above.
		setupBlurView();
		headerView = (LinearLayout) activity.findViewById(R.id.ll_worklist_main);
		empty_for_class_student = activity.findViewById(R.id.empty_for_class_student);

		ll_scroll_main = (ScrollView) activity.findViewById(R.id.ll_scroll_main);
		ll_loadiv_paper = (ExamLinearLayoutForIV) activity.findViewById(R.id.ll_loadiv_paper);
		iv_loadMore = (ImageView) activity.findViewById(R.id.iv_loadMore);
		fl_root_viewpager = activity.findViewById(R.id.fl_root_viewpager);
		mViewPager = (ViewPager) activity.findViewById(R.id.id_viewpager);
		indicator = (CircleIndicator) activity.findViewById(R.id.indicator);
		// Tapping the paper images opens the full-screen pager; hideViewpager closes it again.
		ll_loadiv_paper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				fl_root_viewpager.setVisibility(View.VISIBLE);
			}
		});
	}

	private void initLayout() {
		topViewPaper = rl_worklist_top.findViewById(R.id.topView_paper);
		list_SV = (StickyScrollView) rl_worklist_top.findViewById(R.id.list_SV);
		ll_content = (LinearLayout) rl_worklist_top.findViewById(R.id.ll_content);
		setEmptyClickParams();
	}

	private void setEmptyClickParams() {
		emptyTopView = rl_worklist_top.findViewById(R.id.ll_EmptyTop);
		ll_list_paper = (LinearLayout) rl_worklist_top.findViewById(R.id.ll_list_paper);
		emptyClickView = rl_worklist_top.findViewById(R.id.topClickView);
		emptyClickView.setOnTouchListener(new EmptyHeaderViewTouch());
		topEmptyParams = emptyTopView.getLayoutParams();
		topClickParams = emptyClickView.getLayoutParams();
		// Runs before each frame, so the early return matters: setting layout params on every
		// frame would ask for a new layout each time.
		headerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (headerViewHeight == headerView.getHeight()){
					return true;
				}
				headerViewHeight = headerView.getHeight();        //headerView的实际高度
				blurView.invalidate();
				// Space left = screen height minus status bar, 44dp and 88dp. A header taller than
				// that caps both placeholders and shows empty_for_class_student. Example: header
				// 600px and space 1500px with dp36 = 108 give top 492 and click 600.
				if (headerView.getHeight() >= UtilMethod.getScreenHeight(activity) - UtilMethod.getStatusBarHeight(activity) - dp44 - UtilMethod.dp2px(activity,88F)) {      //内容区域超出，定高
					topEmptyParams.height = UtilMethod.getScreenHeight(activity)
							- UtilMethod.getStatusBarHeight(activity) - dp44 - UtilMethod.dp2px(activity,88F) - dp36;
					topClickParams.height = UtilMethod.getScreenHeight(activity)
							- UtilMethod.getStatusBarHeight(activity) - dp44 - UtilMethod.dp2px(activity,88F);
					empty_for_class_student.setVisibility(View.VISIBLE);
				} else {
					empty_for_class_student.setVisibility(View.GONE);
					topEmptyParams.height = headerViewHeight - dp36;
					topClickParams.height = headerViewHeight;
				}
				// Stored as the base height that scrolling later shrinks.
				headerEmptyViewHeight = topClickParams.height;
				emptyTopView.setLayoutParams(topEmptyParams);
				emptyClickView.setLayoutParams(topClickParams);
				return true;
			}
		});
	}

	private void initListtener() {
		list_SV.setScrollViewListener(this);
		// Still 0 here, because no pre-draw has run yet.
		Log.e("height", "" + headerEmptyViewHeight);
		btn_worklist_title_back.setOnClickListener(activity);
	}

	private void loadDataListtener() {
		btn_worklist_title_data.setOnClickListener(activity);
		btn_qxfabu.setOnClickListener(activity);
		btn_fabuhomework.setOnClickListener(activity);
		img_state.setOnClickListener(activity);
	}

	@Override
	public void onScrollChanged(StickyScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		blurView.invalidate();
		// The click placeholder shrinks by the scroll offset and stops at 0. Example: base 600 and
		// y 250 give 350, and y 700 gives 0, so only the still-visible part of the header takes
		// touches.
		topClickParams.height = headerEmptyViewHeight - y >= 0 ? headerEmptyViewHeight - y : 0;
		topEmptyParams.height = headerEmptyViewHeight - dp36;
		Log.e("onScrollChanged", "  " + topClickParams.height);
		emptyClickView.setLayoutParams(topClickParams);
		emptyTopView.setLayoutParams(topEmptyParams);
		if (y <= emptyTopView.getHeight()) {
			topViewPaper.setAlpha(0);
		} else if (y <= emptyTopView.getHeight() + dp44) {
			float alpha = (y - emptyTopView.getHeight()) / (float) dp44;
			topViewPaper.setAlpha(alpha);
		} else {
			topViewPaper.setAlpha(1);
		}
	}

	public void refreshList(int pos, boolean isChanged) {
		// The list's tag holds the student row container; while it is null nothing happens, and
		// pos must be a valid child index.
		LinearLayout clickStudentView = (LinearLayout) ll_list_paper.getTag();  //判断是不是第一次加载
		if (null != clickStudentView) {
			View view = clickStudentView.getChildAt(pos);
			View comment_vew = view.findViewById(R.id.iv_bubble_comment);
			comment_vew.setVisibility(isChanged ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Returns true only when it closed an open pager overlay, so the caller can tell whether
	 * anything was closed.
	 */
	public boolean hideViewpager() {
		boolean isHide = false;
		if (fl_root_viewpager.getVisibility() == View.VISIBLE) {
			fl_root_viewpager.setVisibility(View.GONE);
			isHide = true;
		}
		return isHide;
	}

    /**
     * 初始化模糊工具
     */
    private void setupBlurView() {
        // On KitKat the blur is not set up and the bar just gets a white background.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT) {
            final float radius = 12;
            final View decorView = activity.getWindow().getDecorView();
            //Activity's root View. Can also be root View of your layout (preferably)
            final ViewGroup rootView = (ViewGroup) decorView.findViewById(android.R.id.content);
            //set drawable to draw in the beginning of each blurred frame (Optional).
            //Can be used in case your layout has a lot of transparent space and your content
            //gets kinda lost after after blur is applied.
            final Drawable windowBackground = decorView.getBackground();

            // Blurs the activity's content view with a RenderScript blur of radius 12, drawing the
            // window background under each frame.
            blurView.setupWith(rootView)
                    .windowBackground(windowBackground)
                    .blurAlgorithm(new RenderScriptBlur(activity, true))
                    .blurRadius(radius);
        } else {
            blurView.setBackgroundColor(Color.WHITE);
        }
    }

	/**
	 * Passes touches on the click placeholder to the header's scroll view, so the header behind
	 * the list can be scrolled. It returns true, so list_SV does not also handle the event.
	 */
	public class EmptyHeaderViewTouch implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ll_scroll_main.dispatchTouchEvent(event);
			return true;
		}
	}
}
