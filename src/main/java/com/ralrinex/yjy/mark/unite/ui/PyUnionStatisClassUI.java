/*
 * Builds and drives the class statistics screen for a PyUnionStatisClassActivity. The constructor
 * sets the layout, earlyInit finds the views and wires the listeners, and lateInit fills the
 * summary text, loads a chart page into a WebView and inflates the topic and ranking rows. As the
 * StickyScrollView scrolls, two headers slide up and a top touch area shrinks, passing its touches
 * to one header. earlyInit must run before lateInit, since lateInit uses the views it finds.
 */
package com.ralrinex.yjy.mark.unite.ui;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.widget.StickyScrollView;
import com.ralrinex.yjy.mark.unite.controler.PyUnionStatisClassActivity;
import com.ralrinex.yjy.mark.unite.model.PyUnionStatisClassBean;
import com.ralrinex.yjy.mark.unite.model.PyUnionTopicStatisEntity;

import java.util.List;

public class PyUnionStatisClassUI {
	private String TAG = "PyUnionStatisClassUI";
	private PyUnionStatisClassActivity activity;
	private WebView webview_statis;
	public LinearLayout ll_List_cwl;
	public LinearLayout ll_list_cjd;
	private LinearLayout mLl_five_item;
	private RelativeLayout mFloat_cwl;
	private RelativeLayout mFloat_cjd;
	private RelativeLayout mTopView_paper;
	private RelativeLayout mTopView_cjd;
	private RelativeLayout topClickView;
	private StickyScrollView list_SV;
	private View topEmpty;
	private View topOfCWTJ;
	/**
	 * Pixel height of the 330dp header; the touch area's height is this value minus the scroll
	 * offset.
	 */
	private int headerHeight;
	private ViewGroup.LayoutParams topClickParams;
	/**
	 * 30dp in pixels, the largest distance either sticky header is pushed down.
	 */
	private int dp30;

	/**
	 * Sets the content view at once so views can be found later; no view fields are set until
	 * earlyInit.
	 */
	public PyUnionStatisClassUI(PyUnionStatisClassActivity activity, int MineActivityLayout) {
		this.activity = activity;
		activity.setContentView(MineActivityLayout);
	}

	public void earlyInit() {
		initView();
	}

	private void initView() {
		initId();
		initListener();
	}

	/**
	 * Depends on initId having run, because it uses topClickView and list_SV.
	 */
	private void initListener() {
		UI.setOnClickListener(activity, R.id.imgBtn_back, activity);
		topClickView.setOnTouchListener(new EmptyHeaderViewTouch());

		list_SV.setScrollViewListener(new StickyScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(StickyScrollView scrollView, int x, int y, int oldx, int oldy) {
				//清空的外层View的高度
				topClickParams.height = (headerHeight - y) >= 0 ? (headerHeight - y) : 0;
				topClickView.setLayoutParams(topClickParams);

				// The paper header stays dp30 down until the scroll passes topEmpty's height, then
				// rises one pixel per scrolled pixel over the next dp30 and rests at 0; with dp30
				// = 90 and topEmpty at 300px, y = 330 gives an offset of 60.
				if(y <= topEmpty.getHeight()){
					mTopView_paper.setTranslationY(dp30);
				}else if(y <= topEmpty.getHeight() + dp30){
					mTopView_paper.setTranslationY((dp30 - (y - topEmpty.getHeight())));
				}else{
					mTopView_paper.setTranslationY(0);
				}

				// The cjd header moves the same way against topOfCWTJ's height, and the paper
				// header is hidden whenever the cjd header's offset is 0, including the exact y
				// where it first reaches 0.
				if(y <= topOfCWTJ.getHeight()){
					mTopView_cjd.setTranslationY(dp30);
					mTopView_paper.setVisibility(View.VISIBLE);
				}else if(y <= topOfCWTJ.getHeight() + dp30){
					mTopView_cjd.setTranslationY((dp30 - (y - topOfCWTJ.getHeight())));
					if(y == topOfCWTJ.getHeight() + dp30){
						mTopView_paper.setVisibility(View.GONE);
					}else {
						mTopView_paper.setVisibility(View.VISIBLE);
					}
				}else{
					mTopView_cjd.setTranslationY(0);
					mTopView_paper.setVisibility(View.GONE);
				}
			}
		});



	}

	/**
	 * Converts the dp sizes before anything uses them and places both headers dp30 down as their
	 * starting offset. topClickParams is the LayoutParams object that the scroll listener changes
	 * and sets back.
	 */
	private void initId() {
		dp30 = UtilMethod.dipToPixel(activity,30);
		headerHeight = UtilMethod.dipToPixel(activity, 330);
		View imgBtn_cup = activity.findViewById(R.id.imgBtn_cup);
		imgBtn_cup.setVisibility(View.GONE);

		mTopView_paper = (RelativeLayout) activity.findViewById(R.id.topView_paper);
		mTopView_cjd = (RelativeLayout) activity.findViewById(R.id.topView_cjd);
		mTopView_paper.setTranslationY(dp30);
		mTopView_cjd.setTranslationY(dp30);

		webview_statis = (WebView) activity.findViewById(R.id.webview_statis);
		// With a WebViewClient set, links in the chart page open inside this WebView rather than
		// in an outside browser.
		webview_statis.getSettings().setJavaScriptEnabled(true);
		webview_statis.setWebViewClient(new WebViewClient());

		mLl_five_item = (LinearLayout) activity.findViewById(R.id.ll_five_item);
		mFloat_cwl = (RelativeLayout) activity.findViewById(R.id.float_cwl);
		mFloat_cjd = (RelativeLayout) activity.findViewById(R.id.float_cjd);
		ll_List_cwl = (LinearLayout) activity.findViewById(R.id.ll_list_cwl);
		ll_list_cjd = (LinearLayout) activity.findViewById(R.id.ll_list_cjd);

		topEmpty = activity.findViewById(R.id.ll_EmptyTop);
		topOfCWTJ = activity.findViewById(R.id.ll_CWTJ);
		topClickView = (RelativeLayout) activity.findViewById(R.id.topClickView);
		topClickParams = topClickView.getLayoutParams();
		list_SV = (StickyScrollView) activity.findViewById(R.id.list_SV);
	}

	/**
	 * Does nothing for a null bean, which leaves the five-item bar and both floating headers as
	 * the layout sets them. Otherwise it shows them and fills the text views.
	 */
	public void lateInit(PyUnionStatisClassBean statisBean) {
		if (statisBean != null) {
			mLl_five_item.setVisibility(View.VISIBLE);
			mFloat_cwl.setVisibility(View.VISIBLE);
			mFloat_cjd.setVisibility(View.VISIBLE);

			UI.setText(activity, R.id.tv_firstNumber, "班级人数");
			UI.setText(activity, R.id.tv_classNumber, statisBean.studentNum + "");
			// Appends a percent sign, so a pass rate of 85.5 shows as 85.5%.
			UI.setText(activity, R.id.tv_pass_rate, statisBean.pass_rate + "%");
			UI.setText(activity, R.id.tv_highest_score, statisBean.highestScore + "");
			UI.setText(activity, R.id.tv_attendNumber, statisBean.attendNum + "");
			UI.setText(activity, R.id.tv_average, statisBean.avg_score + "");
			UI.setText(activity, R.id.tv_lowest_score, statisBean.lowestScore + "");
			UI.setText(activity, R.id.tv_show_info, statisBean.gradeName + statisBean.className);
			webview_statis.loadUrl(statisBean.circleUrl);
			loadData(statisBean);
		}
	}

	/**
	 * Calls size() on both lists, so neither may be null; an empty list adds no rows.
	 */
	private void loadData(PyUnionStatisClassBean statisBean) {
		if (statisBean.topicStatis.size() > 0) {
			loadTopicData(statisBean.topicStatis);
		}
		if (statisBean.studentStatis.size() > 0) {
			loadRankView(statisBean.studentStatis);
		}
	}

	/**
	 * Adds one row per student in list order. The medals follow the position in the list, not
	 * rankall, which is shown as its own text.
	 */
	private void loadRankView(List<PyUnionStatisClassBean.StudentStatisEntity> studentStatis) {
		for (int i = 0; i < studentStatis.size(); i++) {
			View rankItem = activity.getLayoutInflater().inflate(R.layout.activity_py_union_statis_class_rank, null);
			LinearLayout ll_item = (LinearLayout) rankItem.findViewById(R.id.ll_item);
			ImageView iv_ranking_item_left = (ImageView) rankItem.findViewById(R.id.iv_ranking_item_left);
			TextView tv_ranking_item_left = (TextView) rankItem.findViewById(R.id.tv_ranking_item_left);
			TextView tv_ranking_item_name = (TextView) rankItem.findViewById(R.id.tv_ranking_item_name);
			TextView tv_ranking_item_point = (TextView) rankItem.findViewById(R.id.tv_ranking_item_point);
			ImageView tv_ranking_item_sex = (ImageView) rankItem.findViewById(R.id.tv_ranking_item_sex);
			TextView tv_ranking_item_class = (TextView) rankItem.findViewById(R.id.tv_ranking_item_class);


			if (i <= 2) {
				iv_ranking_item_left.setVisibility(View.VISIBLE);
				if (i == 0) {
					iv_ranking_item_left.setImageResource(R.drawable.py_exam_ico_first);
				}
				if (i == 1) {
					iv_ranking_item_left.setImageResource(R.drawable.py_exam_ico_second);
				}
				if (i == 2) {
					iv_ranking_item_left.setImageResource(R.drawable.py_exam_ico_third);
				}
			} else {
				// From the fourth row on, the icon is INVISIBLE, so it still keeps its space, and
				// the position shows as text; for example, i = 3 shows 4.
				iv_ranking_item_left.setVisibility(View.INVISIBLE);
				tv_ranking_item_left.setVisibility(View.VISIBLE);
				tv_ranking_item_left.setText((i + 1) + "");
			}

			if (studentStatis.get(i).gender == 0) {
				tv_ranking_item_sex.setImageResource(R.drawable.py_exam_ico_boy_small);
			} else {
				tv_ranking_item_sex.setImageResource(R.drawable.py_exam_ico_girl_small);
			}

			// Alternates the row backgrounds, with even rows white and odd rows grey (248, 249,
			// 250).
			if (i % 2 == 0) {
				ll_item.setBackgroundColor(Color.rgb(255, 255, 255));
			} else {
				ll_item.setBackgroundColor(Color.rgb(248, 249, 250));
			}

			tv_ranking_item_name.setText(studentStatis.get(i).Name);
			tv_ranking_item_point.setText(studentStatis.get(i).score + "");
			tv_ranking_item_class.setText(studentStatis.get(i).rankall + "");

			ll_list_cjd.addView(rankItem);
		}
	}

	private void loadTopicData(List<PyUnionTopicStatisEntity> topicStatis) {
		for (int i = 0; i < topicStatis.size(); i++) {
			PyUnionTopicStatisEntity itemBean = topicStatis.get(i);
			PyUnionStatisUI.setTopicView(activity,itemBean,ll_List_cwl);
		}
	}

	/**
	 * Removes every row from both lists. It must run before another lateInit, or the rows from
	 * both loads appear together.
	 */
	public void clean() {
		ll_List_cwl.removeAllViews();
		ll_list_cjd.removeAllViews();
	}

	/**
	 * Forwards each touch on the top area to mTopView_paper and returns true, so the event is
	 * consumed there.
	 */
	public class EmptyHeaderViewTouch implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent event) {

			/**
			 * topView 分发TouchEvent 事件
			 */
			mTopView_paper.dispatchTouchEvent(event);

			return true;
		}
	}


}
