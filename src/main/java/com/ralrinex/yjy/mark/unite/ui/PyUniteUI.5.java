package com.ralrinex.yjy.mark.unite.ui;

import android.animation.ObjectAnimator;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.widget.pyunite.HackyViewPager;
import com.ralrinex.yjy.mark.main.widget.pyunite.SingleItemStickyListView;
import com.ralrinex.yjy.mark.unite.controler.PyUniteActivity;
import com.ralrinex.yjy.mark.unite.model.liankao.PyUniteJudgeSmallTopicBean;
import com.ralrinex.yjy.mark.unite.model.liankao.PyUniteUnbaseTaskListInfo;
import com.ralrinex.yjy.mark.unite.ui.adapter.RightSubStepAdapter;
import com.ralrinex.yjy.mark.unite.ui.adapter.SingleItemStickAdapter;
import com.ralrinex.yjy.mark.unite.utils.UtilsMethods;
import com.ralrinex.yjy.mark.unite.widget.FilterMenu;
import com.ralrinex.yjy.mark.unite.widget.RefreshListView;
import java.util.ArrayList;
import java.util.List;

public class PyUniteUI {

	/**
	 * 主点击屏幕2/5分数按钮
	 */
	private ImageButton pyunite_btn_score_half;

	/**
	 * 主点击屏幕设置分数按钮(提交，不显示)
	 */
	private ImageButton pyunite_btn_setmodel_hide;
	/**
	 * 主点击屏幕快速跳转答卷按钮(提交，不显示)
	 */
	private ImageButton pyunite_btn_answer_hide;
	/**
	 * 主点击屏幕收藏按钮（提交，不显示）
	 */
	private ImageButton pyunite_btn_collect_hide;

	/**
	 * 点击屏幕设置分数按钮
	 */
	private ImageButton pyunite_btn_setmodel_exam;
	/**
	 * 点击屏幕收藏按钮
	 */
	private ImageButton pyunite_btn_collect_exam;

	/**
	 * 点击屏幕设置分数按钮(提交，不显示)
	 */
	private ImageButton pyunite_btn_setmodel_exam_hide;
	/**
	 * 点击屏幕收藏按钮（提交，不显示）
	 */
	private ImageButton pyunite_btn_collect_exam_hide;

	private ImageButton pyunite_btn_answer_exception_hide;
	private ImageButton pyunite_btn_submit_exception_hide;

	private ImageButton pyunite_right_iv_subStep, pyunite_right_iv_error;

	public static float score_float = 0;

	public List<Float> list_subStep = new ArrayList<Float>();

	public List<Integer> list_tag = new ArrayList<>();

	public int judgeSmallNum;

	/**
	 * 主控件
	 */
	public HackyViewPager mViewPager;

	public static int index = -1;// 返回List界面是定位当前题目位子

	private SimplePagerAdapter simplePagerAdapter;

	private PyUniteActivity activity;

	private FrameLayout pyunite_left_fl_group;
	private RefreshListView pyunite_left_lv_tiMu;
	private ListView pyunite_left_lv_group;
	public SingleItemStickyListView pyunite_sslv;
	public SingleItemStickAdapter singleItemAdapter;
	private RightSubStepAdapter rightSubStepAdapter;
	private ListView pyunite_rightsubStep_lv;
	private RelativeLayout pyunite_rl_title_empty, pyunite_rl_title_character;
	public static TextView pyunite_rightsubStep_tv_setModel;
	private DrawerLayout pyunite_drawLayout;
	private RelativeLayout pyunite_rl_bottom_isHide;
	private ToggleButton pyunite_tbtn_switch_add;
	private ToggleButton pyunite_right_tbtn_add;
	private ToggleButton pyunite_tbtn_switch_pull;

	public int currentPostion = -10;

	private ImageButton pyunite_btn_answer,
			pyunite_btn_collect, pyunite_btn_setmodel;
	public ImageView btn_more_or_close, btn_pagesign, btn_micropinyu,
			btn_wordpinyu;
	private ObjectAnimator animator;// 属性动画
	private boolean isSettings = true;// 是否显示提示吐司：第一张或者已到最后一张

	private int currentIndex;
	public boolean isFirstCome = true;
	// 过滤模式替代key
	private int position = -1;
	// 过滤查卷bean
	private PyUniteJudgeSmallTopicBean pyUniteJudgeSmallTopicBean;
	// 阅卷非正常bean
	private PyUniteUnbaseTaskListInfo pyUniteUnbaseTaskListInfo;
	private boolean isTag;
	public ImageButton btn_delete;
	public String remark = "";
	public FilterMenu menu_filter;
	public int filter_position;

	private void initListener() {
		UI.setOnClickListener(activity, R.id.pyunite_rl_title_character, activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_setmodel,
				activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_answer, activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_collect, activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_back, activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_score_zero, activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_score_half, activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_score_all, activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_back, activity);
		UI.setOnClickListener(activity, R.id.fl_top_click, activity);
		pyunite_tbtn_switch_pull
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						pyunite_tbtn_switch_pull.setChecked(isChecked);
						pyunite_tbtn_switch_pull
								.setBackgroundResource(isChecked ? R.drawable.py_unite_btn_pullup
										: R.drawable.py_unite_btn_pulldown);
						if (isChecked) {
							animator = ObjectAnimator
									.ofFloat(
											pyunite_rl_bottom_isHide,
											"translationY",
											new float[] { UtilMethod
													.dip2pxForAppself(activity,
															41f) });
							animator.setDuration(300);
							animator.start();
						} else {
							animator = ObjectAnimator
									.ofFloat(
											pyunite_rl_bottom_isHide,
											"translationY",
											new float[] { UtilMethod
													.dip2pxForAppself(activity,
															0f) });
							animator.setDuration(300);
							animator.start();
						}
					}
				});

		pyunite_tbtn_switch_add.setOnCheckedChangeListener(activity);
		pyunite_right_tbtn_add.setOnCheckedChangeListener(activity);
		UI.setOnClickListener(activity, R.id.pyunite_right_iv_error, activity);
		UI.setOnClickListener(activity, R.id.pyunite_right_iv_subStep, activity);
		UI.setOnClickListener(activity, R.id.pyunite_left_rl_groupName, activity);
		pyunite_left_lv_group.setOnItemClickListener(activity);
		pyunite_left_lv_tiMu.setOnItemClickListener(activity);
		pyunite_left_lv_tiMu.setOnRefreshListener(activity);
		UI.setOnClickListener(activity, R.id.pyunite_rightsubStep_addView,
				activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_ten, activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_twenty, activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_thirty, activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_one, activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_two, activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_three, activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_four, activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_five, activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_six, activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_seven, activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_eight, activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_nine, activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_pointFive, activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_score_zero, activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_score_half, activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_score_all, activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_score_right, activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_score_wrong, activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_back_hide, activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_answer_hide, activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_collect_hide, activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_setmodel_hide, activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_collect_exam, activity);
		UI.setOnClickListener(activity, R.id.btn_micropinyu, activity);
		UI.setOnClickListener(activity, R.id.btn_wordpinyu, activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_answer_exam, activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_setmodel_exam, activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_back_exam, activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_back_exam_hide, activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_setmodel_exam_hide,
				activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_answer_exam_hide,
				activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_collect_exam_hide,
				activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_back_exception_hide,
				activity);
		UI.setOnClickListener(activity, R.id.pyunite_btn_submit_exception_hide,
				activity);
		UI.setOnClickListener(activity,
				R.id.pyunite_btn_answer_exception_hide, activity);
		UI.setOnClickListener(activity, R.id.pyunite_right_btn_cancel, activity);
		pyunite_sslv.setOnItemClickListener(activity);
		UI.setOnClickListener(activity, R.id.btn_more_or_close, activity);
		UI.setOnClickListener(activity, R.id.btn_pagesign, activity);
		UI.setOnClickListener(activity, R.id.btn_circle, activity);
		UI.setOnClickListener(activity, R.id.btn_box, activity);
		UI.setOnClickListener(activity, R.id.btn_right, activity);
		UI.setOnClickListener(activity, R.id.btn_halfRight, activity);
		UI.setOnClickListener(activity, R.id.btn_wrong, activity);
		UI.setOnClickListener(activity, R.id.btn_arrow, activity);
		UI.setOnClickListener(activity, R.id.btn_delete, activity);
		UI.setOnClickListener(activity, R.id.btn_refresh, activity);
		UI.setOnClickListener(activity, R.id.pyunite_rl_title_empty, activity);
	}

	/**
	 * 初始化分步得分列表的适配器
	 */
	private void initAdapter() {
		updateTag(0);
		singleItemAdapter = new SingleItemStickAdapter(list_subStep, activity, list_tag);
		pyunite_sslv.setAdapter(singleItemAdapter);
		rightSubStepAdapter = new RightSubStepAdapter(list_subStep, activity, pyunite_rightsubStep_lv);
		pyunite_rightsubStep_lv.setAdapter(rightSubStepAdapter);
	}

	public int getCurrentGoalIndex() {

		return currentIndex + 1;
	}

	public void updateTag(int position) {
		list_tag.clear();
		for (int i = 0; i < list_subStep.size(); i++) {
			if (i == position) {
				currentIndex = i;
				list_tag.add(0);
			} else {
				list_tag.add(1);
			}
		}
		Log.e("PyUniteUI", "==>" + list_tag.size());
		if (singleItemAdapter != null) {
			singleItemAdapter.notifyDataSetChanged();
		}
		if (!UtilsMethods.IsNull(list_subStep)) {
			if (list_subStep.get(position) == 0.5f) {
				pyunite_btn_score_half
						.setBackgroundResource(R.drawable.py_unite_btn_helf_dis);
			} else {
				pyunite_btn_score_half
						.setBackgroundResource(R.drawable.py_unite_btn_helf);
			}

		}

	}

	private void initHeight() {
		// 获取屏幕高度
		int height = activity.getWindow().getWindowManager()
				.getDefaultDisplay().getHeight();
		ViewGroup.LayoutParams params = pyunite_left_fl_group
				.getLayoutParams();
		params.height = height / 2;
		pyunite_left_fl_group.setLayoutParams(params);
		int width = UtilMethod.getScreenWidth(activity);
		ViewGroup.LayoutParams params1 = menu_filter
				.getLayoutParams();
		params1.width = width - UtilMethod.dip2pxForAppself(activity, 240);
		menu_filter.setLayoutParams(params1);
	}

	public void lateInitSubStep() {
		Log.e("PyUniteUI", "++++++++++++lateInitSubstep");
		float temFloat = addAllSubStepScore();
		pyunite_rightsubStep_tv_setModel
				.setText(UtilMethod.fromFloatToInt(temFloat));

		if (temFloat > score_float) {
			pyunite_rightsubStep_tv_setModel.setTextColor(activity
					.getResources().getColor(R.color.color_fe515d));
		} else {
			pyunite_rightsubStep_tv_setModel.setTextColor(activity
					.getResources().getColor(R.color.color_232642));
		}
	}

	public float addAllSubStepScore() {
		float temFloat = 0;
		for (int i = 0; i < list_subStep.size(); i++) {
			temFloat += list_subStep.get(i);
		}
		return temFloat;
	}

	public void lateInitViewpager() {
		simplePagerAdapter = new SimplePagerAdapter();
		mViewPager.setAdapter(simplePagerAdapter);
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		simplePagerAdapter = new SimplePagerAdapter();
		mViewPager.setAdapter(simplePagerAdapter);
		if (activity.isFromKaoShi()) {
			Log.e("PyUniteUI", "FromKaoShi==>" + currentPostion);
			mViewPager.setCurrentItem(currentPostion);
		} else {
			if (!activity.isFromKaoShi() && activity.isFromLeft) {///左侧分组名----进入批阅界面
				currentPostion = activity.position_item;
				mViewPager.setCurrentItem(currentPostion);
				Log.e("PyUniteUI", "左侧返回===" + currentPostion);
				certainPart(activity.isYiYue);
			} else if (activity.getTaskType() == 2
					|| activity.getTaskType() == 3
					|| activity.getTaskType() == 4) {

				if (pyUniteJudgeSmallTopicBean.isJudged == 0) {
					currentPostion = pyUniteUnbaseTaskListInfo.hasJudgedNum;
				} else {
					currentPostion = pyUniteUnbaseTaskListInfo.hasJudgedNum - 1;
				}
				Log.e("PyUniteUI", "非正常" + currentPostion);
				mViewPager.setCurrentItem(currentPostion);
				certainUnBasePart(activity.isUnBaseYiYue, activity.getTaskType());
			} else {
				Log.e("PyUniteUI", "xxxxxx===" + currentPostion);
				if (pyUniteJudgeSmallTopicBean != null) {
					if (pyUniteJudgeSmallTopicBean.isJudged == 0) {
						currentPostion = judgeSmallNum;
					} else {
						currentPostion = judgeSmallNum - 1;

					}
				} else {
					currentPostion = judgeSmallNum;
				}
				mViewPager.setCurrentItem(currentPostion);
				Log.e("PyUniteUI", "正常阅卷返回===" + currentPostion);
				certainPart(activity.isYiYue);
			}
		}

		mViewPager.setOffscreenPageLimit(1);

		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				activity.isScoreButtonClick =false;
				isFirstCome = false;
				index = position;
				Log.i("tagggg", "toRight" + index);
				Log.i("PyUniteUI", "currentPostion===>" + currentPostion);
				activity.count_step = 0;
				activity.score_substep = 0;
				activity.num_step = 0;
				activity.map_score.clear();
				activity.initScore();
				remark = "";
				if (activity.isFilterState) {///分离两个不同的处理模式
					filterPageSelected();
				} else {
					pageSelected();
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (activity.state != 2) {
					switch (state) {
					case ViewPager.SCROLL_STATE_SETTLING:
						isSettings = false;
						break;
					case ViewPager.SCROLL_STATE_IDLE:
						if (isSettings) {
							isSettings = true;
							if (HackyViewPager.toLeft) {
								ToastDialog.getInstance(
										activity.getApplicationContext()).show(
										R.string.str_first);
							} else {
								ToastDialog.getInstance(
										activity.getApplicationContext()).show(
										R.string.str_last);
							}
						}
						isSettings = true;
						break;
					default:
						break;
					}
				}
			}
		});
	}

	/**
	 * 过滤模式的过滤界面滑动逻辑
	 */
	private void filterPageSelected() {
		if (activity.isFromLeftGroupName) {
			Log.e("tag", "过滤模式界面滑动逻辑 isFromLeftGroupName=true");
			activity.isFromLeftGroupName = false;
			if (pyunite_drawLayout.isDrawerOpen(Gravity.LEFT)) {
				isTag = true;
			}
		} else if (activity.isFromLeft) {
			Log.e("tag", "来自左侧 isFromLeft=true");
			activity.isFromLeft = false;
		} else if (activity.isJudged) {
			activity.isJudged = false;
			Log.e("tag", "isJudged=" + activity.isJudged);
		} else {
			if (activity.getTaskType() == 1) {
				if (activity.filterSmallItemListBean != null
						&& !UtilsMethods
								.IsNull(activity.filterSmallItemListBean.smallItems)) {
					if (HackyViewPager.toLeft) {
						filter_position++;
						currentPostion--;
					} else {
						filter_position--;
						currentPostion++;
					}
					Log.e("tag", "filter_position=" + filter_position);
					if (filter_position < 0) {
						filter_position = 0;
					} else if (filter_position>=activity.filterSmallItemListBean.smallItems.size()) {
						filter_position = activity.filterSmallItemListBean.smallItems
								.size() - 1;
					}else {

						int judgeLogIdString = activity.filterSmallItemListBean.smallItems
								.get(filter_position).judgeLogId;
						int studentId = activity.filterSmallItemListBean.smallItems
								.get(filter_position).studentId;
						activity.setJudgeLogId(judgeLogIdString);
						activity.setstudentId(studentId);
						activity.sendRequest(activity.getExamId(),
								judgeLogIdString, 1);

					}

				}
			}

		}

	}

}
