/*
 * Builds and drives the student exam-detail screen for a StudentPaperDeatilsActivity. The
 * constructor sets the content view and wires the views, the recorder, the media player and the
 * popups; laterInit must then be called with a StudentInfoResultBean before any method that reads
 * data. loadData fills the student header, the teacher remark section, the marked-paper grid, the
 * knowledge-point list and up to two chart WebViews, while a scroll listener fades the floating
 * top bar and picks its title from the scroll offset. Clicks go back to the activity, and the
 * public upload and delete callbacks keep data.examInfo and the remark rows in step. One Handler
 * carries playback countdown, playback-end and recording-time messages to the voice panel, and
 * onDestory tears down the WebViews, media, recorder and popups.
 */
package com.ralrinex.yjy.mark.exam.ui;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.PermissionsResultListener;
import com.ralrinex.yjy.common.ui.dialog.HttpProgressDialog;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.ui.typeface.TextViewForHelveLt;
import com.ralrinex.yjy.common.ui.typeface.TextViewForHelveRo;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;
import com.ralrinex.yjy.common.ui.typeface.TextViewForPingFang;
import com.ralrinex.yjy.common.ui.widget.BlurringView;
import com.ralrinex.yjy.common.ui.widget.SlidingButtonView;
import com.ralrinex.yjy.common.util.sys.TimeUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.exam.control.ExamCommentActivity;
import com.ralrinex.yjy.mark.exam.control.WrongQuesActivity;
import com.ralrinex.yjy.mark.exam.control.exam_student.StudentPaperDeatilsActivity;
import com.ralrinex.yjy.mark.exam.model.AudioItemBean;
import com.ralrinex.yjy.mark.exam.model.exam_student.PaperSectionHeader;
import com.ralrinex.yjy.mark.exam.model.exam_student.PointItemsBean;
import com.ralrinex.yjy.mark.exam.model.exam_student.StudentExamInfoBean.SubtopicItems;
import com.ralrinex.yjy.mark.exam.model.exam_student.StudentExamInfoBean.TopicItems;
import com.ralrinex.yjy.mark.exam.model.exam_student.StudentInfoResultBean;
import com.ralrinex.yjy.mark.main.utils.MediaManager;
import com.ralrinex.yjy.mark.main.widget.EditTextWindow;
import com.ralrinex.yjy.mark.main.widget.StickyScrollView;
import com.ralrinex.yjy.mark.main.widget.StickyScrollView.ScrollViewListener;
import com.ralrinex.yjy.mark.unite.controler.PyUniteActivity;
import com.ralrinex.yjy.mark.work.util.RecorderManager;
import com.ralrinex.yjy.me.widget.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Also listens to both sliding remark rows and tracks which one has its menu open, so opening one
 * row closes the other.
 */
public class StudentDetailsUI implements SlidingButtonView.IonSlidingButtonListener{

	private StudentPaperDeatilsActivity activity;

	private HttpProgressDialog progressDialog;
	
	/**
	 * Null until laterInit; almost every method after construction dereferences it, including the
	 * scroll listener through data.pointItems, so laterInit must run before the user scrolls past
	 * the header.
	 */
	public StudentInfoResultBean data;
	
	/**
	 * Their heights are compared with the scroll offset to decide which section title the floating
	 * bar shows.
	 */
	View topOfZSD;
	View topOfLD;
	
	/**
	 * Its height is measured in the pre-draw listener, and touches on topClickView are forwarded
	 * to it.
	 */
	View headerView;

	/**
	 * Last measured header height; it stays 0 until the first pre-draw pass and drives the sizes
	 * of topEmpty and topClickView.
	 */
	private int headerHeight;
	
	/**
	 * Spacer whose height is the header height minus dp44; its height marks where the floating top
	 * bar starts to fade in.
	 */
	View topEmpty;
	/**
	 * Overlay sized to the part of the header still visible, shrinking as the list scrolls; its
	 * touches are forwarded to headerView.
	 */
	View topClickView;
	
	/**
	 * Cached LayoutParams objects that are mutated in place and reapplied whenever the header
	 * height or the scroll offset changes.
	 */
	private ViewGroup.LayoutParams topEmptyParams;
	private ViewGroup.LayoutParams topClickParams;
	
	
	/**
	 * topViewPaper has its alpha faded by scroll; the three float panels are shown or hidden
	 * depending on whether their data is present.
	 */
	View topViewPaper;
	View floatPaper;
	View floatZSD;
	View floatLeiDa;
	
	// 页面控件  已批试卷
	private LinearLayout list_Paper;
	
	// 页面控件 知识点控件
	private LinearLayout list_Zsd;
	private StickyScrollView list_SV;
	
	// 页面控件 雷达控件
	private LinearLayout ll_LeiDa;
	 
	/**
	 * Chart WebViews kept as fields so onDestory can stop, detach and destroy them.
	 */
	WebView w1,w2;
	
	public LinearLayout teacherRemarkSec;
	private TextViewForHelveLt voiceRemark;
	
	/**
	 * Plays the saved voice remark and reports progress through handler.
	 */
	public MediaManager mMediaManager;
	/**
	 * Created in earlyInitView; message what 1 ticks the playback countdown, 2 signals playback
	 * end with an Integer state in obj, 3 shows the recorded seconds.
	 */
	private Handler handler;
	
	private TextViewForPingFang tvRemark;
	
	private TextViewForLanTingHei tvTitle;
	
	/**
	 * Popup with the edit and microphone actions, opened from the menu icon by showMenu.
	 */
	public PopupWindow menuWindow;
	private View menuView;
	/**
	 * voiceLayout is the recording panel; timeDown shows either the playback countdown or the
	 * recording time.
	 */
	public LinearLayout voiceLayout;
	private View voiceView;
	private TextViewForHelveLt timeDown;
	private ImageView ivStartRecoord;
	private ImageView ivPlayRecord;
	private ImageView ivDelRecrod;
		
	/**
	 * Taken from RecorderManager.getInstance in earlyInitView and set to null in onDestory, so no
	 * recording method may run after destruction.
	 */
	public RecorderManager mp3Recorder;
	/**
	 * isRecording makes startRecord toggle between starting and stopping; isNewRecord, set by
	 * showVoiceDialog, makes the play button stop a fresh recording and makes onVoiceUpLoad close
	 * the panel.
	 */
	private boolean isRecording = false;
	private boolean isNewRecord = false;
	
	/**
	 * The sliding row whose menu is currently open for each remark type, or null when that row is
	 * closed.
	 */
	private SlidingButtonView wordRemarkSml;
	private SlidingButtonView voiceRemarkSml;
	

	/**
	 * Seconds left in playback; playRecord seeds it with the saved duration and each message 1
	 * decrements it.
	 */
	private int time;

	private EditTextWindow editTextWindow;
	
	private BlurringView blurringView;
	
	/**
	 * Seconds recorded so far, advanced by r once per second and reset to 0 when recording stops.
	 */
	private int rTime;
	/**
	 * Width first seen by remarkViewObserver; later layouts force tvRemark back to it.
	 */
	private int tvRemarkWidth;
	
	/**
	 * Display density, used to scale the popup menu size and its vertical offset.
	 */
	private float denisty;
	
	/**
	 * Local asset page handed to UtilMethod.setWebviewUrl for the chart WebViews.
	 */
	private String errorUrl = "file:///android_asset/get-error.html";
	
	/**
	 * 加载布局最初始化函数
	 * @param _activity
	 * @param contentLayout
	 */
	public StudentDetailsUI(StudentPaperDeatilsActivity _activity,HttpProgressDialog _progressDialog,int contentLayout){
		this.activity = _activity;
		this.progressDialog = _progressDialog;
		// The layout must be set before earlyInit, because every findViewById call in the init
		// steps searches this content view.
		activity.setContentView(contentLayout);
		earlyInit();
	}
	/**
	 * 宽高计算最初始化函数
	 */
	private void earlyInit(){
		// Order matters: earlyInitSys creates inflate and denisty that earlyinitMenu uses, and
		// earlyInitLayout relies on views found in earlyInitView.
		earlyInitSys();
		earlyInitView();
		earlyinitMenu();
		earlyInitLayout();
	}
	/**
	 * 初始化系统相关
	 */
	private void earlyInitSys() {
		// Shared inflater for the menu and every list row built in loadData.
		inflate = LayoutInflater.from(activity);
		
		dp38 = UtilMethod.dipToPixel(activity, 38);
		dp44 = UtilMethod.dipToPixel(activity, 44);
		dp48 = UtilMethod.dipToPixel(activity, 48);
		dp80 = UtilMethod.dipToPixel(activity, 80);
		// Gap between the four cells of a knowledge-point row: screen width minus 252dp, split
		// into three gaps; on a 1080px screen where 252dp converts to 756px this gives (1080 -
		// 756) / 3 = 108px.
		pointSubBlank = (UtilMethod.getScreenWidth(activity) - UtilMethod.dipToPixel(activity, 252)) / 3;
		denisty = activity.getResources().getDisplayMetrics().density;
	}
	
	/**
	 * Height of the floating bar band; it sets the fade range, shortens topEmpty and offsets the
	 * section title thresholds.
	 */
	private int dp44;
	
	/**
	 * 初始化基本控件
	 */
	private void earlyInitView() {
		
		// The menu icon is shown here and its clicks are handled by the activity.
		activity.findViewById(R.id.iv_menu).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.iv_menu).setOnClickListener(activity);
		
		topViewPaper = activity.findViewById(R.id.topView_paper);
		floatPaper = activity.findViewById(R.id.float_paper);
		floatZSD = activity.findViewById(R.id.float_zsd);
		floatLeiDa = activity.findViewById(R.id.float_leida);
		topOfZSD = activity.findViewById(R.id.ll_topOfZSD);
		topOfLD = activity.findViewById(R.id.ll_topOfLD);
		topEmpty = activity.findViewById(R.id.ll_EmptyTop);
		headerView = activity.findViewById(R.id.ll_header);
		topClickView = activity.findViewById(R.id.topClickView);
		
		// 初始已批试卷控件
		list_Paper = (LinearLayout)activity.findViewById(R.id.ll_list_paper);
		list_Zsd = (LinearLayout)activity.findViewById(R.id.ll_list_zsd);
		list_SV = (StickyScrollView)activity.findViewById(R.id.list_SV);
		
		// 初始雷达图控件
		ll_LeiDa = (LinearLayout)activity.findViewById(R.id.ll_leida);
		
		teacherRemarkSec = (LinearLayout) activity.findViewById(R.id.ll_teacher_remark);
		
		voiceRemark = (TextViewForHelveLt) activity.findViewById(R.id.tv_remark_voice);
		tvRemark = (TextViewForPingFang) activity.findViewById(R.id.tv_remark_word);
		
		tvTitle = (TextViewForLanTingHei) activity.findViewById(R.id.float_tv_title);
		
		blurringView = (BlurringView) activity.findViewById(R.id.blurring_view);
		
		editTextWindow = new EditTextWindow(activity);

		// 音频初始化
		String dir = Environment.getExternalStorageDirectory() + "/yjy_recorder_audios";
		// 播音实例化
		handler = new Handler() {
			// The switch runs on the main thread, so every case can update timeDown and the
			// buttons directly; timeDown comes from earlyinitMenu, which runs before any message
			// can arrive.
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1://播音
					Log.i("main", "  ----    " + time);
					// The guard keeps the countdown from going below zero; the pre-decrement shows
					// the remaining time, so with time = 5 the first tick displays 4 seconds.
					if (time > 0) {
						timeDown.setText(TimeUtil.formatTimeS(--time));
					}
					break;
				case 2://播音结束
					// obj must be an Integer; 0 restores the play icon and enables the other
					// buttons, any other value shows pause.
					setPlayBg((Integer) msg.obj);
					break;
				case 3://录音
					// obj is the boxed rTime value sent by r.
					timeDown.setText(TimeUtil.formatTimeS((int) msg.obj));
					break;
				}
				super.handleMessage(msg);
			}
		};

		// Passing handler lets the media manager send its playback messages to the switch above.
		mMediaManager = new MediaManager(activity, progressDialog, handler);
		// Recorder files go to the yjy_recorder_audios folder on external storage.
		mp3Recorder = RecorderManager.getInstance(dir);
	}
	
	private LayoutInflater inflate;
	
	/**
	 * 初始化菜单和录音面板控件
	 */
	public void earlyinitMenu(){
		// 菜单
		menuView = inflate.inflate(R.layout.mark_popmenu, null);
		// 120dp square popup built from density; focusable so it takes input while shown.
		menuWindow = new PopupWindow(menuView,(int)(120 * denisty),(int)(120 * denisty), true);
		menuWindow.setTouchable(true);
		menuWindow.setAnimationStyle(R.style.MarkPopAnimation);
		// A background drawable is set so the popup can be dismissed by touching outside it;
		// colour 0 keeps it transparent.
		menuWindow.setBackgroundDrawable(new ColorDrawable(0));
		
		// The panel's controls are looked up inside voiceView, not the whole activity.
		voiceLayout = (LinearLayout) activity.findViewById(R.id.ll_voice);
		voiceView = voiceLayout.findViewById(R.id.ll_voice_content);
		timeDown = (TextViewForHelveLt) voiceView.findViewById(R.id.timeDown);
		ivDelRecrod = (ImageView) voiceView.findViewById(R.id.iv_delete);
		ivPlayRecord = (ImageView) voiceView.findViewById(R.id.iv_play);
		ivStartRecoord = (ImageView) voiceView.findViewById(R.id.iv_record);
	}
	
	private int dp38;
	private int dp48;
	private int dp80;
	private int pointSubBlank;
	
	/**
	 * 初始化控件位置大小相关数据
	 */
	private void earlyInitLayout(){
		
		activity.findViewById(R.id.iv_back).setOnClickListener(activity);
		
		// Both remark rows report open and touch events to this object through
		// IonSlidingButtonListener.
		SlidingButtonView slideWord = (SlidingButtonView) activity.findViewById(R.id.slide_item_wordRemark);
		slideWord.setSlidingButtonListener(this);
		
		SlidingButtonView slideVoice = (SlidingButtonView) activity.findViewById(R.id.slide_item_voiceRemark);
		slideVoice.setSlidingButtonListener(this);
		
		RelativeLayout rlWord = (RelativeLayout) activity.findViewById(R.id.layout_content_wordRemark);
		RelativeLayout rlVoice = (RelativeLayout) activity.findViewById(R.id.layout_content_voiceRemark);
		ViewGroup.LayoutParams lpWord = rlWord.getLayoutParams();
		ViewGroup.LayoutParams lpVoice = rlVoice.getLayoutParams();
		// Both content areas are fixed to the screen width minus 12dp instead of wrapping their
		// text; the same params objects are changed in place and take effect at the next layout.
		lpWord.width = activity.getResources().getDisplayMetrics().widthPixels - UtilMethod.dipToPixel(activity, 12);
        lpVoice.width = activity.getResources().getDisplayMetrics().widthPixels - UtilMethod.dipToPixel(activity, 12);
		
		// The blur samples bluredView under a tinted overlay; it is invalidated on every scroll
		// and header resize so the blur follows the content.
		blurringView.setBlurredView(activity.findViewById(R.id.bluredView));
        blurringView.setOverlayColor(activity.getResources().getColor(R.color.color_voice_dialog));
		
        // Touches on the transparent top area are passed on to the header.
        topClickView.setOnTouchListener(new EmptyHeaderViewTouch());

        topEmptyParams = topEmpty.getLayoutParams();
        topClickParams = topClickView.getLayoutParams();
        
        // Runs before every frame but only acts when the header height changed; for example a
        // 300px header with dp44 = 132px makes topEmpty 168px and topClickView 300px tall.
        // Returning true lets the frame draw.
        headerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				if(headerHeight != headerView.getHeight()){
					blurringView.invalidate();
					headerHeight = headerView.getHeight();
					topEmptyParams.height = headerHeight - dp44;
					topClickParams.height = headerHeight;
					topEmpty.setLayoutParams(topEmptyParams);            // 设置上面的空的空间大小
					topClickView.setLayoutParams(topClickParams);
				}
				
				return true;
			}
			
		});
        
        list_SV.setScrollViewListener(new ScrollViewListener() {
			
			@Override
			public void onScrollChanged(StickyScrollView scrollView, int x, int y,
					int oldx, int oldy) {
				
				blurringView.invalidate();
				
				// The click overlay covers only the visible part of the header: with headerHeight
				// 300 and y 120 it is 180px tall, and at y 350 it is clamped to 0.
				topClickParams.height = headerHeight - y >= 0 ? headerHeight - y : 0;
				topClickView.setLayoutParams(topClickParams);
				
				// 未滚过topEmpty高度时，头部顶部的View完全透明
				if (y <= topEmpty.getHeight()) {
					topViewPaper.setAlpha(0f);
				}
				// 在topEmpty高度到topEmpty高度+dp44之间，头部顶部的View按滚动距离渐变显示
				else if (y <= topEmpty.getHeight() + dp44) {
					// Linear fade over dp44 pixels: with topEmpty 168, dp44 132 and y 234 the
					// alpha is (234 - 168) / 132 = 0.5.
					float alpha = (float)(y - topEmpty.getHeight())/(float)dp44;
					topViewPaper.setAlpha(alpha);
				} else {
					topViewPaper.setAlpha(1f);
					// With knowledge points present, the title switches only exactly at section
					// height plus dp44; with topOfZSD 800 and dp44 132, y 900 and y 931 show the
					// paper title, y 932 shows the points title, and larger offsets stay there
					// until topOfLD's threshold.
					if(data.pointItems.size() > 0){
						if (y <= topOfZSD.getHeight()) {
							tvTitle.setText(activity.getString(R.string.str_paper));
						}else if (y <= topOfZSD.getHeight() + dp44) {
							if(y == (topOfZSD.getHeight() + dp44)){
								tvTitle.setText(activity.getString(R.string.str_zsd));		
							}else{
								tvTitle.setText(activity.getString(R.string.str_paper));	
							}
						}else if(y <= topOfLD.getHeight() + dp44){
							if(y == (topOfLD.getHeight() + dp44)){
								tvTitle.setText(activity.getString(R.string.str_tixing));		
							}else{
								tvTitle.setText(activity.getString(R.string.str_zsd));	
							}
						} else{
							tvTitle.setText(activity.getString(R.string.str_tixing));	
						}
					}else{
						// Without knowledge points only the paper and question-type titles are
						// used, switching at topOfLD height plus dp44.
						if (y <= topOfLD.getHeight()) {
							tvTitle.setText(activity.getString(R.string.str_paper));
						}else if(y <= topOfLD.getHeight() + dp44){
							if(y == (topOfLD.getHeight() + dp44)){
								tvTitle.setText(activity.getString(R.string.str_tixing));		
							}else{
								tvTitle.setText(activity.getString(R.string.str_paper));	
							}
						} else{
							tvTitle.setText(activity.getString(R.string.str_tixing));	
						}
					}
				}
			}
		});

        // Cached for remarkViewObserver, which pins the remark text width.
        tvRemarkParams = tvRemark.getLayoutParams();
	}
	
	/**
	 * 后期初始化
	 */
	public void laterInit(StudentInfoResultBean _data){
		// data is stored before listeners and views are built, because the dismiss listener and
		// loadData both read it.
		this.data = _data;
		laterInitListener();
		loadData();
	}

	/**
	 * 添加监听事件
	 */
	private void laterInitListener() {
		// Every click is handed to the activity, which acts on the view id; listeners are attached
		// only once data exists.
		activity.findViewById(R.id.layout_content_wordRemark).setOnClickListener(activity);
		activity.findViewById(R.id.layout_content_voiceRemark).setOnClickListener(activity);
		activity.findViewById(R.id.iv_slide_word).setOnClickListener(activity);
		activity.findViewById(R.id.iv_slide_voice).setOnClickListener(activity);
		activity.findViewById(R.id.iv_delete).setOnClickListener(activity);
		activity.findViewById(R.id.iv_play).setOnClickListener(activity);
		activity.findViewById(R.id.iv_record).setOnClickListener(activity);
		
		menuView.findViewById(R.id.iv_edit).setOnClickListener(activity);
		menuView.findViewById(R.id.iv_micro).setOnClickListener(activity);
		
		voiceLayout.findViewById(R.id.ll_voice_top).setOnClickListener(activity);
		
		ivDelRecrod.setOnClickListener(activity);
		ivPlayRecord.setOnClickListener(activity);
		ivStartRecoord.setOnClickListener(activity);
		editTextWindow.setOnDismissListener(wordDismisLis);
		editTextWindow.setOnEditorActionListener(editorLis);
	}
	
	/**
	 * Posts the text remark only when isOutSideClick is set, which editorLis does before
	 * dismissing, and only when the text differs from the saved evaluateTxt; empty text is sent
	 * with -2, other text with -1.
	 */
	private PopupWindow.OnDismissListener wordDismisLis = new PopupWindow.OnDismissListener() {
		
		@Override
		public void onDismiss() {
			if(editTextWindow.isOutSideClick){
				if(!editTextWindow.getCommentText().equals(data.examInfo.evaluateTxt)){
					if(TextUtils.isEmpty(editTextWindow.getCommentText())){
						activity.postEvaluate("0", editTextWindow.getCommentText(), -2);
					}else{
						activity.postEvaluate("0", editTextWindow.getCommentText(), -1);
					}
				}
			}
			// The flag is cleared on every dismissal so a later dismissal that did not set it does
			// not post again.
			editTextWindow.isOutSideClick = false;
		}
	};
	
	private TextView.OnEditorActionListener editorLis = new TextView.OnEditorActionListener() {
		
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        	// IME_NULL covers the enter key and IME_ACTION_DONE the keyboard's done action; both
        	// save by dismissing. True is returned for every action, so none falls through to
        	// default handling.
        	if(actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE){
        		editTextWindow.isOutSideClick = true;
        		editTextWindow.dismiss();
        	}
            return true;
        }
    };
	
	private ViewGroup.LayoutParams tvRemarkParams;
	
	/**
	 * 加载数据并初始化显示
	 */
	private void loadData() {
		

		activity.displayImg((CircleImageView) activity.findViewById(R.id.iv_head), data.studentInfo.avatar, R.drawable.yjy_img_head_portrait, R.drawable.yjy_img_head_portrait);
		((TextViewForPingFang) activity.findViewById(R.id.name)).setText(data.studentInfo.name);
		((TextViewForPingFang) activity.findViewById(R.id.tv_grade)).setText(data.studentInfo.gradeName+data.studentInfo.className);
		((TextViewForPingFang) activity.findViewById(R.id.tv_id)).setText(data.studentInfo.studentNo);
		final TextViewForHelveRo paperScore = (TextViewForHelveRo) activity.findViewById(R.id.score);
		activity.findViewById(R.id.ll_bjxh).setVisibility(View.VISIBLE);
		ImageView ivGender = (ImageView) activity.findViewById(R.id.gender);
		// A score of -1 means no score, and the field is left blank.
		if (data.studentInfo.score == -1f) {
			paperScore.setText("");
		}else {
			paperScore.setText("" + setTitleName(data.studentInfo.score));
			
			String str = setTitleName(data.studentInfo.score);
			// The font shrinks with the score's length: "95" uses 16dp, "95.5" 11dp and "100.5"
			// 10dp.
			if (str.length() <= 2) {
				paperScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			}else if (str.length() > 2 && str.length() < 5) {
				paperScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
			}else {
				paperScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			}
		}
		
		ivGender.setVisibility(View.VISIBLE);
		// Gender 0 hides the icon, 1 shows the boy icon and any other value the girl icon.
		if (data.studentInfo.gender == 0) {
			ivGender.setVisibility(View.INVISIBLE);
		}else if (data.studentInfo.gender == 1) {
			((ImageView) activity.findViewById(R.id.gender)).setImageResource(R.drawable.py_exam_ico_boy_small);
		}else {
			((ImageView) activity.findViewById(R.id.gender)).setImageResource(R.drawable.py_exam_ico_girl_small);
		}

		// With no examInfo the remark and paper sections keep their layout state; later methods
		// such as onTxtUpLoad and dismisVoice still dereference examInfo.
		if (data.examInfo != null) {
			// The section is hidden only when both text and audio are empty; otherwise each row is
			// shown on its own condition.
			if (TextUtils.isEmpty(data.examInfo.evaluateTxt) && TextUtils.isEmpty(data.examInfo.evaluateAudioUrl)) {
				teacherRemarkSec.setVisibility(View.GONE);
			}else {
				teacherRemarkSec.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(data.examInfo.evaluateTxt)) {
					activity.findViewById(R.id.slide_item_wordRemark).setVisibility(View.GONE);
				}else {
					activity.findViewById(R.id.slide_item_wordRemark).setVisibility(View.VISIBLE);
					tvRemark.setText(data.examInfo.evaluateTxt);
				}

				if (TextUtils.isEmpty(data.examInfo.evaluateAudioUrl)) {
					activity.findViewById(R.id.slide_item_voiceRemark).setVisibility(View.GONE);
				}else {
					mMediaManager.loadRecSrc("");
					activity.findViewById(R.id.slide_item_voiceRemark).setVisibility(View.VISIBLE);
					voiceRemark.setText(TimeUtil.formatTimeS(data.examInfo.evaluateAudioDuration));
				}
			}
			
			// Old rows are cleared first so a repeated loadData does not duplicate the lists.
			list_Paper.removeAllViews();
			if(data.examInfo.topicItems.size() >0){
				activity.findViewById(R.id.float_paper).setVisibility(View.VISIBLE);
				loadPaperData(data.examInfo.topicItems);
			}else{
				activity.findViewById(R.id.float_paper).setVisibility(View.GONE);
			}
		}

		list_Zsd.removeAllViews();
		// pointItems is read without a null check, so the bean must always carry a list.
		if(data.pointItems.size()>0){
			activity.findViewById(R.id.float_zsd).setVisibility(View.VISIBLE);
			loadPointData(data.pointItems);
		}else{
			activity.findViewById(R.id.float_zsd).setVisibility(View.GONE);
		}
		
		ll_LeiDa.removeAllViews();
		if (data.typeAbilityInfo != null) {
        	// The chart section is hidden when both URLs are empty; otherwise each chart is added
        	// only when its type count is above 1, and either one makes the section visible.
        	if(TextUtils.isEmpty(data.typeAbilityInfo.abilityStructChartUrl)  && TextUtils.isEmpty(data.typeAbilityInfo.questionTypeChartUrl)){
        		floatLeiDa.setVisibility(View.GONE);
        	}else {
        		if (data.typeAbilityInfo.questionTypeNum > 1) {
        			floatLeiDa.setVisibility(View.VISIBLE);
                	loadLeiDa1(data.typeAbilityInfo.questionTypeChartUrl, data.typeAbilityInfo.questionTypeNum);
        		}
        		
        		if (data.typeAbilityInfo.abilityTypeNum > 1) {
        			floatLeiDa.setVisibility(View.VISIBLE);
                	loadLeiDa2(data.typeAbilityInfo.abilityStructChartUrl, data.typeAbilityInfo.abilityTypeNum);
        		}
        	}
        }
	}
	
	/** 
	 * 加载雷达图
	 */
	private void loadLeiDa1(String url,int i) {
		if (!TextUtils.isEmpty(url)) {
			// Created with the application context and placed in a full-width row whose height
			// depends on the type count.
			w1 = new WebView(activity.getApplicationContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Two types get a 172dp chart; any other count, such as 5, gets 312dp.
			if(i == 2){
				lp.height = UtilMethod.dipToPixel(activity, 172) ;
				
			}else{
				lp.height = UtilMethod.dipToPixel(activity, 312);
			}
			w1.setLayoutParams(lp);
			
			UtilMethod.setWebviewUrl(w1, url, activity,errorUrl);		
	        WebSettings webSettings = w1.getSettings();
	        webSettings.setJavaScriptEnabled(true);	
	        w1.loadUrl(url);
			ll_LeiDa.addView(w1);
			// A 1px divider follows the first chart, separating it from the second.
			LinearLayout.LayoutParams dp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
			View view = new View(activity);
			view.setBackgroundColor(activity.getResources().getColor(R.color.color_ebeced));
			view.setLayoutParams(dp);
			ll_LeiDa.addView(view);
		}	
	}
	/** 
	 * 加载雷达图
	 */
	private void loadLeiDa2(String url,int i) {
		if (!TextUtils.isEmpty(url)) {
			// Same sizing as loadLeiDa1, with no divider after it.
			w2 = new WebView(activity.getApplicationContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			if(i == 2){
				lp.height = UtilMethod.dipToPixel(activity, 172) ;
				
			}else{
				lp.height = UtilMethod.dipToPixel(activity, 312);
			}
			w2.setLayoutParams(lp);
			
			UtilMethod.setWebviewUrl(w2, url, activity,errorUrl);
			w2.loadUrl(url);
			w2.getSettings().setJavaScriptEnabled(true);	
			ll_LeiDa.addView(w2);
		}
	}
	
	/**
	 * 添加试卷列表控件
	 */
	private void loadPaperData(List<TopicItems> topicItems) {
		// Each topic is built by setObjView; the flag is true for objective structures, meaning
		// any value other than 1 or 6.
		for (int i = 0; i < topicItems.size(); i++) {
			TopicItems itemBean = topicItems.get(i);
			
			
			// 题型 1、6 为主观题
			if(!isSubjetItem(itemBean.topicStructure)){
				setObjView(itemBean,true);
			}else{
				setObjView(itemBean,false);
			}
		}
	}
	/**
	 * Drops the fraction from whole scores, so 5.0f gives "5" and 4.5f gives "4.5".
	 */
	public String setTitleName(float f) {
		String score = "";
		int i = (int) f;
		if (f > i) {
			score = score + f;
		}else {
			score = score + i;
		}
		
		return score;
	}
	
	/**
	 * 添加标题
	 */
	private void addHeaderTitle(ArrayList<PaperSectionHeader> sectionHeaderList){
		// Topics without section headers add nothing here.
		if(sectionHeaderList == null || sectionHeaderList.isEmpty()) {
			return; // 如果数据为空的话，不需要添加标题
		}
		
		for(PaperSectionHeader item : sectionHeaderList) {
			// Each header becomes a 24dp-high row indented by its level markers and added to the
			// paper list before its topic.
			View title = inflate.inflate(R.layout.more_dir_head, null);
			TextViewForPingFang titleTxt = (TextViewForPingFang) title.findViewById(R.id.title);
			addLastBigItemLevel(title,item.sectionHeaderLevel);
			titleTxt.setText(item.sectionHeaderTitle);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UtilMethod.dipToPixel(activity, 24));
			params.setMargins(0, 0, 0, 0);
			list_Paper.addView(title, params); 
		}
	}
	
	/**
	 * Appends one marker image per level with a 2dp left margin, so level 3 adds three markers and
	 * a level of 0 or less adds none.
	 */
	public void addLastBigItemLevel(View view,int level){
		LinearLayout ll_list = (LinearLayout) view.findViewById(R.id.ll_list);
		for (int i = 0;i < level;i ++) {
			ImageView imageView = new ImageView(activity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(UtilMethod.dipToPixel(activity, 2), 0, 0, 0);
			imageView.setLayoutParams(params);
			imageView.setBackgroundResource(R.drawable.more_dir_shape);
			ll_list.addView(imageView);
		}
	}
	
	
	/**
	 * 设置主观题列表项
	 */
	private void setSubjView(TopicItems itemBean,int i){
		// Builds one 80dp row per subtopic; tapping a row opens PyUniteActivity for it, and the
		// two launch calls differ only in the union flag taken from isUnionExam == 1.
		if(itemBean.subtopicItems != null && itemBean.subtopicItems.size() > 0){
			// 加载所有小题
			for(int j = 0;j < itemBean.subtopicItems.size(); j++){
				final SubtopicItems subBean = itemBean.subtopicItems.get(j);
				View subView = inflate.inflate(R.layout.question_detail_subjective_item, null);
				subView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(data.examInfo.isUnionExam == 1){
							PyUniteActivity.launch(activity, Integer.valueOf(activity.examId), Integer.valueOf(activity.studentId),subBean.subtopicId, true, true, false, true, activity.resultBean.examInfo.publishStatus);
						}else{
							PyUniteActivity.launch(activity, Integer.valueOf(activity.examId), Integer.valueOf(activity.studentId),subBean.subtopicId, true, true, false, false, activity.resultBean.examInfo.publishStatus);
						}
					}
				});
				subView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp80));
				TextView qidName = (TextView) subView.findViewById(R.id.tv_qidscorecom_qid);// q1(q1)/(4.0)
				StringBuilder sb = new StringBuilder();
				// The title reads name（sortId）题（共score分), with the score cast to int so 4.5 shows
				// as 4.
				sb.append(itemBean.name + "（")
					.append(subBean.sortId)
					.append("）题")
					.append("（共")
					.append((int)subBean.score)
					.append("分)");
				qidName.setText(sb);
				//根据批完卷与否判断  
				RelativeLayout rlScore = (RelativeLayout) subView.findViewById(R.id.rl_score);
				TextViewForHelveLt scoreView = (TextViewForHelveLt) subView.findViewById(R.id.tv_score);// 5.0 
				ImageView noReadImg = (ImageView) subView.findViewById(R.id.iv_noRead);// 未批状态图片
				// An examScore of -1 marks an unmarked subtopic, which shows the unmarked image
				// instead of a score.
				if (subBean.examScore != -1) {
					noReadImg.setVisibility(View.GONE);
					rlScore.setVisibility(View.VISIBLE);
					scoreView.setText("" + setTitleName(subBean.examScore));
				}else {
					noReadImg.setVisibility(View.VISIBLE);
					rlScore.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(subBean.brief)) {
					((TextViewForPingFang)subView.findViewById(R.id.tv_qidscorecom_main)).setText(subBean.brief);
				} 
				
		        if (!TextUtils.isEmpty(subBean.evaluateTxt)) {
		        	subView.findViewById(R.id.iv_qidscorecom_comments).setVisibility(View.VISIBLE);
				}else {
					subView.findViewById(R.id.iv_qidscorecom_comments).setVisibility(View.GONE);
				}
				
				if (!TextUtils.isEmpty(subBean.evaluateAudioUrl)) {
					subView.findViewById(R.id.iv_qidscorecom_voice).setVisibility(View.VISIBLE);
				}else {
					subView.findViewById(R.id.iv_qidscorecom_voice).setVisibility(View.GONE);
				}
				
				list_Paper.addView(subView);
			}	
		}
	}

	
	/**
	 * Adds the topic's section headers, then a topic row with level markers, name and score, then
	 * a grid of subtopic cells; isObj chooses both the cell content and where a tap leads.
	 */
	private void setObjView(final TopicItems itemBean,final boolean isObj){
		
		addHeaderTitle(itemBean.sectionHeaderList);
		// 最那一层试题
		View obQueView = inflate.inflate(R.layout.item_qid_score, null);
		addLastBigItemLevel(obQueView,itemBean.bigItemDirLevel);
		list_Paper.addView(obQueView);

		LinearLayout ll_question_objective = (LinearLayout) obQueView.findViewById(R.id.ll_question_objective);
		
		// 添加标题名
		if (!TextUtils.isEmpty(itemBean.name)) {
			((TextViewForPingFang) obQueView.findViewById(R.id.tv_qidscore_qid)).setText(itemBean.name);
		}
		((TextViewForPingFang) obQueView.findViewById(R.id.tv_qidscore_score)).setText(setTitleName(itemBean.examScore)+ "分");
		// 添加小题
		if(itemBean.subtopicItems == null || itemBean.subtopicItems.size() == 0){
			
		}else{
			int lineNum;
			// 算出要显示多少行，每行5个
			if(itemBean.subtopicItems.size() % 5 == 0){
				lineNum = itemBean.subtopicItems.size() /5;
			}else{
				lineNum = itemBean.subtopicItems.size() / 5 + 1;
			}
			int count = 0;
			Log.e("line Num", lineNum + "");
			// count is the exclusive end index of the current row; for 12 items the rows cover
			// [0,5), [5,10) and [10,12), the last row always ending at the list size.
			for(int i = 0;i < lineNum;i++){
				if(i == lineNum - 1){
					count = itemBean.subtopicItems.size();
				}else{
					count = count + 5;
				}
				Log.e("count", count + "");
				LinearLayout rowView = (LinearLayout) inflate.inflate(R.layout.question_detail_objective_itemmain, null);
				for(int j = i * 5;j < count; j++){
					Log.e("j", j + "");
					View itemView = inflate.inflate(R.layout.question_detail_selected_item, null);
					// Each cell is a fifth of the screen wide and 48dp high.
					RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(UtilMethod.getScreenWidth(activity) / 5, dp48);
					itemView.setLayoutParams(lps);

					// Copied into a final local so the click listener reads this cell's index.
					final int finalJ = j;
					final String sendTitle = itemBean.name + "（" + itemBean.subtopicItems.get(j).sortId + "）题";
					itemView.findViewById(R.id.root).setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Objective cells open ExamCommentActivity with the subtopic and its
							// audio list converted at tap time; here any nonzero isUnionExam
							// counts as a union exam. Subjective cells open PyUniteActivity
							// instead.
							if (isObj) {
								ExamCommentActivity.launch(
										activity, 
										itemBean.subtopicItems.get(finalJ), 
										Integer.valueOf(activity.examId),
										Integer.valueOf(activity.studentId),
										itemBean.topicStructure,
										data.examInfo.isUnionExam != 0,
										sendTitle,
										getAudio(itemBean.subtopicItems.get(finalJ).audioItemList), 
										itemBean.topicId + "", 
										activity.resultBean.examInfo.publishStatus
										);
							}else {
								if(data.examInfo.isUnionExam == 1){
									PyUniteActivity.launch(activity, Integer.valueOf(activity.examId), Integer.valueOf(activity.studentId),itemBean.subtopicItems.get(finalJ).subtopicId, true, true, false, true, activity.resultBean.examInfo.publishStatus);
								}else{
									PyUniteActivity.launch(activity, Integer.valueOf(activity.examId), Integer.valueOf(activity.studentId),itemBean.subtopicItems.get(finalJ).subtopicId, true, true, false, false, activity.resultBean.examInfo.publishStatus);
								}	
							}
						}
					});
					ImageView bgView = (ImageView) itemView.findViewById(R.id.iv_question_detail_selected_rang);
					ImageView bgx = (ImageView) itemView.findViewById(R.id.iv_question_detail_x);
					ImageView popView = (ImageView) itemView.findViewById(R.id.iv_question_detail_selected_pop);
					TextView qidView = (TextView) itemView.findViewById(R.id.iv_question_detail_selected_qid);
					qidView.setText("" + itemBean.subtopicItems.get(j).sortId);
					TextView subScoreView = (TextView) itemView.findViewById(R.id.tv_question_detail_subscore);
					
					//  对错
					if (isObj) {
						subScoreView.setVisibility(View.GONE);
						bgx.setVisibility(View.VISIBLE);
					}else {
						bgx.setVisibility(View.GONE);
						subScoreView.setVisibility(View.VISIBLE);
						subScoreView.setText(setTitleName(itemBean.subtopicItems.get(j).examScore));
					}
					// Any answerCheck other than 1 gets the wrong styling.
					if (itemBean.subtopicItems.get(j).answerCheck != 1) {
						popView.setBackgroundResource(R.drawable.py_exam_ico_bubble_wrong);
						bgView.setBackgroundResource(R.drawable.py_exam_img_xtnumb_wrong_x);
						bgx.setBackgroundResource(R.drawable.py_exam_ico_itswrong);
						subScoreView.setTextColor(activity.getResources().getColor(R.color.color_fe515d));
					}else {
						popView.setBackgroundResource(R.drawable.py_exam_ico_bubble_right);
						bgView.setBackgroundResource(R.drawable.py_exam_img_bg_xtnumb_right_x);
						bgx.setBackgroundResource(R.drawable.py_exam_ico_itsright);
						subScoreView.setTextColor(activity.getResources().getColor(R.color.color_4f5168));
					}

					// 是否有文字或语音评语
					if(UtilMethod.isNull(itemBean.subtopicItems.get(j).evaluateTxt) && UtilMethod.isNull(itemBean.subtopicItems.get(j).evaluateAudioUrl)){
						popView.setVisibility(View.INVISIBLE);
					}else{
						popView.setVisibility(View.VISIBLE);
					}
					rowView.addView(itemView);
				}
				ll_question_objective.addView(rowView);
			}
		}
	}
	
	/**
	 * Converts the nested audio bean list into a new list of top-level AudioItemBean, copying id
	 * and URL; the input list must be non-null.
	 */
	private ArrayList<AudioItemBean> getAudio(ArrayList<SubtopicItems.AudioItemBean> audioItem) {
		ArrayList<AudioItemBean> audioItemList = new ArrayList<AudioItemBean>();
		for(int i = 0;i<audioItem.size();i++){
			AudioItemBean audio = new AudioItemBean();
			audio.audioId = audioItem.get(i).audioId;
			audio.audioUrl = audioItem.get(i).audioUrl;
			audioItemList.add(audio);
		}	
		return audioItemList;
	}

	/**
	 * 判断是主观还是客观
	 * @return
	 */
	public boolean isSubjetItem(int str){
		// Structures 1 and 6 count as subjective, every other value as objective.
		if(str == 1 || str == 6){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 添加知识点列表控件
	 */
	private void loadPointData(List<PointItemsBean> pointItems) {
		
		// For each knowledge point adds its row and then one view per sub-point, each with its
		// topics and a grid of subtopic numbers.
		for (int i = 0; i < pointItems.size(); i++) {
			final PointItemsBean itemBean = pointItems.get(i);
			View pointView = inflate.inflate(R.layout.mark_py_point_items, null);
			((TextViewForPingFang) pointView.findViewById(R.id.tv_point_name)).setText(itemBean.pointName);
			((TextViewForHelveLt) pointView.findViewById(R.id.tv_errorRate)).setText(UtilMethod.floatToInt(itemBean.errorRate) + "%");
			pointView.setTag("sticky");
			pointView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only points with an error rate above 0 open the wrong-question list, using
					// mode 2 and the point id; others show a toast.
					if (itemBean.errorRate > 0) {
						WrongQuesActivity.launch(activity, activity.teacherId, activity.examId, activity.studentId, 2,itemBean.pointId,activity.isUniteExam, activity.resultBean.examInfo.publishStatus);
					}else {
						ToastDialog.getInstance(activity).show("本知识点无错题内容");
					}
				}
			});
			list_Zsd.addView(pointView);
			if(itemBean.subpointItems != null && itemBean.subpointItems.size() > 0){
				//添加次知识点
				for (int j = 0; j < itemBean.subpointItems.size(); j++) {
					final PointItemsBean.SubpointItems subItamBean = itemBean.subpointItems.get(j);
					View subPointView = inflate.inflate(R.layout.mark_py_subpoint_items, null);
					subPointView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// 找到第一道错题即停止，count 为 0 表示存在错题
							int count = 1;
							// Any isRight other than 1 counts as wrong; the outer break stops at
							// the first topic holding a wrong answer, and a match opens the list
							// with mode 1 and the sub-point id.
							for (int a = 0; a < subItamBean.topicItems.size(); a++) {
								PointItemsBean.TopicItems topicItems = subItamBean.topicItems.get(a);
								for (int b = 0; b < topicItems.subtopicItems.size(); b++) {
									if (topicItems.subtopicItems.get(b).isRight != 1) {
										count -- ;
										break;
									}
								}
								if (count == 0) {
									break;
								}
							}
							if (count == 0) {
								WrongQuesActivity.launch(activity, activity.teacherId, activity.examId, activity.studentId, 1,subItamBean.subpointId, activity.isUniteExam, activity.resultBean.examInfo.publishStatus);
							}else {
								ToastDialog.getInstance(activity).show("本知识点无错题内容");
							}
						}
					});
					((TextViewForPingFang) subPointView.findViewById(R.id.tv_subPoint)).setText(subItamBean.subpointName);
					
					LinearLayout ll_subPointView = (LinearLayout) subPointView.findViewById(R.id.ll_subpoint);
					
					if(subItamBean.topicItems != null && subItamBean.topicItems.size() >0){
						for(int k =0; k < subItamBean.topicItems.size();k++){
							PointItemsBean.TopicItems topicItems = subItamBean.topicItems.get(k);
							
							View topicOfSubpointView = inflate.inflate(R.layout.exam_point_topicview, null);
							ll_subPointView.addView(topicOfSubpointView);
							
							TextViewForLanTingHei topicName = (TextViewForLanTingHei) topicOfSubpointView.findViewById(R.id.tv_point_topic_name);
							TextViewForLanTingHei topicPoint = (TextViewForLanTingHei) topicOfSubpointView.findViewById(R.id.tv_point);
							// Full width of the topic name in pixels, compared against dp38 below.
							float last1 = topicName.getPaint().measureText(topicItems.topicName);
							
							String name = topicItems.topicName;
							
							// 大题名称为4个字的单独处理
							if (name.length() == 4) {
								if (last1 >= dp38) {
									name = name.substring(0, 3);
									topicPoint.setVisibility(View.VISIBLE);
								}
							}
							
							else if (name.length() == 5) {
								if (last1 >= dp38) {
									if (topicName.getPaint().measureText(name.substring(0, 4)) >= dp38) {
										name = name.substring(0, 3);
									}else {
										name = name.substring(0, 4);
									}
									topicPoint.setVisibility(View.VISIBLE);
								}
							}
							else if(name.length() > 5){
								// Picks the longest prefix of 5, 4 or 3 characters narrower than
								// dp38; if dp38 is 114px, a 120px 5-char prefix and a 96px 4-char
								// prefix give the 4-char prefix.
								if (topicName.getPaint().measureText(name.substring(0, 5)) >= dp38) {
									if (topicName.getPaint().measureText(name.substring(0, 4)) >= dp38) {
										name = name.substring(0, 3);
									}else {
										name = name.substring(0, 4);
									}
								}else {
									name = name.substring(0, 5);
								}
								topicPoint.setVisibility(View.VISIBLE);
							}
							topicName.setMaxWidth(UtilMethod.dipToPixel(activity, 52));
							topicName.setText(name);
								
							LinearLayout subtopicOfPointView = (LinearLayout) topicOfSubpointView.findViewById(R.id.ll_point_subpoint);
							if(topicItems.subtopicItems != null && topicItems.subtopicItems.size() > 0){
								int lineNum;
								// 算出要显示多少行，每行4个
								if(topicItems.subtopicItems.size() % 4 == 0){
									lineNum = topicItems.subtopicItems.size() /4;
								}else{
									lineNum = topicItems.subtopicItems.size() / 4 + 1;
								}
								int count = 0;
								
								for(int h = 0;h < lineNum;h++){
									if(h == lineNum - 1){
										count = topicItems.subtopicItems.size();
									}else{
										count = count + 4;
									}
									Log.e("count",count+"");
									LinearLayout rowView = (LinearLayout) inflate.inflate(R.layout.question_detail_objective_itemmain, null);
									for(int r = h * 4;r < count; r++){
										View itemView = inflate.inflate(R.layout.question_detail_point_item, null);
										
										RelativeLayout root = (RelativeLayout) itemView.findViewById(R.id.root);
										RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams)root.getLayoutParams();
										// Each cell after the first in a row gets the
										// pointSubBlank gap; rows start at multiples of 4, so r %
										// 4 == 0 marks the first cell.
										lps.leftMargin = pointSubBlank;
										if (r % 4 == 0) {
											lps.leftMargin = 0;
										}
										root.setLayoutParams(lps);
										
										ImageView bgView = (ImageView) itemView.findViewById(R.id.iv_question_detail_selected_rang);
										
										TextViewForHelveRo qidView = (TextViewForHelveRo) itemView.findViewById(R.id.iv_question_detail_selected_qid);
										qidView.setText(topicItems.subtopicItems.get(r).sortId + "");
										qidView.setTextSize(14);
										// isRight equal to 1 gets the right styling, any other
										// value the wrong one.
										if (topicItems.subtopicItems.get(r).isRight == 1) {
											bgView.setBackgroundResource(R.drawable.py_exam_img_bg_xtnumb_right);
											qidView.setTextColor(activity.getResources().getColor(R.color.color_232642));
										}else {
											bgView.setBackgroundResource(R.drawable.py_exam_img_xtnumb_wrong);
											qidView.setTextColor(activity.getResources().getColor(R.color.color_work_head_progress));
										}
										rowView.addView(itemView);
									}
									subtopicOfPointView.addView(rowView);
								}	
							}
						}
					}
					// The sub-point view goes into the list right after its parent point row.
					list_Zsd.addView(subPointView);
				}
			}
		}
	}
	/**
	 * Reads the editor's current text, so it must run before that text changes; it stores the text
	 * in data and shows the word row and section.
	 */
	public void onTxtUpLoad(){
		if (teacherRemarkSec.getVisibility() != View.VISIBLE) {
			teacherRemarkSec.setVisibility(View.VISIBLE);
		}
		data.examInfo.evaluateTxt = editTextWindow.getCommentText();
		activity.findViewById(R.id.slide_item_wordRemark).setVisibility(View.VISIBLE);
		tvRemark.setText(editTextWindow.getCommentText());
	}
	
	/**
	 * Clears the saved text and hides the word row, and the section too if the voice row is
	 * hidden.
	 */
	public void onTxtDelete(){
		data.examInfo.evaluateTxt = "";
		deleteRemark(0);
	}
	
	/**
	 * Takes the URL and duration from the activity's upload result; only a panel opened for a new
	 * recording is closed here.
	 */
	public void onVoiceUpLoad(){
		data.examInfo.evaluateAudioUrl = activity.upLoadResultBean.path;
		data.examInfo.evaluateAudioDuration = activity.upLoadResultBean.audio.duration;
		timeDown.setText(TimeUtil.formatTimeS(data.examInfo.evaluateAudioDuration));
		if (isNewRecord) {
			dismisVoice();
		}
		
	}
	
	/**
	 * Clears the saved audio and resets the clock; only a delete from the sliding row also hides
	 * the voice row and closes the panel.
	 */
	public void onVoiceDelete(boolean isClickSlideDel){
		data.examInfo.evaluateAudioUrl = "";
		data.examInfo.evaluateAudioDuration = 0;
		timeDown.setText("00:00");
		if (isClickSlideDel) {
			deleteRemark(1);
			dismisVoice();
		}
		
	}
	
	public void onDestory(){
		if (w1 != null) {
			// Each WebView is stopped, detached from ll_LeiDa before destroy, then nulled so it is
			// not torn down twice.
			w1.stopLoading();
			w1.removeAllViews();
			ll_LeiDa.removeView(w1);
			w1.destroy();
			w1=null;
		}
		if (w2 != null) {
			w2.stopLoading();
			w2.removeAllViews();
			ll_LeiDa.removeView(w2);
			w2.destroy();
			w2=null;
		}
		System.gc();	

		ll_LeiDa.removeAllViews();
		mMediaManager.release();
		// Cancels a pending recording tick; the recorder is then stopped and dropped, so later
		// recording calls would hit a null field.
		handler.removeCallbacks(r);
		mp3Recorder.stop();
		mp3Recorder = null;
		if (tvRemark != null) {
			// Detaches remarkViewObserver from the remark text view.
			tvRemark.getViewTreeObserver().removeGlobalOnLayoutListener(remarkViewObserver);
		}
		if (menuWindow != null) {
			menuWindow.dismiss();
		}
	}
	
	public void showMenu(){
		// Drops the menu under the menu icon, lifted by 12dp converted with the density.
		menuWindow.showAsDropDown(activity.findViewById(R.id.iv_menu), 0, (int)(-12 * denisty));
	}
	
	/**
	 * Closes the voice panel: stops playback, stops a running recording without uploading it
	 * (stopRec would upload), then makes the remark rows match evaluateAudioUrl.
	 */
	public void dismisVoice() {
		if (mMediaManager.isPlaying()) {
			mMediaManager.stop();
		}
		
		if (mp3Recorder.isRecording()) {
			mp3Recorder.stop();
			isRecording = false;
			handler.removeCallbacks(r);
			setRecordBg(0);
			rTime = 0;
		}
		
		// If the section is hidden it is shown only when audio now exists; if it is visible, a
		// missing audio hides the voice row, and the whole section too when the word row is not
		// visible.
		if (teacherRemarkSec.getVisibility() != View.VISIBLE) {
			if (!TextUtils.isEmpty(data.examInfo.evaluateAudioUrl)) {
				teacherRemarkSec.setVisibility(View.VISIBLE);
				voiceRemark.setText(TimeUtil.formatTimeS(data.examInfo.evaluateAudioDuration));
				teacherRemarkSec.findViewById(R.id.slide_item_voiceRemark).setVisibility(View.VISIBLE);
			}
		}else {
			if (TextUtils.isEmpty(data.examInfo.evaluateAudioUrl)) {
				teacherRemarkSec.findViewById(R.id.slide_item_voiceRemark).setVisibility(View.GONE);
				if (teacherRemarkSec.findViewById(R.id.slide_item_wordRemark).getVisibility() != View.VISIBLE) {
					teacherRemarkSec.setVisibility(View.GONE);
				}else {
					teacherRemarkSec.setVisibility(View.VISIBLE);
				}
			}else {
				voiceRemark.setText(TimeUtil.formatTimeS(data.examInfo.evaluateAudioDuration));
				teacherRemarkSec.findViewById(R.id.slide_item_voiceRemark).setVisibility(View.VISIBLE);
			}
		}
		
		// The blur and panel are hidden after 100 ms on a new Handler, which binds to the calling
		// thread's looper, so this must be called on the main thread.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				blurringView.setVisibility(View.GONE);
				voiceLayout.setVisibility(View.GONE);
			}
		}, 100);
	}
	
	public void showVoiceDialog(boolean isNew){
		// An open voice row menu is closed at once and forgotten before the panel opens.
		if (voiceRemarkSml != null) {
			voiceRemarkSml.closeMenuFast();
			voiceRemarkSml = null;
		}
		menuWindow.dismiss();
		blurringView.setVisibility(View.VISIBLE);
		voiceLayout.setVisibility(View.VISIBLE);
		
		this.isNewRecord = isNew;
		// A new recording starts immediately with -1 styling; otherwise the panel shows play,
		// record and delete controls with the saved duration.
		if (isNewRecord) {
			startRec(-1);
		}else {
			ivDelRecrod.setVisibility(View.VISIBLE);
			ivDelRecrod.setEnabled(true);
			ivStartRecoord.setVisibility(View.VISIBLE);
			ivPlayRecord.setEnabled(true);
			ivStartRecoord.setBackgroundResource(R.drawable.mark_py_exam_comment_record);
			ivPlayRecord.setBackgroundResource(R.drawable.mark_py_exam_comment_play);
			if (data.examInfo != null) {
				timeDown.setText(TimeUtil.formatTimeS(data.examInfo.evaluateAudioDuration));
			}
		}
	}
	
	/**
	 * Pre-fills the editor with the saved text; after 200 ms it shows the editor centred on root,
	 * puts the cursor at the end and toggles the soft keyboard.
	 */
	public void showCommentDialog(){
		menuWindow.dismiss();
		if (wordRemarkSml != null) {
			wordRemarkSml.closeMenuFast();
			wordRemarkSml = null;
		}

		editTextWindow.setEditText(data.examInfo.evaluateTxt);
		
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				editTextWindow.edit.setSelection(editTextWindow.getCommentText().length());
				editTextWindow.showAtLocation((View) activity.findViewById(R.id.root), Gravity.CENTER_HORIZONTAL, 0, 0);
				((InputMethodManager)(activity.getSystemService(Context.INPUT_METHOD_SERVICE))).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 200);
	}
	
	/**
	 * Also resets the clock to the full duration each call; 0 means stopped and re-enables delete
	 * and record, any other value shows pause and disables them.
	 */
	private void setPlayBg(final int i) {
		timeDown.setText(TimeUtil.formatTimeS(data.examInfo.evaluateAudioDuration));
		if (i == 0) {
			ivPlayRecord.setBackgroundResource(R.drawable.mark_py_exam_comment_play);
			ivDelRecrod.setEnabled(true);
			ivStartRecoord.setEnabled(true);
		}else {
			ivPlayRecord.setBackgroundResource(R.drawable.mark_py_exam_comment_pause);
			ivDelRecrod.setEnabled(false);
			ivStartRecoord.setEnabled(false);
		}
	}
	
	/**
	 * -2 leaves everything as is, -1 starts a new recording with the clock at zero and only the
	 * play button left showing a stop icon, 0 is stopped, and any other value means recording.
	 */
	private void setRecordBg(final int i) {
		if (i == -2) {
			
		}else if (i == -1) {
			timeDown.setText(TimeUtil.formatTimeS(0));
			ivDelRecrod.setVisibility(View.INVISIBLE);
			ivStartRecoord.setVisibility(View.INVISIBLE);
			ivPlayRecord.setBackgroundResource(R.drawable.mark_py_exam_comment_record_stop);
		}else {
			if (i == 0) {
				ivStartRecoord.setBackgroundResource(R.drawable.mark_py_exam_comment_record);
				ivDelRecrod.setEnabled(true);
				ivPlayRecord.setEnabled(true);
			}else {
				ivStartRecoord.setBackgroundResource(R.drawable.mark_py_exam_comment_record_stop);
				ivDelRecrod.setEnabled(false);
				ivPlayRecord.setEnabled(false);
			}
		}
	}
	
	/**
	 * With saved audio, asks the activity to post with -5; the activity handles that code.
	 */
	public void deleteRecord() {
		if (TextUtils.isEmpty(data.examInfo.evaluateAudioUrl)) {
			Toast.makeText(activity, "没有录音！", Toast.LENGTH_SHORT).show();
		}else {
			activity.postEvaluate("0", "", 0, -5);
		}
	}
	
	/**
	 * In a new-record session the play button stops and uploads the recording; otherwise it
	 * toggles playback and seeds the countdown with the saved duration.
	 */
	public void playRecord() {
		if (isNewRecord) {
			stopRec(-2);
		}else {
			if (TextUtils.isEmpty(data.examInfo.evaluateAudioUrl)) {
				Toast.makeText(activity, "请先录音！", Toast.LENGTH_SHORT).show();
			}else {
				if (mMediaManager.isPlaying()) {
					mMediaManager.stop();
				}else {
					time = data.examInfo.evaluateAudioDuration;
					mMediaManager.play(data.examInfo.evaluateAudioUrl,data.examInfo.evaluateAudioDuration);
				}
			}
		}
	}
	
	public void startRecord() {
		if (isRecording) {
			stopRec(0);
		}else {
			startRec(1);
		}
	}
	
	/**
	 * The buttons are restyled before the permission result arrives; on grant the old file is
	 * deleted, recording starts and r is posted at once so 0 shows straight away.
	 */
	public void startRec(int index) {
		setRecordBg(index);
		String[] pers = { Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.RECORD_AUDIO,};
		activity.performRequestPermissions("录音权限", pers, 0, new PermissionsResultListener() {
		    @Override
		    public void onPermissionGranted() {
				try {
					mp3Recorder.deleteRecordFile();
					mp3Recorder.start();
					isRecording = true;
					handler.post(r);
				}
				catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(activity, "录音失败！", Toast.LENGTH_SHORT).show();
					dismisVoice();
				}	
			}

		    @Override
		    public void onPermissionDenied() {
				blurringView.setVisibility(View.INVISIBLE);
				voiceLayout.setVisibility(View.INVISIBLE);
				activity.showRationaleDialog(pers);
		    }
		});
	}
	
	/**
	 * Stops the recorder, cancels the timer, restyles the buttons, asks the activity to upload the
	 * file, and resets the counter.
	 */
	public void stopRec(int index) {
		mp3Recorder.stop();
		isRecording = false;
		handler.removeCallbacks(r);
		setRecordBg(index);
		activity.upLoadRecord();
		rTime = 0;
	}
	
	// 录音计时，每秒刷新一次，超过120秒自动停止
	private Runnable r = new Runnable() {
		@Override
		public void run() {
			handler.sendMessage(Message.obtain(handler, 3, rTime));
			rTime++;
			handler.removeCallbacks(r);
			if (rTime > 120) {
				stopRec(0);
			}else {
				handler.postDelayed(r, 1000);
			}
		}
	};
	
	/**
	 * 0 removes the word row and any other value the voice row; the section hides when the other
	 * row is not visible either. Open row menus are closed first.
	 */
	public void deleteRemark(int i){
		closeMenu();
		if (i == 0) {
			activity.findViewById(R.id.slide_item_wordRemark).setVisibility(View.GONE);
			if (activity.findViewById(R.id.slide_item_voiceRemark).getVisibility() != View.VISIBLE) {
				teacherRemarkSec.setVisibility(View.GONE);
			}
		}else {
			activity.findViewById(R.id.slide_item_voiceRemark).setVisibility(View.GONE);
			if (activity.findViewById(R.id.slide_item_wordRemark).getVisibility() != View.VISIBLE) {
				teacherRemarkSec.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Animated close of both row menus, unlike closeMenuFast in the dialog openers.
	 */
	public void closeMenu() {
		if (wordRemarkSml != null) {
			wordRemarkSml.closeMenu();
			wordRemarkSml = null;
		}
		if (voiceRemarkSml != null) {
			voiceRemarkSml.closeMenu();
			voiceRemarkSml = null;
		}
	}
	
	/**
	 * Type 0 asks about the word row and any other value about the voice row.
	 */
	public Boolean menuIsOpen(int type){
		if (type == 0) {
			if (wordRemarkSml != null) {
				return true;
			}
		}else {
			if (voiceRemarkSml != null) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void onMenuIsOpen(View view , int type) {
		if (type == 0) {
			wordRemarkSml = (SlidingButtonView) view;
			if (voiceRemarkSml != null) {
				voiceRemarkSml.closeMenu();
				voiceRemarkSml = null;
			}
		}else {
			voiceRemarkSml = (SlidingButtonView) view;
			if (wordRemarkSml != null) {
				wordRemarkSml.closeMenu();
				wordRemarkSml = null;
			}
			
		}
	}

	@Override
	public void onDownOrMove(SlidingButtonView slidingButtonView ,int type) {
		if (type == 0) {
			if (menuIsOpen(type) && wordRemarkSml != slidingButtonView) {
				closeMenu();
			}
		}else {
			if (menuIsOpen(type) && voiceRemarkSml != slidingButtonView) {
				closeMenu();
			}
		}
	}
	
	/**
	 * Passes each touch on the overlay to headerView and consumes it, so the header still reacts
	 * while the list covers it.
	 */
	public class EmptyHeaderViewTouch implements OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			headerView.dispatchTouchEvent(event);
			return true;
		}
		
	}
	
    public ViewTreeObserver.OnGlobalLayoutListener remarkViewObserver = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // A width of 0 means tvRemark is not yet measured, so recording waits; after that any
            // layout that changes the width is pushed back to the first measured value.
            if (tvRemarkWidth == 0) {
            	tvRemarkWidth = tvRemark.getWidth();
			}else {
				if (tvRemarkParams.width != tvRemarkWidth) {
					tvRemarkParams.width = tvRemarkWidth;
					tvRemark.setLayoutParams(tvRemarkParams);
				}
			}
          	
        }
     };
}
