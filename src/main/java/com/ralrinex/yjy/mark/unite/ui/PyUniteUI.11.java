package com.ralrinex.yjy.mark.unite.ui;
import android.Manifest;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.PermissionsResultListener;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.common.ui.typeface.TextViewForHelveLt;
import com.ralrinex.yjy.common.ui.widget.BlurringView;
import com.ralrinex.yjy.common.util.sys.TimeUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.exam.model.AudioItemBean;
import com.ralrinex.yjy.mark.exam.model.exam.DragIconListInfo;
import com.ralrinex.yjy.mark.exam.model.exam.examunite.ExamPyInfoBean;
import com.ralrinex.yjy.mark.exam.model.exam.examunite.SingleExamPyInfoBean;
import com.ralrinex.yjy.mark.main.utils.MediaManager;
import com.ralrinex.yjy.mark.main.utils.uk.co.senab.photoview.PhotoView;
import com.ralrinex.yjy.mark.main.widget.EditTextWindow;
import com.ralrinex.yjy.mark.main.widget.exam.NoClickRelativeLayout;
import com.ralrinex.yjy.mark.main.widget.pyunite.SingleItemStickyListView;
import com.ralrinex.yjy.mark.unite.controler.PyUniteActivity;
import com.ralrinex.yjy.mark.unite.model.liankao.PyUniteJudgeSmallTopicBean;
import com.ralrinex.yjy.mark.unite.ui.adapter.RightSubStepAdapter;
import com.ralrinex.yjy.mark.unite.utils.UtilsMethods;
import com.ralrinex.yjy.mark.work.util.RecorderManager;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PyUniteUI {

	private PyUniteActivity activity;
	private ExamPyInfoBean examPyInfoBean;
	private SingleExamPyInfoBean singleExamPyInfoBean;

	private ViewGroup.LayoutParams blurringView_lp;// 3级批阅设置分数栏的布局参数
	private BlurringView blurringView_right;// 3级批阅设置分数栏

	public ImageView btn_more_or_close;// 标注菜单展开与关闭按钮
	public ImageView btn_pagesign;// 标注笔绑定的pageImageview
	
	public static float score_float = 0;// 选择分数时的分数值

	public static TextView pyunite_rightsubStep_tv_setModel;// 右侧小题列表已选择分数文本
	public static RelativeLayout pyunite_rl_score;// 中间栏的已选择分数视图
	public static RelativeLayout pyunite_right_rl_certain;// 三级批阅右侧栏的按钮视图
	public static ImageButton view_anim;// 标注笔施法动画

	public List<Float> list_subStep = new ArrayList<Float>();// 多个小题选择分数数组List
	private RightSubStepAdapter rightSubStepAdapter;

	private ViewGroup.LayoutParams biaoZhu_menu_params;// 标注模式菜单的布局参数 
	public NoClickRelativeLayout rl_biaoZhuMenu;// 可以包住popupView 并可以穿透点击事件的自定义View
	boolean isShowing_menu;// 标注菜单是否显示标志
	private ImageView pyunite_btn_pjmicro_exam;// 三级批阅微录view
	private ImageButton pyunite_btn_collect_exam;// 三级批阅我的收藏view
	public SingleItemStickyListView pyunite_sslv;// 中间栏的小题显示分数gridView
	private LinearLayout voiceLayout;// 语音点评的弹窗View
	private EditText editText;// 文本点评编辑框
	public EditTextWindow editTextWindow; // 编辑点评弹窗
	private ImageView ivStartRecoord;// 录音状态图片
	private ImageView ivDelRecrod;// 删除语音播放图片
	private ImageView ivPlayRecord;// 播放语音图片
	private ImageButton pyunite_btn_collect;// 界面右下角---我的收藏按钮
	private TextViewForHelveLt timeDown;// 录音播放状态显示时间文本
	private BlurringView blurring_view_voice;// 微录/点评模糊背景

	public MediaManager mMediaManager;// 录音播放管理器
	public RecorderManager mp3Recorder;// 录音管理器
	private int time;// 总时间
	private int rTime;// 录音时长
	public String remark = "";// 文本点评

	private boolean isNewRecord;
	private TextView tv_timeDown;
	private ImageView pyunite_btn_pjedit_exam;
	private boolean isRecording = false;// 是否录制中
	public PhotoView currentPhotoView;

	private ImageView iv_record;//微录view
	private ImageView iv_play;//播放view
	private ImageView iv_delete;//删除view

	/**
	 * 收藏按钮中心点横坐标占屏幕宽度的比例
	 */
	private float getScaleCenterWidth() {
		int left;
		int left_center;
		if (activity.isFromKaoShi()) {
			left = activity.findViewById(R.id.pyunite_ll_exam).getLeft();
			left_center = pyunite_btn_collect_exam.getWidth();
		} else {
			left = pyunite_btn_collect.getLeft();
			left_center = pyunite_btn_collect.getWidth();
		}
		Log.e("PyUniteUI", "left===>" + left + "left_center==>" + left_center + "all==>"
				+ activity.getWindow().getWindowManager().getDefaultDisplay().getWidth());
		return (float) (left_center / 2 + left) / activity.getWindow().getWindowManager().getDefaultDisplay().getWidth();
	}

	/**
	 * 显示选择分数视图
	 */
	public void showSubStep() {
		if (activity.findViewById(R.id.pyunite_right_rl_menu).getVisibility() == View.VISIBLE)
			activity.findViewById(R.id.pyunite_right_rl_menu).setVisibility(View.GONE);
		if (activity.findViewById(R.id.pyunite_rightsubStep_rl_all).getVisibility() == View.GONE)
			activity.findViewById(R.id.pyunite_rightsubStep_rl_all).setVisibility(View.VISIBLE);
		blurringView_lp.width = UtilMethod.dip2pxForAppself(activity, 300);// 转换可视宽度
		blurringView_right.setLayoutParams(blurringView_lp);
		subStepInit();
		Log.e("PyUniteUI", "from middle to right!");
	}

	public void subStepInit() {
		String score = UtilMethod.fromFloatToInt(score_float);// 转换满分
		Log.e("PyUniteUI", "++++++++++++substepInit");
		UI.setText(activity, R.id.pyunite_rightsubStep_tv_realScore, "/" + score);// 右侧小题界面，分数/最大分值
		UI.setText(activity, R.id.pyunite_rightsubStep_tv_setModel, score);// 右侧小题界面，设置分数值/最大分值

		if (list_subStep.size() == 0) {
			list_subStep.add(score_float);
		}
		if (list_subStep.size() == 1) {
			list_subStep.set(0, score_float);
		}

		if (score_float < addAllSubStepScore()) {
			pyunite_rightsubStep_tv_setModel.setTextColor(activity.getResources().getColor(R.color.color_fe515d));
		} else {
			pyunite_rightsubStep_tv_setModel.setTextColor(activity.getResources().getColor(R.color.color_232642));
		}
		if (pyunite_rl_score.getVisibility() == View.GONE) {
			if (list_subStep != null && list_subStep.size() <= 1) {
				pyunite_sslv.setVisibility(View.GONE);
			} else {
				pyunite_sslv.setVisibility(View.VISIBLE);
			}
		}
		/**
		 * 刷新小题分数列表
		 */
		if (rightSubStepAdapter != null) {
			rightSubStepAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 设置标注笔动画视图的位置与显示状态
	 */
	public static void setLayout(final int x, final boolean isIn) {
		if(view_anim.getVisibility()!=View.VISIBLE)
		view_anim.setVisibility(View.INVISIBLE);
		view_anim.post(new Runnable() {
			@Override
			public void run() {
				if (isIn) {
					int marginTop = view_anim.getTop();
					ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view_anim.getLayoutParams());
					margin.setMargins(x, marginTop, x, 0);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
					view_anim.setLayoutParams(layoutParams);
					view_anim.setVisibility(View.VISIBLE);
				} else {
					view_anim.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	/**
	 * 设置播放按钮状态
	 * 
	 * @param play
	 */
	private void setPlayBg(int play) {
		// 判断是出入口
		if (activity.isToLook) {
			// 入口2
			if(singleExamPyInfoBean == null || singleExamPyInfoBean.itemInfo == null) {
			} else {
				tv_timeDown.setText(TimeUtil.formatTimeS(singleExamPyInfoBean.itemInfo.audioDuration));
			}
		}else{
			// 出口
			if (activity.examPyInfoBean == null && activity.singleExamPyInfoBean != null) {
				// 单批
				if (activity.singleExamPyInfoBean.itemInfo == null) {
				} else {
					tv_timeDown.setText(TimeUtil.formatTimeS(activity.singleExamPyInfoBean.itemInfo.audioDuration));
				}
			} else if (activity.examPyInfoBean != null && activity.singleExamPyInfoBean == null) {
				// 整批
				tv_timeDown.setText(TimeUtil.formatTimeS(activity.examPyInfoBean.smallitems.get(0).audioDuration));
			}
		}
		
		if(play==0){
			iv_play.setBackgroundResource(R.drawable.mark_py_exam_comment_play);
			iv_delete.setEnabled(true);
			iv_record.setEnabled(true);
		}else{
			iv_play.setBackgroundResource(R.drawable.mark_py_exam_comment_pause);
			iv_delete.setEnabled(false);
			iv_record.setEnabled(false);
		}
	}
	/**
	 * 开始录音
	 */
	public void startRec(final int state) {
		// 先申请存储与录音权限
		final String[] pers = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
		
		activity.performRequestPermissions("录音权限", pers , 0,new PermissionsResultListener() {
			
			@Override
			public void onPermissionGranted() {
				// 开始录音
				try {
					Log.e("PyUniteUI", "开始录音1");
					mp3Recorder.deleteRecordFile();// 先删除最近历史录音
					mp3Recorder.start();
					isRecording = true;
					setRecordBg(state);
					 mHandler.post(r);
					Log.e("PyUniteUI", "开始录音2");
				} catch (IOException e) {
					Log.e("PyUniteUI", "开始录音3");
					e.printStackTrace();
				}
			
			}
			
			@Override
			public void onPermissionDenied() {
					activity.showRationaleDialog(  pers );
				
			}
		});
		
	}

	/**
	 * 设置录音状态
	 */
	private void setRecordBg(int state) {
		if (state == -2) {
			blurring_view_voice.setVisibility(View.GONE);
			voiceLayout.setVisibility(View.GONE);
		} else if (state == -1) {
			timeDown.setText(TimeUtil.formatTimeS(0));
			ivDelRecrod.setVisibility(View.INVISIBLE);
			ivStartRecoord.setVisibility(View.INVISIBLE);
			ivPlayRecord.setBackgroundResource(R.drawable.mark_py_exam_comment_record_stop);
		} else if (state == 0) {
			ivStartRecoord.setBackgroundResource(R.drawable.mark_py_exam_comment_record);
			ivDelRecrod.setEnabled(true);
			ivPlayRecord.setEnabled(true);
		} else {
			ivStartRecoord.setBackgroundResource(R.drawable.mark_py_exam_comment_record_stop);
			ivDelRecrod.setEnabled(false);
			ivPlayRecord.setEnabled(false);
		}
	}

	/**
	 * 结束录音
	 */
	public void stopRec(int state) {
		mp3Recorder.stop();
		isRecording = false;
		mHandler.removeCallbacks(r);
		setRecordBg(state);
		activity.upLoadRecord();
		rTime = 0;
	}

	/**
	 * 播放录音
	 */
	public void playRecord() {
		if (isNewRecord) {
			stopRec(-2);
		} else {
			// 判断是出口还是入口
			if (activity.isToLook) {
				// 入口2
				if(singleExamPyInfoBean == null || singleExamPyInfoBean.itemInfo == null || TextUtils.isEmpty(singleExamPyInfoBean.itemInfo.audioRemark)) {
				
				} else {
					if (mMediaManager.isPlaying()) {
						mMediaManager.stop();
					} else {
						time = activity.singleExamPyInfoBean.itemInfo.audioDuration;
						mMediaManager.play(singleExamPyInfoBean.itemInfo.audioRemark,  singleExamPyInfoBean.itemInfo.audioDuration);
					}
				}
			}else{
			// 出口
				if (activity.examPyInfoBean == null && activity.singleExamPyInfoBean != null) {
					// 单批
					if (activity.singleExamPyInfoBean.itemInfo == null || TextUtils.isEmpty(activity.singleExamPyInfoBean.itemInfo.audioRemark)) {
					} else {
						if (mMediaManager.isPlaying()) {
							mMediaManager.stop();
						} else {
							time = activity.singleExamPyInfoBean.itemInfo.audioDuration;
							mMediaManager.play(activity.singleExamPyInfoBean.itemInfo.audioRemark, singleExamPyInfoBean.itemInfo.audioDuration);
							Log.e("PyUniteUI", "==>single");
						}
					}
				} else if (activity.examPyInfoBean != null && activity.singleExamPyInfoBean == null) {
					if (UtilsMethods.IsNull(activity.examPyInfoBean.smallitems)) {
					} else {
						if (TextUtils.isEmpty(activity.examPyInfoBean.smallitems.get(0).audioRemark)) {
						} else {
							if (mMediaManager.isPlaying()) {
								mMediaManager.stop();
							} else {
								Log.e("PyUniteUI", "==>examPyInfo");
								time = activity.examPyInfoBean.smallitems.get(0).audioDuration;
								mMediaManager.play(activity.examPyInfoBean.smallitems.get(0).audioRemark, time);
							}
						}
					}
				}
			} 
		}

	}

	/**
	 * 上传语音点评
	 */
	public void onVoiceUpLoad() {
		if (isNewRecord) {
			dismisVoice();
		}
		pyunite_btn_pjmicro_exam.setBackgroundResource(R.drawable.py_exam_btn_pjmicro_new);
		if (activity.upLoadResultBean != null && activity.upLoadResultBean.audio != null) {
			UI.setText(activity, R.id.timeDown, TimeUtil.formatTimeS(activity.upLoadResultBean.audio.duration));
		}
	}

	/**
	 * 上传文本点评
	 */
	public void onTextUpLoad() {
		Log.e("PyUniteUI", editText.getText().toString() + "==>" + editTextWindow.getCommentText());
		if (TextUtils.isEmpty(editText.getText().toString().trim())) {
			pyunite_btn_pjedit_exam.setBackgroundResource(R.drawable.py_exam_btn_pjedit);
			if(activity.examPyInfoBean!=null&&activity.singleExamPyInfoBean==null){
				if (UtilsMethods.IsNull(activity.examPyInfoBean.smallitems)) {
				} else {
					// 整批--文本
					editText.setText("");
					activity.examPyInfoBean.smallitems.get(0).remark = "";
					TextUtils.isEmpty("");
					Log.e("PyUniteUI", "1==>" + activity.examPyInfoBean.smallitems.get(0).remark);
				}
			}else if(activity.singleExamPyInfoBean!=null&&activity.examPyInfoBean==null ){
					if (activity.singleExamPyInfoBean.itemInfo == null) {
					} else {
						// 单批--文本
						activity.singleExamPyInfoBean.itemInfo.remark = "";
						TextUtils.isEmpty("");
						editText.setText("");
						Log.e("PyUniteUI", "2==>" + activity.singleExamPyInfoBean.itemInfo.remark);
					}
			}
			
		} else {
			Log.e("PyUniteUI", "remark==>" + remark);
			pyunite_btn_pjedit_exam.setBackgroundResource(R.drawable.py_exam_btn_pjedit_new);
		}
		remark = editText.getText().toString();
		
	}

	/**
	 * 设置右侧打分按钮是否可点击
	 */
	public void setRightPlayScore(boolean isClick) {
		Log.e("PyUniteUI", "isClick==>" + isClick);
		activity.findViewById(R.id.pyunite_btn_score_zero).setClickable(isClick);
		activity.findViewById(R.id.pyunite_btn_score_half).setClickable(isClick);
		activity.findViewById(R.id.pyunite_btn_score_all).setClickable(isClick);
		activity.findViewById(R.id.pyunite_btn_score_right).setClickable(isClick);
	}

	/**
	 * 初始化删除视图
	 */
	public void initDeleteUI() {
		Log.e("PyUniteUI", "删除录音success");
		dismisVoice();

		if (singleExamPyInfoBean != null && singleExamPyInfoBean.itemInfo != null) {
			singleExamPyInfoBean.itemInfo.audioDuration = 0;
			singleExamPyInfoBean.itemInfo.audioRemark = "";
		}else if(examPyInfoBean != null && !UtilsMethods.IsNull(examPyInfoBean.smallitems)){
			examPyInfoBean.smallitems.get(0).audioDuration = 0;
			examPyInfoBean.smallitems.get(0).audioRemark = "";
		}
		pyunite_btn_pjmicro_exam.setBackgroundResource(R.drawable.py_exam_btn_pjmicro);
		tv_timeDown.setText("00:00");
	}

	/**
	 * 删除语音点评
	 */
	public void deleteRecord() {
		// 删除语音
		if (activity.isToLook) {
			if (singleExamPyInfoBean == null || singleExamPyInfoBean.itemInfo == null || TextUtils.isEmpty(singleExamPyInfoBean.itemInfo.audioRemark)) {
			} else {
				activity.sendVoiceCommentRequest(0, "", 15);
			}
		} else {
			if (activity.examPyInfoBean == null && activity.singleExamPyInfoBean != null) {
				// 单批
				if (activity.singleExamPyInfoBean.itemInfo == null || TextUtils.isEmpty(activity.singleExamPyInfoBean.itemInfo.audioRemark)) {
				} else {
					activity.sendVoiceCommentRequest(0, "", 15);
				}
			} else if (activity.examPyInfoBean != null && activity.singleExamPyInfoBean == null) {
				// 整批
				if (UtilsMethods.IsNull(activity.examPyInfoBean.smallitems)) {
				} else {
					if (TextUtils.isEmpty(activity.examPyInfoBean.smallitems.get(0).audioRemark)) {
					} else {
						activity.sendVoiceCommentRequest(0, "", 15);
					}
				}
			}
		}
	}

	/**
	 * 语音点评audioItem转换audioItemBean
	 */
	public ArrayList<AudioItemBean> getAudio_Pyunite(ArrayList<PyUniteJudgeSmallTopicBean.AudioItemBean> audioItem) {
		AudioItemBean audio;
		ArrayList<AudioItemBean> audioItemList = new ArrayList<>();
		for (int i = 0; i < audioItem.size(); i++) {
			audio = new AudioItemBean();
			audio.audioId = audioItem.get(i).audioId;
			audio.audioUrl = audioItem.get(i).audioUrl;
			audioItemList.add(audio);
		}
		return audioItemList;
	}

	public ArrayList<AudioItemBean> getAudio_SingleExam(ArrayList<SingleExamPyInfoBean.ItemInfo.AudioItemBean> audioItem) {
		AudioItemBean audio;
		ArrayList<AudioItemBean> audioItemList = new ArrayList<>();
		for (int i = 0; i < audioItem.size(); i++) {
			audio = new AudioItemBean();
			audio.audioId = audioItem.get(i).audioId;
			audio.audioUrl = audioItem.get(i).audioUrl;
			audioItemList.add(audio);
		}
		return audioItemList;
	}

	public ArrayList<AudioItemBean> getAudio_exam(ArrayList<ExamPyInfoBean.Smallitem.AudioItemBean> audioItem) {
		AudioItemBean audio;
		ArrayList<AudioItemBean> audioItemList = new ArrayList<>();
		for (int i = 0; i < audioItem.size(); i++) {
			audio = new AudioItemBean();
			audio.audioId = audioItem.get(i).audioId;
			audio.audioUrl = audioItem.get(i).audioUrl;
			audioItemList.add(audio);
		}
		return audioItemList;
	}

	/**
	 * 标注menu动画
	 * 
	 * @param isAgain
	 */
	public void biaoZhuMenuAnimation(boolean isAgain) {
		if (isAgain && isShowing_menu) {
			if (pyunite_right_rl_certain.getVisibility() == View.VISIBLE) {
				pyunite_rl_score.setVisibility(View.VISIBLE);
			}
			if (list_subStep.size() >= 2 && pyunite_rl_score.getVisibility() == View.GONE) {
				pyunite_sslv.setVisibility(View.VISIBLE);
			}

			// 记录上次版式
			List<DragIconListInfo> list = currentPhotoView.biaoZhu.saveExam();
			activity.sendSaveDragicon(31, activity.gson.toJson(list));
			activity.isNotBiaoZhu = true;
		}
		isShowing_menu = true;
		int i1 = isAgain ? 0 : UtilMethod.dip2pxForAppself(activity, 363);// 转换可视宽度
		ValueAnimator va = ValueAnimator.ofInt(biaoZhu_menu_params.width, i1);
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Integer value = (Integer) animation.getAnimatedValue();
				biaoZhu_menu_params.width = value;
				rl_biaoZhuMenu.setLayoutParams(biaoZhu_menu_params);
				if (biaoZhu_menu_params.width != 0) {
					isShowing_menu = true;
				} else {
					isShowing_menu = false;
				}
			}
		});
		va.setDuration(500);
		va.start();
	}

	/**
	 * 点击+关闭按钮更新的效果
	 */
	public void startBiaoZhuRotation() {
		if (btn_more_or_close.isSelected() && btn_more_or_close.isEnabled()) {
			btn_more_or_close.setEnabled(false);
			btn_more_or_close.setSelected(false);
			btn_pagesign.setClickable(false);
			endbiaoZhuRotationAnimation(false, true);
			start_noticeAnim(false);
			startFlowAnim(false, true);
			start_bottomAnim(false);
			start_rightAnim(false);
			setTopTitleAnim(false);
			if (null != currentPhotoView) {
				currentPhotoView.setTouchWidth(100);// 设置擦除的宽度
				currentPhotoView.mInteractionMode = 1;// 切换交互模式
				currentPhotoView.setBoxNull();
			}
		} else {
			if (currentPhotoView != null) {
				currentPhotoView.setIsArrow(true);
			}
			btn_more_or_close.setSelected(true);
			btn_more_or_close.setEnabled(false);
			startBiaoZhuRotationAnimation();
			startFlowAnim(true, true);
		}
	}
	/**
	 * 隐藏分数
	 */
	public void hideScoreView() {
		pyunite_rl_score.setVisibility(View.GONE);
	}
}
