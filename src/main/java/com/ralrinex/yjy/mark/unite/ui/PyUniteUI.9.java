package com.ralrinex.yjy.mark.unite.ui;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.common.ui.widget.BlurringView;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.exam.model.exam.examunite.ExamPyInfoBean;
import com.ralrinex.yjy.mark.exam.model.exam.examunite.SingleExamPyInfoBean;
import com.ralrinex.yjy.mark.main.utils.PartController;
import com.ralrinex.yjy.mark.main.widget.exam.NoClickFrameLayout;
import com.ralrinex.yjy.mark.main.widget.exam.NoClickRelativeLayout;
import com.ralrinex.yjy.mark.main.widget.pyunite.HackyViewPager;
import com.ralrinex.yjy.mark.main.widget.pyunite.SingleItemStickyListView;
import com.ralrinex.yjy.mark.unite.controler.PyUniteActivity;
import com.ralrinex.yjy.mark.unite.controler.PyUniteDealErrorActivity;
import com.ralrinex.yjy.mark.unite.model.CommitErrorInfoBean;
import com.ralrinex.yjy.mark.unite.model.liankao.PyUniteJudgeSmallTopicBean;
import com.ralrinex.yjy.mark.unite.ui.adapter.RightSubStepAdapter;
import com.ralrinex.yjy.mark.unite.ui.adapter.SingleItemStickAdapter;
import com.ralrinex.yjy.mark.unite.widget.FilterMenu;
import com.ralrinex.yjy.mark.unite.widget.PyUniteBottomRelativLayout;
import com.ralrinex.yjy.mark.unite.widget.RefreshListView;
import java.util.TimerTask;

public class PyUniteUI {
	private static int dp40;
	private DrawerLayout pyunite_drawLayout;
	private static RelativeLayout pyunite_rl_title_exam;
	public RelativeLayout pyunite_rl_all;
	private RelativeLayout pyunite_rl_title_character_exam;
	public ImageView btn_pagesign;
	public ImageView btn_wordpinyu; // 标题面板-文字批语
	public ImageView btn_micropinyu; // 标题面板-语音批语
	public ImageView btn_more_or_close; // 标题面板-更多或关闭
	private ImageButton btn_next; // 底部面板下一个
	private RelativeLayout rl_next; // 底部面板下一个
	public ImageButton btn_filter; // 底部面板筛选
	public ImageButton btn_delete; // 底部面板删除
	public FilterMenu menu_filter;
	public HackyViewPager mViewPager;
	private ImageView anim_photoView;
	public SingleItemStickAdapter singleItemAdapter;
	private ImageView iv_dian9;
	private ImageView iv_record; // 录音
	private ImageView iv_play;
	private ImageView iv_delete;
	private RelativeLayout rl_comment_voice; // 语音点评
	private ImageView dian_bg_unite;
	private ImageView dian_exception;
	public static RelativeLayout pyunite_rl_title;
	public static RelativeLayout pyunite_rl_score;
	public NoClickFrameLayout fl_top;
	public NoClickRelativeLayout rl_biaoZhuMenu;
	private ViewGroup.LayoutParams biaoZhu_menu_params;
	public static RelativeLayout pyunite_rl_title_hide;
	public SingleItemStickyListView pyunite_sslv;
	private RelativeLayout pyunite_left_rl_all;
	private FrameLayout pyunite_left_fl_group;
	private RefreshListView pyunite_left_lv_tiMu;
	private ListView pyunite_left_lv_group;
	private ListView pyunite_rightsubStep_lv;
	private RelativeLayout pyunite_left_rl_group;
	public static TextView pyunite_tv_score;
	public static TextView pyunite_tv_score_all;
	private TextView pyunite_tv_paperNum_exception;
	private TextView pyunite_tv_id_exception;
	private TextView pyunite_tv_paperNum;
	private TextView pyunite_tv_id;
	private TextView pyuntie_tv_groupName;
	private TextView pyuntie_tv_groupName_exception;
	private static RelativeLayout pyunite_rl_title_exception;
	private static RelativeLayout pyunite_rl_title_exam_hide;
	private TextView pyunite_tv_exception;
	public static RelativeLayout pyunite_rl_title_exception_hide;
	public static int isException; // 0有异常区，1没有
	public static RelativeLayout pyunite_right_rl_score;
	public static RelativeLayout pyunite_right_rl_certain;
	public static ImageButton view_anim;
	private ViewGroup.LayoutParams blurringView_lp;
	private BlurringView blurringView_right; // 右侧BlurringView
	private BlurringView blurringView_left; // 左侧BlurringView
	private BlurringView blurring_view_left_second;
	private LayoutInflater inflater;
	private RelativeLayout pyunite_rl_bottom;
	private RelativeLayout pyunite_rl_title_empty;
	private RelativeLayout pyunite_rl_bottom_isHide;
	private PyUniteBottomRelativLayout pyunite_rl_anim;
	private RelativeLayout iv_filter_empty;
	private SingleExamPyInfoBean singleExamPyInfoBean;
	private ExamPyInfoBean examPyInfoBean;// 考试实体类
	private PyUniteJudgeSmallTopicBean pyUniteJudgeSmallTopicBean;// 联考实体类
	private boolean subStepIsSame; // 步骤分getSourceScore()和原始getScore是否相等
	public static float score_float;
	private boolean isRightClosed; // 右抽屉是否关闭
	private int comeInDrawlayout;
	private ImageButton pyunite_btn_collect_exam;
	private ImageButton pyunite_btn_collect_exam_hide;
	public PartController partController;

	private BlurringView blurring_view_right_2;
	private RelativeLayout rl_notice;

	private ImageButton pyunite_btn_collect; // 收藏
	private ImageButton pyunite_btn_answer; // 答案综述
	private ImageButton pyunite_btn_setmodel; // 切割模式
	private ImageButton pyunite_btn_submit_exception; // 提交异常
	private ImageButton pyunite_btn_setmodel_hide; // 切割模式
	private ImageButton pyunite_btn_answer_hide; // 答案综述
	private ImageButton pyunite_btn_collect_hide; // 收藏
	private ImageButton pyunite_btn_submit_exception_hide; // 提交异常
	private RelativeLayout pyunite_rl_title_character_exception;
	private RelativeLayout pyunite_rl_title_character;
	private ImageButton pyunite_btn_answer_exception; // 答案综述
	private ImageButton pyunite_btn_answer_exception_hide; // 答案综述
	private ImageButton pyunite_btn_setmodel_exam; // 切割模式
	private ImageButton pyunite_btn_setmodel_exam_hide; // 切割模式
	private ImageView pyunite_btn_pjmicro_exam;
	private ImageView pyunite_btn_pjedit_exam;
	private RelativeLayout pyunite_rl_exception;
	private ImageButton pyunite_btn_score_half; // 原始得分不为其他得分的一半
	private ImageButton pyunite_right_iv_subStep;
	private ImageButton pyunite_right_iv_error;

	private RelativeLayout rl_filter; // 底部筛选图标

	private ToggleButton pyunite_tbtn_switch_pull; // 左抽屉开关显示图标
	private ToggleButton pyunite_tbtn_switch_add; // 修改增加模式
	private ToggleButton pyunite_right_tbtn_add;// 右抽屉修改增加模式

	public static TextView pyunite_rightsubStep_tv_setModel;

	private void initView() {
		dp40 = UtilMethod.dip2pxForAppself(activity, -40);
		this.partController = new PartController();
		this.partController.clearController();
		view_anim = (ImageButton) activity.findViewById(R.id.view);
		anim_photoView = (ImageView) activity.findViewById(R.id.anim_photoView);
		mViewPager = (HackyViewPager) activity.findViewById(R.id.viewpager);
		pyunite_rl_title = (RelativeLayout) activity.findViewById(R.id.pyunite_rl_title);
		pyunite_rl_title_hide = (RelativeLayout) activity.findViewById(R.id.pyunite_rl_title_hide);
		pyunite_drawLayout = (DrawerLayout) activity.findViewById(R.id.pyunite_drawLayout);
		pyunite_rl_bottom_isHide = (RelativeLayout) activity.findViewById(R.id.pyunite_rl_bottom_isHide);
		pyunite_tbtn_switch_add = (ToggleButton) activity.findViewById(R.id.pyunite_tbtn_switch_add);
		pyunite_tbtn_switch_pull = (ToggleButton) activity.findViewById(R.id.pyunite_tbtn_switch_pull);
		pyunite_right_tbtn_add = (ToggleButton) activity.findViewById(R.id.pyunite_right_tbtn_add);

		pyunite_drawLayout.setDrawerShadow(R.color.color_pyunite_drawLayout, GravityCompat.START);
		pyunite_drawLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		pyunite_drawLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
					/**
					 * 抽屉状态值改变时的回调
					 *
					 * newState 0--表示处于静止,1 ---正在被拖动 2---拖动结束
					 *
					 * SCROLL_STATE_IDLE 0 SCROLL_STATE_DRAGGING 1
					 * SCROLL_STATE_SETTLING 2
					 */
					public void onDrawerStateChanged(int newState) {
						super.onDrawerStateChanged(newState);
						Log.e("PyUniteUI", "===>onDrawerStateChanged"+ comeInDrawlayout);
						if (list_subStep != null && list_subStep.size()<=1) {
							pyunite_sslv.setVisibility(View.GONE);
						} else {
							if (subStepIsSame && pyunite_rl_score.getVisibility() == View.VISIBLE) {
								pyunite_sslv.setVisibility(View.GONE);
							} else if (isException == 1) {
								pyunite_sslv.setVisibility(View.GONE);
							} else {
								pyunite_sslv.setVisibility(View.VISIBLE);
							}
						}

						if (newState == 2 && comeInDrawlayout == 0) {
							if (list_subStep != null && list_subStep.size() >= 1) {
								if (activity.isFromSubStepClosed && addAllSubStepScore() != score_float) {
									Log.e("PyUniteUI", addAllSubStepScore()+"==>"+score_float);
									Log.e("PyUniteUI", "dialog！");
									comeInDrawlayout++;
									pyunite_drawLayout.openDrawer(Gravity.RIGHT);
									showSubStepModel();
									pyunite_sslv.setVisibility(View.GONE);
								}
								else if (activity.isFromRightCancel) {
									Log.e("PyUniteUI", "取消！");
									activity.isFromRightCancel = false;
								}
								else if (addAllSubStepScore() == score_float && list_subStep.size() >1) {
									Log.e("PyUniteUI", "设置成功！");
									if (activity.isFromKaoShi()) {
										if (examPyInfoBean != null) {
											upDateSubStepModel(list_subStep, activity.smallitemId);
										} else if (activity.singleExamPyInfoBean != null) {
											upDateSubStepModel(list_subStep, activity.smallitemId);
										}
									} else {
										if (activity.pyUniteJudgeSmallTopicBean != null)
											upDateSubStepModel(list_subStep, activity.smallitemId);
									}
									updateTag(0);
									activity.initStepAnalyse();
									String score = UtilMethod.fromFloatToInt(list_subStep.get(0));
									pyunite_tv_score_all.setText(score);
									initTextScoreSize(score);
									singleItemAdapter.notifyDataSetChanged();
								}
							} else {
								subStepInit();
								singleItemAdapter.notifyDataSetChanged();
							}
						} else if (comeInDrawlayout == 1 && !activity.isFromSubStepClosed) {// 取消监听
							Log.e("PyUniteUI", "===>取消cancel");
							subStepInit();// 初始化步骤分界面
							singleItemAdapter.notifyDataSetChanged();
						}
						if (drawLayoutIsOpen) {
							pyunite_drawLayout.openDrawer(Gravity.RIGHT);
						}

					}

					/**
					 * 抽屉在滑动过程中的回调
					 *
					 * slideOffset 取值为 0 ~ 1
					 */
					public void onDrawerSlide(View drawerView, float slideOffset) {
						super.onDrawerSlide(drawerView, slideOffset);
					}

					/**
					 * 当某个抽屉到达完全打开的状态的时候的回调
					 *
					 */
					public void onDrawerOpened(View drawerView) {
						super.onDrawerOpened(drawerView);
						blurringView_right.invalidate();
						blurringView_left.invalidate();
					}

					/**
					 * 当某个抽屉到达完全关闭的状态的时候的回调
					 *
					 */
					public void onDrawerClosed(View drawerView) {
						super.onDrawerClosed(drawerView);
						pyunite_left_fl_group.setVisibility(View.GONE);
						activity.findViewById(R.id.fl_top_click).setVisibility(View.GONE);
						int yueJuanMode = SharedPreferencesUtil.getIntSetting(activity, "yueJuanMode");
						if (yueJuanMode == 1) {
							yueJuanMode = PyUniteActivity.yueJuanMode = 19;
							pyunite_tbtn_switch_add.setChecked(true);
							pyunite_tbtn_switch_add.setBackgroundResource(R.drawable.py_unite_btn_cutmodel1);
						} else {// 默认切割
							yueJuanMode = PyUniteActivity.yueJuanMode = 18;
							pyunite_tbtn_switch_add.setChecked(false);
							pyunite_tbtn_switch_add.setBackgroundResource(R.drawable.py_unite_btn_addmodel);
						}
						comeInDrawlayout = 0;
						if(activity.isFromKaoShi()){
                            Log.i("===", "======isFromKaoShi");
                        }else {
                            if(activity.findViewById(R.id.pyunite_rightsubStep_rl_all).getVisibility() == View.VISIBLE){
                                activity.findViewById(R.id.pyunite_rightsubStep_rl_all).setVisibility(View.GONE);
                            }

                            if(activity.findViewById(R.id.pyunite_right_rl_menu).getVisibility() == View.GONE){
                                activity.findViewById(R.id.pyunite_right_rl_menu).setVisibility(View.VISIBLE);
                            }
                            blurringView_lp.width = UtilMethod.dip2pxForAppself(activity, 200);
                            blurringView_right.setLayoutParams(blurringView_lp);
                            if (isRightClosed) {
								Intent intent = new Intent(activity, PyUniteDealErrorActivity.class);
								Bundle bundle = new Bundle();
								if (activity.getPyUniteJudgeSmallTopicBean() != null) {
									CommitErrorInfoBean commitErrorInfoBean = new CommitErrorInfoBean(
											activity.getteacherId(),
											activity.getExamId(),
											activity.getPyUniteJudgeSmallTopicBean().judgeLogId,
											1, 0.0f);
									bundle.putSerializable("CommitErrorInfoBean",commitErrorInfoBean);
									intent.putExtras(bundle);
									activity.startActivityForResult(intent, 1);
									activity.overridePendingTransition(R.anim.pyunite_in_from_bottom, R.anim.pyunite_out_from_top);
									
									isRightClosed = false;
								}
							}
                            Log.e("PyUniteUI",activity.isFromLeftGroupName+"==>"+activity.isFromLeft+"==>"+activity.getTaskType());
                        }
						if (RightSubStepAdapter.isOnlyOne) {
							RightSubStepAdapter.isOnlyOne = false;
							pyunite_sslv.setVisibility(View.VISIBLE);
							String str_score = UtilMethod.fromFloatToInt(score_float);
							if (!TextUtils.isEmpty(str_score)) {
								UI.setText(activity, R.id.pyunite_tv_score_all,	str_score);
							}
							String str_getScore = pyunite_tv_score.getText().toString();
							if (!TextUtils.isEmpty(str_getScore)) {
								initTextScoreSize(str_getScore);
							}
							// 删除过后再删除数据库一次
							activity.deleteSubStep();
						}
						if (activity.filterToLeft) { // 是否从筛选打开左抽屉
							activity.filterToLeft = false;
							if (activity.isFromLeftGroupName) {
								activity.isFromLeftGroupName = false;
							}
						}
					}
				});
		
		timerTask = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		};
		timer.schedule(timerTask, 1, 500);
		
		
		UI.setText(activity, R.id.pyunite_tv_score_all, "");
		UI.setText(activity, R.id.pyunite_tv_score, "");
		
		inflater = LayoutInflater.from(activity);
		pyunite_sslv = (SingleItemStickyListView) activity
				.findViewById(R.id.pyunite_sslv);
		pyunite_rightsubStep_lv = (ListView) activity
				.findViewById(R.id.pyunite_rightsubStep_lv);
		View view = inflater.inflate( R.layout.activity_mark_pyunite_rightsubstep_addview, null);
		pyunite_rightsubStep_lv.addFooterView(view);
		
		pyunite_left_lv_tiMu = (RefreshListView) activity.findViewById(R.id.pyunite_left_lv);
		view_head = inflater.inflate(R.layout.pyunite_left_rl_details_header,	null);
		pyunite_left_lv_tiMu.addHeaderView(view_head);
		
		pyunite_left_lv_group = (ListView) activity.findViewById(R.id.pyunite_left_lv_group);
		pyunite_left_fl_group = (FrameLayout) activity.findViewById(R.id.pyunite_left_fl_group);
		pyunite_rl_score = (RelativeLayout) activity.findViewById(R.id.pyunite_rl_score);
		pyunite_tv_score = (TextView) activity.findViewById(R.id.pyunite_tv_score);
		pyunite_tv_score_all = (TextView) activity.findViewById(R.id.pyunite_tv_score_all);
		pyunite_right_rl_score = (RelativeLayout) activity.findViewById(R.id.pyunite_right_rl_score);
		pyunite_right_rl_certain = (RelativeLayout) activity.findViewById(R.id.pyunite_right_rl_certain);
		blurringView_right = (BlurringView) (BlurringView) activity.findViewById(R.id.blurring_view_right);
		blurringView_left = (BlurringView) activity.findViewById(R.id.blurring_view_left);
		blurring_view_left_second = (BlurringView) activity.findViewById(R.id.blurring_view_left_second);
		blurringView_lp = blurringView_right.getLayoutParams();
		pyunite_rl_all = (RelativeLayout) activity.findViewById(R.id.pyunite_rl_all);
		pyunite_left_rl_group = (RelativeLayout) activity.findViewById(R.id.pyunite_left_rl_group);
		pyunite_rl_title_exam = (RelativeLayout) activity.findViewById(R.id.pyunite_rl_title_exam);
		rl_comment_voice = (RelativeLayout) activity.findViewById(R.id.rl_comment_voice);
		blurring_view_right_2 = (BlurringView) activity.findViewById(R.id.blurring_view_right_2);
		pyunite_btn_collect_exam = (ImageButton) activity.findViewById(R.id.pyunite_btn_collect_exam);
		pyunite_btn_collect_exam_hide = (ImageButton) activity.findViewById(R.id.pyunite_btn_collect_exam_hide);
		iv_record = (ImageView) activity.findViewById(R.id.iv_record);
		iv_play = (ImageView) activity.findViewById(R.id.iv_play);
		iv_delete = (ImageView) activity.findViewById(R.id.iv_delete);
		tv_timeDown = (TextView) activity.findViewById(R.id.timeDown);
		pyunite_tv_exception = (TextView) activity.findViewById(R.id.pyunite_tv_exception);
		pyunite_rl_title_exception = (RelativeLayout) activity.findViewById(R.id.pyunite_rl_title_exception);
		pyunite_rl_title_exam_hide = (RelativeLayout) activity.findViewById(R.id.pyunite_rl_title_exam_hide);
		pyunite_rl_title_exception_hide = (RelativeLayout) activity.findViewById(R.id.pyunite_rl_title_exception_hide);
		pyunite_rightsubStep_tv_setModel = (TextView) activity.findViewById(R.id.pyunite_rightsubStep_tv_setModel);
		pyunite_btn_collect = (ImageButton) activity.findViewById(R.id.pyunite_btn_collect);
		pyunite_btn_answer = (ImageButton) activity.findViewById(R.id.pyunite_btn_answer);
		pyunite_btn_setmodel = (ImageButton) activity.findViewById(R.id.pyunite_btn_setmodel);
		pyunite_rl_bottom = (RelativeLayout) activity.findViewById(R.id.pyunite_rl_bottom);
		pyunite_btn_setmodel_hide = (ImageButton) activity.findViewById(R.id.pyunite_btn_setmodel_hide);
		pyunite_btn_answer_hide = (ImageButton) activity.findViewById(R.id.pyunite_btn_answer_hide);
		pyunite_btn_collect_hide = (ImageButton) activity.findViewById(R.id.pyunite_btn_collect_hide);
		pyunite_btn_submit_exception = (ImageButton) activity.findViewById(R.id.pyunite_btn_submit_exception);
		pyunite_btn_submit_exception_hide = (ImageButton) activity.findViewById(R.id.pyunite_btn_submit_exception_hide);
		pyunite_rl_title_character_exam = (RelativeLayout) activity.findViewById(R.id.pyunite_rl_title_character_exam);
		iv_dian9 = (ImageView) activity.findViewById(R.id.iv_dian9);
		pyunite_btn_pjmicro_exam = (ImageView) activity.findViewById(R.id.btn_micropinyu);
		pyunite_btn_pjedit_exam = (ImageView) activity.findViewById(R.id.btn_wordpinyu);
		pyunite_btn_answer_exception = (ImageButton) activity.findViewById(R.id.pyunite_btn_answer_exception);
		pyunite_btn_submit_exception = (ImageButton) activity.findViewById(R.id.pyunite_btn_submit_exception);
		pyunite_btn_submit_exception_hide = (ImageButton) activity.findViewById(R.id.pyunite_btn_submit_exception_hide);
		pyunite_btn_answer_exception_hide = (ImageButton) activity.findViewById(R.id.pyunite_btn_answer_exception_hide);
		pyunite_btn_setmodel_exam = (ImageButton) activity.findViewById(R.id.pyunite_btn_setmodel_exam);
		pyunite_btn_setmodel_exam_hide = (ImageButton) activity.findViewById(R.id.pyunite_btn_setmodel_exam_hide);
		pyunite_rl_exception = (RelativeLayout) activity.findViewById(R.id.pyunite_rl_exception);
		pyunite_btn_score_half = (ImageButton) activity.findViewById(R.id.pyunite_btn_score_half);
		pyunite_right_iv_subStep = (ImageButton) activity.findViewById(R.id.pyunite_right_iv_subStep);
		pyunite_right_iv_error = (ImageButton) activity.findViewById(R.id.pyunite_right_iv_error);
		view_notice = activity.findViewById(R.id.view_notice);
		rl_biaoZhuMenu = (NoClickRelativeLayout) activity.findViewById(R.id.rl_biaoZhuMenu);
		biaoZhu_menu_params = rl_biaoZhuMenu.getLayoutParams();
		btn_more_or_close = (ImageButton) activity.findViewById(R.id.btn_more_or_close);
		btn_micropinyu = (ImageView) activity.findViewById(R.id.btn_micropinyu);
		btn_pagesign = (ImageView) activity.findViewById(R.id.btn_pagesign);
		btn_wordpinyu = (ImageView) activity.findViewById(R.id.btn_wordpinyu);
		btn_delete = (ImageButton) activity.findViewById(R.id.btn_delete);
		fl_top = (NoClickFrameLayout) activity.findViewById(R.id.fl_top);
		view_menu = (ImageButton) activity.findViewById(R.id.view_menu); // 小点图标
		int dp22  = UtilMethod.dip2pxForAppself(activity, 22);
		Matrix matrix1 = new Matrix();
		matrix1.setRotate(300, dp22, dp22);
		btn_pagesign.setImageMatrix(matrix1);

		Matrix matrix2 = new Matrix();
		matrix2.setRotate(310, dp22, dp22);
		btn_micropinyu.setImageMatrix(matrix2);

		Matrix matrix3 = new Matrix();
		matrix3.setRotate(310, dp22, dp22);
		btn_wordpinyu.setImageMatrix(matrix3);

		int dp84 = UtilMethod.dip2pxForAppself(activity, 84);
		int dp53 = UtilMethod.dip2pxForAppself(activity, 53);

		btn_wordpinyu.setPivotX(dp84);
		btn_wordpinyu.setPivotY(-dp53);

		btn_micropinyu.setPivotX(dp84);
		btn_micropinyu.setPivotY(-dp53);

		btn_pagesign.setPivotX(dp84);
		btn_pagesign.setPivotY(-dp53);

		pyunite_rl_title_character_exception = (RelativeLayout) activity.findViewById(R.id.pyunite_rl_title_character_exception);
		pyunite_rl_title_character = (RelativeLayout) activity.findViewById(R.id.pyunite_rl_title_character);

		pyuntie_tv_groupName_exception = (TextView) activity.findViewById(R.id.pyuntie_tv_groupName_exception);
		pyuntie_tv_groupName = (TextView) activity.findViewById(R.id.pyuntie_tv_groupName);

		dian_bg_unite = (ImageView) activity.findViewById(R.id.dian_bg_unite);
		dian_exception = (ImageView) activity.findViewById(R.id.dian_exception);
		pyunite_tv_paperNum_exception = (TextView) activity.findViewById(R.id.pyunite_tv_paperNum_exception);
		pyunite_tv_id_exception = (TextView) activity.findViewById(R.id.pyunite_tv_id_exception);
		pyunite_tv_paperNum = (TextView) activity.findViewById(R.id.pyunite_tv_paperNum);
		pyunite_tv_id = (TextView) activity.findViewById(R.id.pyunite_tv_id);

		pyunite_rl_anim = (PyUniteBottomRelativLayout) activity.findViewById(R.id.pyunite_rl_anim);
		rl_notice = (RelativeLayout) activity.findViewById(R.id.rl_notice);
		rl_filter = (RelativeLayout) activity.findViewById(R.id.rl_filter);
		
		/** 底部面板-筛选-开始 **/
		
		UI.setOnClickListener(activity, R.id.btn_filter, activity);
		btn_filter = (ImageButton) activity.findViewById(R.id.btn_filter);  // 筛选
		
		btn_next = (ImageButton) activity.findViewById(R.id.btn_next); 
		btn_next.setOnClickListener(activity);//下一个
		rl_next = (RelativeLayout) activity.findViewById(R.id.rl_next); 
		UI.setOnClickListener(activity, R.id.rl_next, activity);//下一个
		
		this.menu_filter = (FilterMenu) activity.findViewById(R.id.menu_filter);
		ViewGroup.LayoutParams params = menu_filter.getLayoutParams();
		params.width = UtilMethod.getScreenWidth(activity) - UtilMethod.dipToPixel(activity, 240);
		menu_filter.setLayoutParams(params);
		
		this.pyunite_left_rl_all = (RelativeLayout) activity
				.findViewById(R.id.pyunite_left_rl_all);
		
		UI.setOnClickListener(activity, R.id.menu_filter, activity);
		
		view_shadow = (View) activity.findViewById(R.id.view_shadow);
		
		//设置高斯模糊的宽度
		ViewGroup.LayoutParams blurring_params = blurringView_left.getLayoutParams();
		blurring_params.width = UtilMethod.getScreenWidth(activity);
		blurringView_left.setLayoutParams(blurring_params);
		
		iv_filter_empty = (RelativeLayout) activity.findViewById(R.id.iv_filter_empty);
		
		pyunite_rl_title_empty = (RelativeLayout) activity.findViewById(R.id.pyunite_rl_title_empty);

	}
}
