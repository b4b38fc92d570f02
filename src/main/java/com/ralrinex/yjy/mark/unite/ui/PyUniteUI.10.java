package com.ralrinex.yjy.mark.unite.ui;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.common.ui.typeface.TextViewForHelveLt;
import com.ralrinex.yjy.common.ui.widget.BlurringView;
import com.ralrinex.yjy.common.util.sys.TimeUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.exam.model.exam.examunite.SingleExamPyInfoBean;
import com.ralrinex.yjy.mark.main.utils.MediaManager;
import com.ralrinex.yjy.mark.main.utils.examcontroller.MarkData;
import com.ralrinex.yjy.mark.main.utils.examcontroller.MarkDataManager;
import com.ralrinex.yjy.mark.main.utils.uk.co.senab.photoview.PhotoView;
import com.ralrinex.yjy.mark.main.widget.EditTextWindow;
import com.ralrinex.yjy.mark.main.widget.pyunite.HackyViewPager;
import com.ralrinex.yjy.mark.unite.controler.FilterController;
import com.ralrinex.yjy.mark.unite.controler.PyUniteActivity;
import com.ralrinex.yjy.mark.unite.utils.UtilsMethods;
import com.ralrinex.yjy.mark.work.util.RecorderManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PyUniteUI {

	private PyUniteActivity activity;
	private View voiceView;

	private static RelativeLayout pyunite_rl_title_exam,
			pyunite_rl_title_exam_hide;
	public static RelativeLayout rl, rl_hide;

	private static RelativeLayout pyunite_rl_title_exception;
	public static RelativeLayout pyunite_rl_title_exception_hide,
			pyunite_rl_title, pyunite_rl_title_hide;
	private RelativeLayout pyunite_rl_bottom;

	private RelativeLayout rl_filter;
	public static RelativeLayout pyunite_rl_score,
			pyunite_right_rl_score;
	public static RelativeLayout pyunite_right_rl_certain;
	private RelativeLayout rl_notice;
	public RelativeLayout pyunite_rl_all;

	private EditText editText;

	private static int dp40;
	public EditTextWindow editTextWindow;
	private BlurringView blurring_view_voice, blurringView_right,
			blurring_view_right_2;
	private LinearLayout voiceLayout, ll_voice_top;
	private TextViewForHelveLt timeDown;
	private String path;

	public static TextView pyunite_tv_score;
	private ImageButton pyunite_right_iv_error,
			pyunite_btn_submit_exception, pyunite_btn_setmodel_exam,
			pyunite_btn_setmodel_exam_hide, pyunite_btn_submit_exception_hide;
	private ImageView pyunite_btn_pjmicro_exam, pyunite_btn_pjedit_exam;

	public MarkDataManager manager;
	public MarkData markData;

	private ImageView ivPlayRecord, ivDelRecrod, ivStartRecoord;

	// 小题步骤
	public List<Float> list_subStep = new ArrayList<Float>();
	// 批改标记图片
	public List<Bitmap> list_bitmap = new ArrayList<Bitmap>();
	public String remark = "";
	private int rTime;

	public static boolean isRealLook; // 是真正看评价

	public MediaManager mMediaManager;
	public RecorderManager mp3Recorder;
	private ObjectAnimator animator;
	private ObjectAnimator animator1;
	private boolean isNewRecord;
	public List<String> scanImages;
	public PhotoView currentPhotoView;
	private ImageView anim_photoView;
	public ImageView btn_more_or_close;
	private RelativeLayout rl_comment_voice;
	private boolean isRecording = false;
	public FilterController mFilController;
	private SingleExamPyInfoBean singleExamPyInfoBean;

	private void initData() {
		list_subStep = new ArrayList<Float>();
	}

	public static void topAnimation(boolean isChecked,int type) {
		switch (type) {
		case 1:
			rl_hide = pyunite_rl_title_hide;
			rl = pyunite_rl_title;
			break;
		case 2:
			rl_hide = pyunite_rl_title_exam_hide;
			rl = pyunite_rl_title_exam;
			break;
		case 3:
			rl = pyunite_rl_title_exception;
			rl_hide = pyunite_rl_title_exception_hide;
			break;
		default:
			break;
		}
		ObjectAnimator animator = null;
		if (isChecked) {
			rl_hide.setVisibility(View.VISIBLE);
			animator = ObjectAnimator
					.ofFloat(rl, "translationY", dp40);
			animator.setDuration(200);
			animator.start();
		} else {
			animator = ObjectAnimator.ofFloat(
					rl, "translationY", 0);
			animator.setDuration(200);
			animator.start();
			animator.addListener(new AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					if (rl_hide != null) {
						rl_hide.setVisibility(View.GONE);
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
		}
	}

	public void setTopTitleAnim(boolean isChecked) {
		if (isChecked) {
			ObjectAnimator animator1 = ObjectAnimator.ofFloat(pyunite_rl_title_exam,
					"translationY", dp40);
			animator1.setDuration(200);
			animator1.start();
			ObjectAnimator animator = ObjectAnimator.ofFloat(
					pyunite_rl_title_exam_hide, "translationY", dp40);
			animator.setDuration(200);
			animator.start();
		} else {
			ObjectAnimator animator1 = ObjectAnimator
					.ofFloat(pyunite_rl_title_exam, "translationY", 0);
			ObjectAnimator animator = ObjectAnimator.ofFloat(
					pyunite_rl_title_exam_hide, "translationY", 0);
			pyunite_rl_title_exam_hide.setVisibility(View.GONE);
			animator1.setDuration(200);
			animator1.start();
			animator.setDuration(200);
			animator.start();
		}
	}

	private void initSubStepUI() {
		pyunite_rl_score.setVisibility(View.GONE);
		pyunite_right_rl_certain.setVisibility(View.GONE);
		pyunite_right_rl_score.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化考试UI
	 */
	public void earlyInitKaoShiUI() {
		rl_notice.setVisibility(View.GONE);
		btn_more_or_close.setVisibility(View.VISIBLE);
		pyunite_rl_title_hide.setVisibility(View.GONE);
		pyunite_rl_title.setVisibility(View.GONE);
		pyunite_rl_title_exception.setVisibility(View.GONE);
		pyunite_rl_title_exam.setVisibility(View.VISIBLE);
		rl_comment_voice.setVisibility(View.VISIBLE);
		pyunite_rl_score.setVisibility(View.GONE);
		pyunite_rl_title_exam_hide.setVisibility(View.GONE);
		pyunite_rl_title_exception_hide.setVisibility(View.GONE);
		blurring_view_right_2.setVisibility(View.VISIBLE);
		blurringView_right.setVisibility(View.GONE);
		
		mMediaManager = new MediaManager(activity,
				activity.progressDialog,mHandler);
		mp3Recorder = null;
		Log.e("PyUniteUI", "mp3Recorder = null");
		String wrong_savePath = Environment.getExternalStorageDirectory()
				+ "/yjy_recorder_audios";
		mp3Recorder = RecorderManager.getInstance(wrong_savePath);

		HackyViewPager.forbidden = false;
		HackyViewPager.forbidden_left = false;

		manager = new MarkDataManager();
		markData = new MarkData();
		if (activity.isToLook) {
			Log.e("PyUniteUI", "查看模式==>step2");
			manager.setRangeOne(true);
		} else {
			manager.setRangeOne(false);
		}

		if (activity.mode == 1) {
			manager.setMode(MarkDataManager.MODE_TOPIC);
		} else if (activity.mode == 2) {
			manager.setMode(MarkDataManager.MODE_STUDENT);
		}
		initBitmap();
	}

	/**
	 * 初始化笔迹图片
	 */
	private void initBitmap() {
		try {
			Bitmap bitmap_arrow = BitmapFactory.decodeResource(
					activity.getResources(), R.drawable.py_img_arrowsign);
			Bitmap bitmap_right = BitmapFactory.decodeResource(
					activity.getResources(), R.drawable.py_img_rightsign);
			Bitmap bitmap_wrong = BitmapFactory.decodeResource(
					activity.getResources(), R.drawable.py_img_wrongsign);
			Bitmap bitmap_halfright = BitmapFactory.decodeResource(
					activity.getResources(), R.drawable.py_img_helfrightsign);
			list_bitmap.add(bitmap_arrow);
			list_bitmap.add(bitmap_right);
			list_bitmap.add(bitmap_wrong);
			list_bitmap.add(bitmap_halfright);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 真正查看
	 */
	public void initRealLook() {
		btn_more_or_close.setVisibility(View.GONE);
		pyunite_rl_title_exam.setVisibility(View.VISIBLE);
		pyunite_rl_score.setVisibility(View.VISIBLE);

		initScoreRegion();

		pyunite_rl_title_exam_hide.setVisibility(View.GONE);
		rl_comment_voice.setVisibility(View.GONE);
		pyunite_right_rl_certain.setVisibility(View.GONE);
		pyunite_rl_bottom.setVisibility(View.GONE);
		pyunite_rl_title_hide.setVisibility(View.GONE);
		pyunite_rl_title_exception_hide.setVisibility(View.GONE);
		pyunite_btn_pjmicro_exam.setVisibility(View.GONE);
		pyunite_btn_pjedit_exam.setVisibility(View.GONE);
		pyunite_btn_setmodel_exam.setVisibility(View.GONE);
		pyunite_btn_setmodel_exam_hide.setVisibility(View.GONE);
		isRealLook = true;
	}

	private void initScoreRegion() {
		LayoutParams params = (LayoutParams) pyunite_rl_score
				.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		params.topMargin = UtilMethod.dip2pxForAppself(activity, 48);
		params.rightMargin = UtilMethod.dip2pxForAppself(activity, 12);
		params.height = UtilMethod.dip2pxForAppself(activity, 40);
		params.width = UtilMethod.dip2pxForAppself(activity, 40);
		pyunite_rl_score.setLayoutParams(params);
	}

	/**
	 * 联考，异常卷，查看 初始化UI
	 */
	public void earlyInitLianKaoUI() {
		// 顶部
		btn_more_or_close.setVisibility(View.GONE);
		pyunite_rl_title_exam.setVisibility(View.GONE);
		rl_comment_voice.setVisibility(View.GONE);
		pyunite_rl_title_hide.setVisibility(View.GONE);
		pyunite_rl_score.setVisibility(View.GONE);
		pyunite_rl_title_exam_hide.setVisibility(View.GONE);
		pyunite_rl_title_exception_hide.setVisibility(View.GONE);
		blurring_view_right_2.setVisibility(View.GONE);
		blurringView_right.setVisibility(View.VISIBLE);
		if (activity.getTaskType() == 4) {
			pyunite_rl_title.setVisibility(View.GONE);
			pyunite_rl_title_exception.setVisibility(View.VISIBLE);
			// 绑定事件
			UI.setOnClickListener(activity,
					R.id.pyunite_rl_title_character_exception,
					activity);
			UI.setOnClickListener(activity,
					R.id.pyunite_btn_answer_exception, activity);
			UI.setOnClickListener(activity,
					R.id.pyunite_btn_submit_exception, activity);
			UI.setOnClickListener(activity,
					R.id.pyunite_btn_back_exception, activity);
			if (activity.manager == 1) {
				pyunite_btn_submit_exception.setEnabled(false);
				pyunite_btn_submit_exception_hide.setEnabled(false);
				pyunite_btn_submit_exception
						.setBackgroundResource(R.drawable.py_unite_btn_submit_dwn);
				pyunite_btn_submit_exception_hide
						.setImageResource(R.drawable.py_unite_btn_submit_dwn);
			} else {
				pyunite_btn_submit_exception.setEnabled(true);
				pyunite_btn_submit_exception_hide.setEnabled(true);
				pyunite_btn_submit_exception
						.setBackgroundResource(R.drawable.py_unite_btn_submit);
				pyunite_btn_submit_exception_hide
						.setImageResource(R.drawable.py_unite_btn_submit);
			}
		} else {
			pyunite_rl_title_exception.setVisibility(View.GONE);
			pyunite_rl_title.setVisibility(View.VISIBLE);
		}
		// 右侧圈选错题在任务类型3时不可用
		if (activity.getTaskType() == 3) {
			pyunite_right_iv_error.setEnabled(false);
		} else {
			pyunite_right_iv_error.setEnabled(true);
		}

		if (activity.getTaskType() == 1) {
			rl_filter.setVisibility(View.VISIBLE);
			mFilController = new FilterController(activity);
		}

	}

	/**
	 * 只是查看
	 */
	public void earlyInitLookUI() {
		if (pyunite_right_rl_score != null) {
			pyunite_right_rl_score.setVisibility(View.VISIBLE);
			pyunite_rl_title.setVisibility(View.GONE);
			pyunite_rl_title_hide.setVisibility(View.GONE);
			pyunite_rl_title_exception.setVisibility(View.GONE);
			pyunite_rl_title_exam.setVisibility(View.VISIBLE);
			pyunite_rl_score.setVisibility(View.VISIBLE);
			pyunite_rl_title_exam_hide.setVisibility(View.GONE);
			pyunite_rl_title_exception_hide.setVisibility(View.GONE);
			Log.e("PyUniteUI",
					"===查看模式" + pyunite_tv_score.getText().toString());
		}
	}

	/**
	 * 初始化输入框
	 */
	public void initKaoshi() {
		editTextWindow = new EditTextWindow(this.activity);
		editText = editTextWindow.edit;
		editText.setOnEditorActionListener(activity);
		voiceLayout = (LinearLayout) activity
				.findViewById(R.id.ll_voice);
		blurring_view_voice = (BlurringView) activity
				.findViewById(R.id.blurring_view_voice);
		ll_voice_top = (LinearLayout) activity
				.findViewById(R.id.ll_voice_top);
		voiceView = voiceLayout.findViewById(R.id.ll_voice_content);

		timeDown = (TextViewForHelveLt) voiceView
				.findViewById(R.id.timeDown);
		ivDelRecrod = (ImageView) voiceView
				.findViewById(R.id.iv_delete);
		ivPlayRecord = (ImageView) voiceView.findViewById(R.id.iv_play);
		ivStartRecoord = (ImageView) voiceView
				.findViewById(R.id.iv_record);

		voiceLayout.setOnClickListener(activity);
		ivDelRecrod.setOnClickListener(activity);
		ivPlayRecord.setOnClickListener(activity);
		ivStartRecoord.setOnClickListener(activity);
		ll_voice_top.setOnClickListener(activity);

		editTextWindow.setOnDismissListener(wordDismisLis);
		initSavePath();
	}

	private void initSavePath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			File mRecAudioFile = new File(Environment
					.getExternalStorageDirectory().getAbsolutePath(),
					"recorder.amr");
			if (mRecAudioFile.exists()) {
				mRecAudioFile.delete();
			}
			path = Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DCIM).getAbsolutePath()
					+ "/recorder.amr";
			Log.i("flag", "路径======" + path);
		}
	}

	/**
	 * 显示评语框
	 */
	public void showCommentDialog() {
		InputMethodManager service = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		service.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		editTextWindow.showAtLocation(
				activity.findViewById(R.id.pyunite_rl_all),
				Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
		if (!TextUtils.isEmpty(remark)) {
			editText.setText(remark);
		} else {
			if (activity.examPyInfoBean != null && activity.singleExamPyInfoBean == null) {

				if (!UtilsMethods.IsNull(activity.examPyInfoBean.smallitems)) {
					if (!TextUtils
							.isEmpty(activity.examPyInfoBean.smallitems.get(0).remark)) {
						editText.setText(activity.examPyInfoBean.smallitems
								.get(0).remark);
								Log.e("PyUniteUI", "1==1>"+activity.examPyInfoBean.smallitems
								.get(0).remark);
					}else{
						editText.setText("");
					}
					

				}
			}else if (activity.singleExamPyInfoBean != null  &&  activity.examPyInfoBean == null) {
				if (activity.singleExamPyInfoBean.itemInfo != null) {
					if (!TextUtils
							.isEmpty(activity.singleExamPyInfoBean.itemInfo.remark)) {
						editText.setText(activity.singleExamPyInfoBean.itemInfo
								.remark);
								Log.e("PyUniteUI", "2==1>"+activity.singleExamPyInfoBean.itemInfo.remark);
					}else if(!TextUtils.isEmpty(remark)){
						editText.setText(remark);
					}else{
						editText.setText("");
					}
				}
			}
			

		}
		editText.setSelection(editText.getText().length());
	}

	/**
	 * 显示语音框
	 */
	public void showVoiceDialog(boolean isFirst) {
		if (voiceLayout.getVisibility() == View.GONE) {
			voiceLayout.setVisibility(View.VISIBLE);
		}
		if (blurring_view_voice.getVisibility() == View.GONE) {
			blurring_view_voice.setVisibility(View.VISIBLE);
		}
		blurring_view_voice.setBlurredView(pyunite_rl_all);
		blurring_view_voice.invalidate();
		isNewRecord = isFirst;
		// 新录音
		if (isNewRecord) {
			startRec(-1);
		} else { // 评语

			ivDelRecrod.setVisibility(View.VISIBLE);
			ivStartRecoord.setVisibility(View.VISIBLE);
			ivPlayRecord
					.setBackgroundResource(R.drawable.mark_py_exam_comment_play);
			if (activity.isToLook) {
				if (singleExamPyInfoBean != null) {
					if(singleExamPyInfoBean.itemInfo != null){
						timeDown.setText(TimeUtil
								.formatTimeS(singleExamPyInfoBean.itemInfo.audioDuration));
					}
				}
			}else if(activity.examPyInfoBean == null && activity.singleExamPyInfoBean != null){
				if(activity.singleExamPyInfoBean.itemInfo != null){
					timeDown.setText(TimeUtil
							.formatTimeS(singleExamPyInfoBean.itemInfo.audioDuration));
				}else{
					timeDown.setText("00:00");
				}
			} else {
				if (activity.examPyInfoBean != null && activity.singleExamPyInfoBean == null) {
					if (!UtilsMethods.IsNull(activity.examPyInfoBean.smallitems)) {
						timeDown.setText(TimeUtil
								.formatTimeS(activity.examPyInfoBean.smallitems
										.get(0).audioDuration));
					} else {
						timeDown.setText("00:00");
					}
				}
			}
			
		}
	}


	/*-------暂停录音-------*/
	public void stop() {
		dismisVoice();
		timeDown.setText("00:00");

		if (mMediaManager.isPlaying()) {
			mMediaManager.stop();
		}
		if (mp3Recorder.isRecording()) {
			Log.e("PyUniteUI", "暂停录音");
			mp3Recorder.stop();
			isRecording = false;
			setRecordBg(0);
			mHandler.removeCallbacks(r);
			rTime = 0;
		}
	}

	public void startRecord() {
		if (isRecording) {
			stopRec(0); // 停止录音
		} else {
			startRec(1);
		}
	}


	public void dismisVoice() {
		if (voiceLayout.getVisibility() == View.VISIBLE) {
			voiceLayout.setVisibility(View.GONE);
		}
		if (blurring_view_voice.getVisibility() == View.VISIBLE) {
			blurring_view_voice.setVisibility(View.GONE);
		}
		timeDown.setText("00:00");
	}

	public void collectAnimation(boolean isChecked) {

		if (isChecked) {

			// 采集作业动画效果
			if (scanImages != null && scanImages.size() > 0) {
				if (currentPhotoView != null) {
					Bitmap bitmap = currentPhotoView.getCanvasBitmap();
					if (bitmap != null) {
						anim_photoView.setImageBitmap(bitmap);
						AnimationSet set = new AnimationSet(false);
						// 缩小
						ScaleAnimation scale = new ScaleAnimation(1.0f, // 一开始X轴缩放尺寸
								0.0f, // X轴将要缩放的尺寸
								1.0f, // Y轴一开始的缩放尺寸
								0.0f, // Y轴最终缩放尺寸
								Animation.RELATIVE_TO_SELF, // 确定X轴缩放轴心点的类型
								getScaleCenterWidth(), // 缩放中心点位于宽度x%处.
								Animation.RELATIVE_TO_SELF, // 确定y轴缩放轴心点的类型
								getScaleCenterHeight() // 缩放中心点位于高度y%处.
						);
						scale.setDuration(300);
						scale.setFillAfter(false);
						// 渐变
						AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
						alpha.setDuration(300);
						alpha.setFillAfter(false);
						set.addAnimation(scale);
						set.addAnimation(alpha);
						set.setAnimationListener(new AnimationListener() {
							@Override
							public void onAnimationStart(
									android.view.animation.Animation animation) {
							}

							@Override
							public void onAnimationRepeat(
									android.view.animation.Animation animation) {
							}

							@Override
							public void onAnimationEnd(
									android.view.animation.Animation animation) {
								recycleImageView(anim_photoView);
								anim_photoView.setVisibility(View.GONE);
							}
						});
						if (anim_photoView.getVisibility() == View.GONE) {
							anim_photoView.setVisibility(View.VISIBLE);
						}
						anim_photoView.startAnimation(set);

					}
				}
			}

		}
	}

	private float getScaleCenterHeight() {
		return (float) UtilMethod.dip2pxForAppself(activity, 40)
				/ (activity.getWindow().getWindowManager()
						.getDefaultDisplay().getHeight());
	}

	/**
	 * 显示右侧分数区域并初始化分数
	 */
	private void initKaoShiChanged() {
		pyunite_rl_score.setVisibility(View.GONE);
		pyunite_right_rl_certain.setVisibility(View.GONE);
		pyunite_right_rl_score.setVisibility(View.VISIBLE);
		activity.initScore();
	}
}
