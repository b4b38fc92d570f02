/*
 * Shows one sub-question of a student's exam paper during marking, and lets the teacher change the
 * recorded answer and attach a text or voice comment. Intent extras read in getParams_2 fill the
 * fields that initView, initChoiceUI and initData use to build the choice widgets, the comment
 * rows and the question WebView; initListener then wires the clicks. A text comment is saved when
 * the EditTextWindow is dismissed; a voice comment goes from startRec/stopRec through
 * RecorderManager, a file upload, and then a save request. Every server reply comes back through
 * responseListener, which uses a type code to pick the UI update. The bottom comment panel slides
 * by translationY, using anim_height, which is measured again after each layout change. When
 * isUniteExam is true or look_state is 1, editing is hidden and back simply finishes; otherwise
 * back first submits a changed answer.
 */
package com.ralrinex.yjy.mark.exam.control;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.PermissionsResultListener;
import com.ralrinex.yjy.common.controler.TopicExpandStateManager;
import com.ralrinex.yjy.common.controler.WebViewBaseActivity;
import com.ralrinex.yjy.common.model.UpLoadFileResultBean;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.ui.widget.Player;
import com.ralrinex.yjy.common.ui.widget.SlidingButtonView;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.network.volley.RequestManager;
import com.ralrinex.yjy.common.util.network.volley.VolleyErrorHelper;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.TimeUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.exam.control.exam_student.StudentPaperDeatilsActivity;
import com.ralrinex.yjy.mark.exam.model.AudioItemBean;
import com.ralrinex.yjy.mark.exam.model.exam_student.StudentExamInfoBean;
import com.ralrinex.yjy.mark.main.model.SubtopicItemBean;
import com.ralrinex.yjy.mark.main.utils.AudioManager;
import com.ralrinex.yjy.mark.main.utils.MediaManager;
import com.ralrinex.yjy.mark.main.widget.EditTextWindow;
import com.ralrinex.yjy.mark.main.widget.InterruptRelativeLayout;
import com.ralrinex.yjy.mark.work.util.RecorderManager;

import org.xutils.common.Callback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * 批阅上的评语页面
 */
public class ExamCommentActivity extends WebViewBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener, SlidingButtonView.IonSlidingButtonListener, AudioManager.AudioStageListener, Player.OnAudioPlayPositionListener {
    /**
     * Pixels the comment panel moves down when collapsed: panel height minus 82dp, or minus 38dp
     * in read-only mode, so only a strip stays visible. For example, a 600px panel at density 2
     * gives 600 - 164 = 436.
     */
    private int anim_height;
    /**
     * Created in initView for the yjy_recorder_audios directory, then stopped and set to null in
     * clear(), so nothing may touch it after onDestroy.
     */
    private RecorderManager mp3Recorder;
    /**
     * True when the voice panel was opened from the microphone button for a fresh recording, and
     * false when it was opened on an existing voice comment. playRecord uses it to decide whether
     * iv_play finishes and uploads, or plays and stops.
     */
    private boolean isNewRecord;
    /**
     * Set after the text or voice panel is opened so that a second tap does not open it again;
     * cleared by the panel buttons, by closing the voice panel and by dismissing the text window.
     */
    private boolean isClicking;
    private LinearLayout ll_multiply_choice1;
    private LinearLayout ll_multiply_choice2;
    private LinearLayout rg_choice1;
    private LinearLayout rg_choice2;
    private RelativeLayout rl_modification;
    private RadioButton rbtn_right;
    private RadioButton rbtn_wrong;
    private ToggleButton tbtn_pulldown;
    private RelativeLayout rl_comment;//评语栏
    private InterruptRelativeLayout rl_change_all;
    private RelativeLayout rl_root_comment;
    private ObjectAnimator animator;

    private RadioButton rb_A;
    private RadioButton rb_B;
    private RadioButton rb_C;
    private RadioButton rb_D;
    private RadioButton rb_E;
    private RadioButton rb_F;
    private RadioButton rb_G;
    private RadioButton rb_H;
    private com.ralrinex.yjy.common.ui.widget.RadioGroup rl_choice;
    private RelativeLayout rl_multiply_choice;
    private CheckBox cb_A;
    private CheckBox cb_B;
    private CheckBox cb_C;
    private CheckBox cb_D;
    private CheckBox cb_E;
    private CheckBox cb_F;
    private CheckBox cb_G;
    private CheckBox cb_H;
    private WebView wv_content;
    private SlidingButtonView slide_item_wordRemark;
    private SlidingButtonView slide_item_voiceRemark;
    private TextView tv_remark_word;
    private TextView tv_title;
    private LinearLayout ll_voice;
    private LinearLayout ll_voice_top;
    private ImageView iv_delete;
    private ImageView iv_play;
    private ImageView iv_record;
    private TextView tv_timeDown;

    /**
     * Only one of this and subtopicItemBean is filled by each launch overload; getParams_2 copies
     * fields from whichever is present.
     */
    private StudentExamInfoBean.SubtopicItems subtopicItem;
    /**
     * 2 is single choice, 3 and 4 are multiple or indefinite choice, and 5 is a right/wrong
     * modification question, as initChoiceUI and getAnswer treat them. The value defaults to 3
     * when the extra is missing.
     */
    private int topicStructure;
    private boolean isUniteExam;
    private int smallitemId;
    private int studentId;
    private int examId;
    private String teacherId;
    private String topicId;
    /**
     * Question page URL with the show_stem state appended. When it is empty, setWebViewContent
     * loads nothing.
     */
    private String contentUrl = "";
    private String evaluateTxt = "";
    private String evaluateAudioUrl;
    private int evaluateAudioDuration;
    /**
     * Number of options shown. Values 5 to 8 hide the unused letters; any other value hides the
     * second option row.
     */
    private int optionNum = 5;
    private String rightAnswer;
    /**
     * Answer the student gave, loaded from the bean. sendAnswerRequest compares it with
     * getAnswer() to skip an unchanged submit.
     */
    private String userAnswer;
    private int type;
    private String itemNum = "";
    /**
     * Text read from the edit window on dismiss; it is copied into evaluateTxt only after the
     * server accepts it in onTxtUpLoad.
     */
    String myEvaluateTxt = "";
    private EditText editText;
    private EditTextWindow editTextWindow;
    private boolean isRecording = false;
    /**
     * Seconds elapsed in the current recording. timeRunnable sends it to the handler and
     * increments it, and stopRec and stop reset it to 0.
     */
    private int rTime;

    private UpLoadFileResultBean upLoadResultBean;
    public File recordFile;
    public MediaManager mMediaManager;

    private int mTime = 0;
    /**
     * Remaining playback seconds for the countdown (handler message 1). playRecord sets it to the
     * comment's duration before playing.
     */
    private int time = 0;
    private int look_state;//是否是查看模式
    /**
     * Zero until remarkViewObserver measures the text remark width on its first layout pass.
     */
    private int tvRemarkWidth = 0;
    private SubtopicItemBean subtopicItemBean;
    private ArrayList<AudioItemBean> audioItemList;//音频数组
    private String mCurrentAudioId;//语音id
    private String mCurrentAudioUrl;//当前要播放的语音url
    private Player player;//音频管理器
    private int mCurrentMediePlayState;//当前播放状态：2：开始播放，3：暂停播放，4：播放完成
    private String expandState;//展开状态
    private ViewGroup.LayoutParams tvRemarkParams;

    /**
     * Message 1 counts time down by one second, message 2 passes an Integer play state in obj to
     * setPlayBg, and message 3 shows the Integer seconds in obj. Only message 3 is sent from this
     * class; the handler is also handed to MediaManager.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The countdown stops at zero instead of going negative. With time at 3, it
                    // shows 2 seconds and leaves time at 2.
                    if (time > 0) {
                        tv_timeDown.setText(TimeUtil.formatTimeS(--time));
                    }
                    break;
                case 2:
                    setPlayBg((Integer) msg.obj);
                    break;
                case 3:
                    tv_timeDown.setText(TimeUtil.formatTimeS((Integer) msg.obj));
                    break;
            }
        }
    };

    // 保持文字评语的宽度不变
    public ViewTreeObserver.OnGlobalLayoutListener remarkViewObserver = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (tvRemarkWidth == 0) {
                tvRemarkWidth = tv_remark_word.getWidth();
            } else if (tvRemarkParams.width != tvRemarkWidth) {
                tvRemarkParams.width = tvRemarkWidth;
                tv_remark_word.setLayoutParams(tvRemarkParams);
            }
        }
    };

    private JsHandler mJSHandler = new JsHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getParams_2 must run before initView, because initView, initChoiceUI and initData read
        // the intent fields; initListener comes last because it uses the views found in initView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_comment);
        getParams_2();
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMediaManager.resume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Before pausing, the page is told the audio is in state 3 (paused) at its current
        // progress, so the web player does not keep showing it as playing.
        mMediaManager.stop();
        if (player != null) {
            mCurrentMediePlayState = 3;
            onAudioPlayPositionListener(player.getProgress(), false);
            player.pause();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("aaa", "onDestroy");
        // Player is released first, then clear() frees the media manager and recorder and drops
        // the handler's pending work.
        player.releasePlay();
        clear();
    }

    /**
     * State 0 shows the play icon and enables delete and re-record. Any other state shows the
     * pause icon and disables both, so the recording cannot be deleted or replaced during
     * playback. The timer text is reset to the full duration in both cases.
     */
    private void setPlayBg(int state) {
        tv_timeDown.setText(TimeUtil.formatTimeS(evaluateAudioDuration));
        if (state == 0) {
            iv_play.setBackgroundResource(R.drawable.mark_py_exam_comment_play);
            iv_delete.setEnabled(true);
            iv_record.setEnabled(true);
        } else {
            iv_play.setBackgroundResource(R.drawable.mark_py_exam_comment_pause);
            iv_delete.setEnabled(false);
            iv_record.setEnabled(false);
        }
    }

    /**
     * 释放资源
     * 避免内存消耗严重甚至内存泄露
     */
    private void clear() {
        // Stops the recorder and sets the field to null, so later recorder calls must not happen
        // after this runs.
        mMediaManager.release();
        mp3Recorder.stop();
        mp3Recorder = null;
        if (tv_remark_word != null) {
            // Takes the current params before the observer is removed, so tvRemarkParams holds the
            // view's live params.
            tvRemarkParams = tv_remark_word.getLayoutParams();
            tv_remark_word.getViewTreeObserver().removeGlobalOnLayoutListener(remarkViewObserver);
        }
        // A null token removes every pending message and callback, including the repeating
        // timeRunnable.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 提交逐题改答案
     */
    private void sendAnswerRequest() {
        // An empty or unchanged answer closes the screen without a request. For example,
        // userAnswer "AC" with A and C still checked gives "AC", which is equal, so finish() runs.
        final String answer = getAnswer();
        if (TextUtils.isEmpty(answer) || answer.equals(userAnswer)) {
            finish();
            return;
        }
        // Type 0 marks ExamActivity as changed and finishes on success; the error listener also
        // finishes, so the screen closes whichever way the request ends.
        executeRequest(new StringRequest(Request.Method.POST,
                addUrlCommonParams("https://api.marking.example/yjymobile/mark/update-student-answer"),
                responseListener(0), errorListener(1)) {
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams()
                        .with("teacherId", SharedPreferencesUtil.getSetting(activity, "s_user_id", ""))
                        .with("examId", "" + examId)
                        .with("smallitemId", "" + smallitemId)
                        .with("studentId", "" + studentId)
                        .with("answer", answer);
            }
        }, true);
    }

    /**
     * Logs the error, dismisses the progress dialog, shows a connection-error toast, closes the
     * screen and cancels queued requests. If cancelAll throws, the manager is initialised again
     * and cancelAll is retried.
     */
    public Response.ErrorListener errorListener(final int responseCode) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //volley error 才有这个error.getMessage()
                Log.e("request", "volley通信异常：" + VolleyErrorHelper.getMessage(error, activity));
                Log.e("request", "异常信息：" + error.getMessage());
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                ToastDialog.getInstance(getApplicationContext()).show(R.string.str_connect_servier_error);
                finish();
                try {
                    RequestManager.cancelAll(getApplication());
                } catch (Exception e) {
                    RequestManager.init(getApplication());
                    RequestManager.cancelAll(getApplication());
                }
            }
        };
    }

    /**
     * Uses the same save endpoint as text comments but sends the audio URL and duration. Callers
     * pass duration 0 and an empty URL to remove the voice comment: type 3 from the record panel,
     * type 4 from the slide menu.
     */
    private void sendVoiceCommentRequest(final int evaluateAudioDuration, final String evaluateAudioUrl, final int type) {
        // 上传评语
        executeRequest(new StringRequest(Request.Method.POST,
                addUrlCommonParams("https://api.marking.example/yjymobile/mark/save-evaluate"),
                responseListener(type),
                errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams()
                        .with("teacherId", SharedPreferencesUtil.getSetting(activity, "s_user_id", ""))
                        .with("examId", "" + examId)
                        .with("smallitemId", "" + smallitemId)
                        .with("studentId", "" + studentId)
                        .with("evaluateAudioUrl", evaluateAudioUrl)
                        .with("evaluateAudioDuration", "" + evaluateAudioDuration);
            }
        }, true);
    }

    /**
     * An empty evaluateTxt with type 6 removes the text comment; type 2 saves a new text.
     */
    private void sendTextCommentRequest(final String evaluateTxt, final int type) {
        // 上传评语
        executeRequest(new StringRequest(Request.Method.POST,
                addUrlCommonParams("https://api.marking.example/yjymobile/mark/save-evaluate"),
                responseListener(type),
                errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams()
                        .with("teacherId", SharedPreferencesUtil.getSetting(activity, "s_user_id", ""))
                        .with("examId", "" + examId)
                        .with("smallitemId", "" + smallitemId)
                        .with("studentId", "" + studentId)
                        .with("evaluateTxt", evaluateTxt);
            }
        }, true);
    }

    /**
     * Runs only when responseIsTrue accepts the body. It first flags the paper details page to
     * refresh, then dispatches on type: 0 answer saved and finish, 1 voice saved, 2 text saved, 3
     * voice removed from the record panel, 4 voice removed by slide, 6 text removed. Any other
     * type only sets the flag.
     */
    private Response.Listener<String> responseListener(final int type) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (responseIsTrue(response)) {
                    //刷新studentPaperDetailsActivity界面
                    StudentPaperDeatilsActivity.isChange = true;
                    Log.e("===", "" + StudentPaperDeatilsActivity.isChange);
                    switch (type) {
                        case 0:
                            ExamActivity.isChanged = true;
                            finish();
                            break;
                        case 1:
                            onVoiceLoad();
                            break;
                        case 2:
                            onTxtUpLoad();
                            break;
                        case 3:
                            onVoiceDelete(false);
                            break;
                        case 4:
                            onVoiceDelete(true);
                            break;
                        case 6:
                            onTxtDelete();
                            break;
                    }
                }
            }
        };
    }

    private void onVoiceLoad() {
        //上传录音
        if (isNewRecord) {
            ll_voice.setVisibility(View.GONE);
        }
        // Reads upLoadResultBean, so upLoadRecord must have stored it before the type 1 save reply
        // arrives.
        evaluateAudioDuration = upLoadResultBean.audio.duration;
        evaluateAudioUrl = upLoadResultBean.path;
        findViewById(R.id.slide_item_voiceRemark).setVisibility(View.VISIBLE);
        closeMenu();
        // The voice row has just become visible, which changes the panel height, so the collapse
        // offset is measured again after the next layout. The listener removes itself so this runs
        // once.
        ViewTreeObserver vto = rl_root_comment.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                rl_root_comment.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = rl_root_comment.getHeight();
                anim_height = height - UtilMethod.dip2pxForAppself(activity, 82);
            }
        });
        UI.setText(activity, R.id.tv_remark_voice, TimeUtil.formatTimeS(evaluateAudioDuration));
        UI.setText(activity, R.id.timeDown, TimeUtil.formatTimeS(evaluateAudioDuration));
    }

    /**
     * Copies the pending text into evaluateTxt only now that the save succeeded, then shows it in
     * the word remark row.
     */
    private void onTxtUpLoad() {
        evaluateTxt = myEvaluateTxt;
        findViewById(R.id.slide_item_wordRemark).setVisibility(View.VISIBLE);
        closeMenu();
        UI.setText(activity, R.id.tv_remark_word, myEvaluateTxt);
    }

    /**
     * Clears the saved text so that the next showCommentDialog opens empty, then hides the word
     * row.
     */
    private void onTxtDelete() {
        evaluateTxt = "";
        deleteComment(0);
    }

    /**
     * The server has accepted an empty voice comment, so the local URL and duration are cleared.
     * Only the slide-delete path (type 4) hides the row here, because deleteRecord already hid it
     * for type 3.
     */
    private void onVoiceDelete(boolean isClickSlideDel) {
        evaluateAudioUrl = "";
        evaluateAudioDuration = 0;
        if (ll_voice.getVisibility() == View.VISIBLE) {
            ll_voice.setVisibility(View.GONE);
        }
        if (isClickSlideDel)
            deleteComment(1);
    }

    // 文字框消失
    private PopupWindow.OnDismissListener wordDismisLis = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            if (isClicking) {
                isClicking = false;
            }
            // The row is made visible even when the text is empty; a type 6 reply then hides it
            // through deleteComment.
            findViewById(R.id.slide_item_wordRemark).setVisibility(View.VISIBLE);
            myEvaluateTxt = editTextWindow.getCommentText();

            Log.e("===", myEvaluateTxt + "type==>" + type);
            // In a unite exam, no text request is sent; only the window closes.
            if (!isUniteExam) {
                hideDialogConf();
                // Empty text is sent as type 6 (remove); non-empty text as type 2 (save).
                if (TextUtils.isEmpty(myEvaluateTxt)) {
                    sendTextCommentRequest(editTextWindow.getCommentText(), 6);
                } else {
                    sendTextCommentRequest(editTextWindow.getCommentText(), 2);
                }
            }
            // 设置文字框的位置
            ViewTreeObserver vto = rl_root_comment.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    rl_root_comment.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int height = rl_root_comment.getHeight();
                    anim_height = height - UtilMethod.dip2pxForAppself(activity, 82);
                }
            });
        }

    };

    /**
     * 得到intent的参数
     */
    private void getParams_2() {
        // Reads every launch extra. When both beans are present, subtopicItemBean is read second,
        // so its values win. evaluateAudioDuration must be a decimal integer string, because
        // Integer.parseInt throws otherwise.
        look_state = getIntent().getIntExtra("look_state", 0);
        teacherId = getIntent().getStringExtra("teacherId");
        examId = getIntent().getIntExtra("examId", 0);
        topicId = getIntent().getStringExtra("topicId");
        // The saved stem-expanded state for this exam and topic goes into contentUrl, and the page
        // reports changes back through app_show_stem.
        expandState = TopicExpandStateManager.getExapndState(examId + "", topicId);
        studentId = getIntent().getIntExtra("studentId", 0);
        isUniteExam = getIntent().getBooleanExtra("isUniteExam", false);
        topicStructure = getIntent().getIntExtra("topicStructure", 3);
        itemNum = getIntent().getStringExtra("itemNum");
        subtopicItem = (StudentExamInfoBean.SubtopicItems) getIntent().getSerializableExtra("subtopicItems");
        subtopicItemBean = (SubtopicItemBean) getIntent().getSerializableExtra("subtopicItemBean");
        audioItemList = (ArrayList<AudioItemBean>) getIntent().getSerializableExtra("audioItemList");
        if (subtopicItem != null) {
            smallitemId = subtopicItem.subtopicId;
            optionNum = subtopicItem.optionNum;
            // Uses "&", so the bean URL is expected to already carry a query string. For example,
            // "…?id=1" becomes "…?id=1&show_stem=" followed by the state.
            contentUrl = subtopicItem.contentUrl + "&show_stem=" + expandState;
            evaluateTxt = subtopicItem.evaluateTxt;
            evaluateAudioUrl = subtopicItem.evaluateAudioUrl;
            userAnswer = subtopicItem.userAnswer;
            evaluateAudioDuration = Integer.parseInt(subtopicItem.evaluateAudioDuration);
            Log.e("bean", "===>" + subtopicItem);
        }
        if (subtopicItemBean != null) {
            smallitemId = subtopicItemBean.subtopicId;
            optionNum = subtopicItemBean.optionNum;
            contentUrl = subtopicItemBean.contentUrl + "&show_stem=" + expandState;
            evaluateTxt = subtopicItemBean.evaluateTxt;
            evaluateAudioUrl = subtopicItemBean.evaluateAudioUrl;
            userAnswer = subtopicItemBean.userAnswer;
            evaluateAudioDuration = Integer.parseInt(subtopicItemBean.evaluateAudioDuration);
            Log.e("bean", "===>" + subtopicItemBean.toString());
        }

        Log.e("comment", "LianKao==>" + isUniteExam);
    }

    /**
     * Looks up every view, creates the edit window, media manager, recorder and player, sizes the
     * comment rows, then runs initMode, initChoiceUI and initData in that order, because each one
     * needs the views found above it.
     */
    private void initView() {
        rl_change_all = (InterruptRelativeLayout) findViewById(R.id.rl_change_all);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tbtn_pulldown = (ToggleButton) findViewById(R.id.tbtn_pulldown);
        rl_root_comment = (RelativeLayout) findViewById(R.id.rl_root_comment);

        //修改
        rl_modification = (RelativeLayout) findViewById(R.id.rl_modification);
        rbtn_right = (RadioButton) findViewById(R.id.rbtn_right);
        rbtn_wrong = (RadioButton) findViewById(R.id.rbtn_wrong);
        //选择
        rl_choice = (com.ralrinex.yjy.common.ui.widget.RadioGroup) findViewById(R.id.rl_choice);
        rb_A = (RadioButton) findViewById(R.id.rb_A);
        rb_B = (RadioButton) findViewById(R.id.rb_B);
        rb_C = (RadioButton) findViewById(R.id.rb_C);
        rb_D = (RadioButton) findViewById(R.id.rb_D);
        rb_E = (RadioButton) findViewById(R.id.rb_E);
        rb_F = (RadioButton) findViewById(R.id.rb_F);
        rb_G = (RadioButton) findViewById(R.id.rb_G);
        rb_H = (RadioButton) findViewById(R.id.rb_H);
        rg_choice1 = (LinearLayout) findViewById(R.id.rg_choice1);
        rg_choice2 = (LinearLayout) findViewById(R.id.rg_choice2);

        rl_multiply_choice = (RelativeLayout) findViewById(R.id.rl_multiply_choice);
        ll_multiply_choice1 = (LinearLayout) findViewById(R.id.ll_multiply_choice1);
        ll_multiply_choice2 = (LinearLayout) findViewById(R.id.ll_multiply_choice2);
        cb_A = (CheckBox) findViewById(R.id.cb_A);
        cb_B = (CheckBox) findViewById(R.id.cb_B);
        cb_C = (CheckBox) findViewById(R.id.cb_C);
        cb_D = (CheckBox) findViewById(R.id.cb_D);
        cb_E = (CheckBox) findViewById(R.id.cb_E);
        cb_F = (CheckBox) findViewById(R.id.cb_F);
        cb_G = (CheckBox) findViewById(R.id.cb_G);
        cb_H = (CheckBox) findViewById(R.id.cb_H);
        //评语
        rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
        wv_content = (WebView) findViewById(R.id.wv_content);
        //文字评语
        slide_item_wordRemark = (SlidingButtonView) findViewById(R.id.slide_item_wordRemark);
        //语音评语
        slide_item_voiceRemark = (SlidingButtonView) findViewById(R.id.slide_item_voiceRemark);
        tv_remark_word = (TextView) findViewById(R.id.tv_remark_word);
        editTextWindow = new EditTextWindow(activity);
        editText = editTextWindow.edit;
        editTextWindow.setOnEditorActionListener(editorLis);
        ll_voice = (LinearLayout) findViewById(R.id.ll_voice);
        ll_voice_top = (LinearLayout) findViewById(R.id.ll_voice_top);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        iv_record = (ImageView) findViewById(R.id.iv_record);
        tv_timeDown = (TextView) findViewById(R.id.timeDown);
        // Gets this activity's progress dialog and handler, so playback updates arrive as handler
        // messages.
        mMediaManager = new MediaManager(activity, progressDialog, handler);
        mp3Recorder = null;
        // Recordings go to the yjy_recorder_audios folder on external storage, which is why
        // startRec asks for storage permission as well as audio.
        String dir = Environment.getExternalStorageDirectory() + "/yjy_recorder_audios";
        mp3Recorder = RecorderManager.getInstance(dir);

        RelativeLayout rlWord = (RelativeLayout) activity.findViewById(R.id.layout_content_wordRemark);
        RelativeLayout rlVoice = (RelativeLayout) activity.findViewById(R.id.layout_content_voiceRemark);
        ViewGroup.LayoutParams lpWord = rlWord.getLayoutParams();
        ViewGroup.LayoutParams lpVoice = rlVoice.getLayoutParams();
        // Each content row is as wide as the screen minus 12dp. For example, 1080px at density 3
        // gives about 1044px.
        lpWord.width = activity.getResources().getDisplayMetrics().widthPixels - UtilMethod.dipToPixel(activity, 12);
        lpVoice.width = activity.getResources().getDisplayMetrics().widthPixels - UtilMethod.dipToPixel(activity, 12);

        initMode();
        initChoiceUI();
        initData();

        // Once the first layout is done, the panel starts collapsed. In read-only or unite mode
        // the bottom comment bar is hidden, so a 38dp strip is left instead of 82dp, and the
        // WebView container is resized.
        ViewTreeObserver vto = rl_root_comment.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                rl_root_comment.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = rl_root_comment.getHeight();
                if (isUniteExam || look_state == 1) {
                    anim_height = height - UtilMethod.dip2pxForAppself(activity, 38);
                    setWebViewHeight();
                } else {
                    anim_height = height - UtilMethod.dip2pxForAppself(activity, 82);
                }

                rl_root_comment.setTranslationY(anim_height);
            }
        });

        //滑动开关
        if (isUniteExam) {
            slide_item_wordRemark.setSlideEnabled(false);
            slide_item_voiceRemark.setSlideEnabled(false);
        } else {
            slide_item_wordRemark.setSlideEnabled(true);
            slide_item_voiceRemark.setSlideEnabled(true);
        }
        //初始化音乐播放器
        player = new Player();
        //设置监听
        player.setOnAudioPlayPositionListener(this);
    }

    // 文本框的回车键监听
    private TextView.OnEditorActionListener editorLis = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
                editTextWindow.dismiss();
            }
            return true;
        }
    };

    /**
     * Replaces the layout params of the WebView container with match-parent and a zero bottom
     * margin, taking back space that the hidden bottom bar would use. The container's parent must
     * be a RelativeLayout for these params to apply.
     */
    private void setWebViewHeight() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(0, 0, 0, UtilMethod.dip2pxForAppself(this, 0));
        findViewById(R.id.ll_wv).setLayoutParams(lp);

    }


    /**
     * 获得音频文件
     */
    private File getFile() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) { // 判断是否插入SD卡
            recordFile = new File(Environment.getExternalStorageDirectory(), "/yjy_recorder_audios/test.mp3");
            if (recordFile.exists()) { // 如果文件存在，删除它，所有录音均为test.mp3
                recordFile.delete();
            }
        } else {// 无SD卡
            ToastDialog.getInstance(this).show("sd卡不存在！");
        }
        return recordFile;
    }

    /**
     * 获取答案
     *
     * @return
     */
    public String getAnswer() {
        StringBuffer sb_answer = new StringBuffer();
        switch (topicStructure) {
            case 2:
                if (rb_A.isChecked())
                    sb_answer.append("A");
                if (rb_B.isChecked())
                    sb_answer.append("B");
                if (rb_C.isChecked())
                    sb_answer.append("C");
                if (rb_D.isChecked())
                    sb_answer.append("D");
                if (rb_E.isChecked())
                    sb_answer.append("E");
                if (rb_F.isChecked())
                    sb_answer.append("F");
                if (rb_G.isChecked())
                    sb_answer.append("G");
                if (rb_H.isChecked())
                    sb_answer.append("H");
                break;
            case 3:
            case 4:
                if (cb_A.isChecked())
                    sb_answer.append("A");
                if (cb_B.isChecked())
                    sb_answer.append("B");
                if (cb_C.isChecked())
                    sb_answer.append("C");
                if (cb_D.isChecked())
                    sb_answer.append("D");
                if (cb_E.isChecked())
                    sb_answer.append("E");
                if (cb_F.isChecked())
                    sb_answer.append("F");
                if (cb_G.isChecked())
                    sb_answer.append("G");
                if (cb_H.isChecked())
                    sb_answer.append("H");
                break;
            case 5:
                if (rbtn_right.isChecked())
                    sb_answer.append("A");
                if (rbtn_wrong.isChecked())
                    sb_answer.append("B");
                break;
        }
        Log.e("ExamComment", sb_answer.toString().trim());
        return sb_answer.toString().trim();
    }

    /**
     * Shows the word row only when text exists, and fills the voice duration label from the bean.
     * On this first call upLoadResultBean is still null, so the duration comes from the bean's
     * string.
     */
    private void initData() {
        setWebViewContent(contentUrl);
        if (TextUtils.isEmpty(evaluateTxt)) {
            slide_item_wordRemark.setVisibility(View.GONE);
        } else {
            slide_item_wordRemark.setVisibility(View.VISIBLE);
            UI.setText(activity, R.id.tv_remark_word, evaluateTxt);
        }

        if (subtopicItem != null) {
            if (TextUtils.isEmpty(subtopicItem.evaluateAudioUrl)) {
                UI.setText(activity, R.id.tv_remark_voice, "00:00");
            } else if (upLoadResultBean == null) {
                UI.setText(activity, R.id.tv_remark_voice, TimeUtil.formatTimeS(Integer.parseInt(subtopicItem.evaluateAudioDuration)));
                Log.e("1==>", subtopicItem.evaluateAudioDuration);
            } else if (upLoadResultBean.audio != null) {
                UI.setText(activity, R.id.tv_remark_voice, TimeUtil.formatTimeS(upLoadResultBean.audio.duration));
                Log.e("2==>", upLoadResultBean.audio.duration + "");
            }
        }

        if (subtopicItemBean != null) {
            if (TextUtils.isEmpty(subtopicItemBean.evaluateAudioUrl)) {
                UI.setText(activity, R.id.tv_remark_voice, "00:00");
            } else if (upLoadResultBean == null) {
                UI.setText(activity, R.id.tv_remark_voice, TimeUtil.formatTimeS(Integer.parseInt(subtopicItemBean.evaluateAudioDuration)));
            } else if (upLoadResultBean.audio != null) {
                UI.setText(activity, R.id.tv_remark_voice, TimeUtil.formatTimeS(upLoadResultBean.audio.duration));
            }
        }

        // Voice row visibility follows the evaluateAudioUrl field, which getParams_2 copied from
        // the bean.
        if (TextUtils.isEmpty(evaluateAudioUrl)) {
            slide_item_voiceRemark.setVisibility(View.GONE);
        } else {
            slide_item_voiceRemark.setVisibility(View.VISIBLE);
        }
    }

    private void initMode() {
        if (isUniteExam || look_state == 1) {
            //联考模式（隐藏修改答案、隐藏添加评语、可监听容器点击事件、容器不拦截点击事件、webview拦截容器的点击事件
            findViewById(R.id.ll_bottom_comment).setVisibility(View.GONE);
            rl_comment.setVisibility(View.GONE);
            rl_change_all.setInterrupt(true);
        } else {
            findViewById(R.id.ll_bottom_comment).setVisibility(View.VISIBLE);
            rl_comment.setVisibility(View.VISIBLE);
            findViewById(R.id.rl_change_all).setClickable(true);
            rl_change_all.setInterrupt(false);
        }
    }

    /**
     * Sets the title, shows the widget group for the question type, and checks the boxes matching
     * userAnswer. An empty answer becomes the single character 'Z', which matches no option label,
     * so nothing is checked.
     */
    private void initChoiceUI() {
        UI.setText(activity, R.id.tv_title, itemNum);
        setTitleMaxHeight();
        char[] answer;
        if (!TextUtils.isEmpty(userAnswer)) {
            answer = userAnswer.toCharArray();
            Log.e("===", answer.length + "==>" + rb_A.getText().toString());
        } else {
            answer = new char[]{'Z'};
        }

        switch (topicStructure) {
            case 2://单选题
                rl_modification.setVisibility(View.GONE);
                rl_multiply_choice.setVisibility(View.GONE);
                rl_choice.setVisibility(View.VISIBLE);
                // 根据选择项个数来显示相应个数的选项
                // 5：A-E，6：A-F，7：A-G，8：A-H
                switch (optionNum) {
                    case 5:
                        rb_F.setVisibility(View.INVISIBLE);
                        rb_G.setVisibility(View.INVISIBLE);
                        rb_H.setVisibility(View.INVISIBLE);
                        break;
                    case 6:
                        rb_G.setVisibility(View.INVISIBLE);
                        rb_H.setVisibility(View.INVISIBLE);
                        break;
                    case 7:
                        rb_H.setVisibility(View.INVISIBLE);
                        break;
                    case 8:

                        break;
                    default:
                        // Any option count outside 5 to 8 (for example 4) hides the whole second
                        // radio row instead of single letters.
                        rg_choice2.setVisibility(View.GONE);
                        break;
                }
                // Each button is checked when its label text equals any character of the answer,
                // so the labels must be the bare letters A to H.
                showCheckedChoice(rb_A, answer, topicStructure);
                showCheckedChoice(rb_B, answer, topicStructure);
                showCheckedChoice(rb_C, answer, topicStructure);
                showCheckedChoice(rb_D, answer, topicStructure);
                showCheckedChoice(rb_E, answer, topicStructure);
                showCheckedChoice(rb_F, answer, topicStructure);
                showCheckedChoice(rb_G, answer, topicStructure);
                showCheckedChoice(rb_H, answer, topicStructure);

                break;
            case 3://多选题
            case 4://不定项选择
                rl_modification.setVisibility(View.GONE);
                rl_choice.setVisibility(View.GONE);
                rl_multiply_choice.setVisibility(View.VISIBLE);
                // 根据选择项个数来显示相应个数的选项
                // 5：A-E，6：A-F，7：A-G，8：A-H
                switch (optionNum) {
                    case 5:
                        cb_F.setVisibility(View.INVISIBLE);
                        cb_G.setVisibility(View.INVISIBLE);
                        cb_H.setVisibility(View.INVISIBLE);
                        break;
                    case 6:
                        cb_G.setVisibility(View.INVISIBLE);
                        cb_H.setVisibility(View.INVISIBLE);
                        break;
                    case 7:
                        cb_H.setVisibility(View.INVISIBLE);
                        break;
                    case 8:

                        break;
                    default:
                        // Same rule as the radio layout: a count outside 5 to 8 hides the second
                        // checkbox row.
                        ll_multiply_choice2.setVisibility(View.GONE);
                        break;
                }
                showCheckedChoice(cb_A, answer);
                showCheckedChoice(cb_B, answer);
                showCheckedChoice(cb_C, answer);
                showCheckedChoice(cb_D, answer);
                showCheckedChoice(cb_E, answer);
                showCheckedChoice(cb_F, answer);
                showCheckedChoice(cb_G, answer);
                showCheckedChoice(cb_H, answer);
                break;
            case 5://修改题
                rl_choice.setVisibility(View.GONE);
                rl_multiply_choice.setVisibility(View.GONE);
                rl_modification.setVisibility(View.VISIBLE);
                // Structure 5 never reads the button argument, so null is passed and the
                // right/wrong buttons are set directly.
                showCheckedChoice(null, answer, topicStructure);
                break;
        }
    }

    /**
     * For structure 2, the button is checked if its label matches any answer character. For
     * structure 5 the argument is ignored: 'A' checks right and 'B' checks wrong.
     */
    private void showCheckedChoice(RadioButton rb, char[] answer, int topicStructure) {
        switch (topicStructure) {
            case 2:
                for (int i = 0; i < answer.length; i++) {
                    if (rb.getText().toString().equals(Character.toString(answer[i]))) {
                        rb.setChecked(true);
                    }
                }
                break;
            case 5:
                for (int i = 0; i < answer.length; i++) {
                    if ("A".equals(Character.toString(answer[i]))) {
                        rbtn_right.setChecked(true);
                    } else if ("B".equals(Character.toString(answer[i]))) {
                        rbtn_wrong.setChecked(true);
                    }
                }
                break;
        }
    }

    /**
     * Checks the box and stops at the first answer character equal to its label. For example,
     * answer "BD" with cb_D returns true on the second character.
     */
    private boolean showCheckedChoice(CheckBox cb, char[] answer) {
        for (int i = 0; i < answer.length; i++) {
            if (cb.getText().toString().equals(Character.toString(answer[i]))) {
                cb.setChecked(true);
                return true;
            }
        }
        return false;
    }

    /**
     * Registers the click targets and slide callbacks. It also sets the panel toggle to checked,
     * which is the expanded position.
     */
    private void initListener() {
        // 返回键
        UI.setOnClickListener(this, R.id.btn_back, this);
        // 手动键盘
        UI.setOnClickListener(this, R.id.btn_left_character, this);
        // 麦克风按钮
        UI.setOnClickListener(this, R.id.btn_right_micro, this);
        UI.setOnClickListener(this, R.id.layout_content_wordRemark, this);
        UI.setOnClickListener(this, R.id.layout_content_voiceRemark, this);
        cb_A.setOnCheckedChangeListener(this);
        cb_B.setOnCheckedChangeListener(this);
        cb_C.setOnCheckedChangeListener(this);
        cb_D.setOnCheckedChangeListener(this);
        cb_E.setOnCheckedChangeListener(this);
        cb_F.setOnCheckedChangeListener(this);
        cb_G.setOnCheckedChangeListener(this);
        cb_H.setOnCheckedChangeListener(this);

        // Checked animates the panel to translationY 0 (fully shown); unchecked animates it to
        // anim_height (collapsed). setChecked with the state it already has fires no change, so
        // the call inside the listener does not recurse.
        tbtn_pulldown.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                tbtn_pulldown.setChecked(isChecked);
                if (isChecked) {
                    tbtn_pulldown.setBackgroundResource(R.drawable.py_exam_btn_pulldown);
                } else {
                    tbtn_pulldown.setBackgroundResource(R.drawable.py_exam_btn_pullup);
                }
                startAnim(isChecked);

            }
        });

        tbtn_pulldown.setChecked(true);

        slide_item_wordRemark.setSlidingButtonListener(this);
        slide_item_voiceRemark.setSlidingButtonListener(this);
        // After the listeners are registered, these fields are cleared. From here on they hold
        // only the row whose slide menu is currently open, as set by onMenuIsOpen and tested by
        // menuIsOpen.
        slide_item_wordRemark = null;
        slide_item_voiceRemark = null;

        UI.setOnClickListener(activity, R.id.iv_delete, this);
        UI.setOnClickListener(activity, R.id.iv_play, this);
        UI.setOnClickListener(activity, R.id.iv_record, this);
        UI.setOnClickListener(activity, R.id.ll_voice_top, this);
        UI.setOnClickListener(activity, R.id.iv_slide_word, this);
        UI.setOnClickListener(activity, R.id.iv_slide_voice, this);

        editTextWindow.setOnDismissListener(wordDismisLis);
    }

    @Override
    public void onClick(View v) {
        Log.i("===", "onclick");
        switch (v.getId()) {
            case R.id.btn_back:
                // Read-only and unite modes just close; editing mode submits the changed answer,
                // and that request closes the screen.
                if (isUniteExam || look_state == 1) {
                    finish();
                } else {
                    sendAnswerRequest();
                }
                break;
            case R.id.btn_left_character://手动键盘
                if (!isClicking) {
                    showCommentDialog();
                }
                isClicking = true;
                break;
            case R.id.btn_right_micro://录制语音消息

                if (!isClicking) {
                    showVoiceDialog(true);
                }
                isClicking = true;
                break;
            case R.id.ll_voice_top://关闭语音录音组件
                isClicking = false;
                stop();
                break;
            // Slide-menu delete on the text row: an empty text with type 6.
            case R.id.iv_slide_word:
                sendTextCommentRequest("", 6);
                break;
            case R.id.layout_content_wordRemark:
                // A tap on a row whose slide menu is open only closes the menu and does not open
                // an editor.
                if (menuIsOpen(0)) {
                    closeMenu();
                    return;
                }
                if (!isClicking) {
                    showCommentDialog();
                }
                isClicking = true;
                break;
            // Slide-menu delete on the voice row: zero duration and empty URL with type 4.
            case R.id.iv_slide_voice:
                sendVoiceCommentRequest(0, "", 4);
                break;
            case R.id.layout_content_voiceRemark:
                if (menuIsOpen(1)) {
                    closeMenu();
                    return;
                }

                if (!isClicking) {
                    showVoiceDialog(false);
                }
                isClicking = true;
                break;
            // The three record-panel buttons clear isClicking, so the text or voice entry points
            // can be used again.
            case R.id.iv_delete://删除录音
                isClicking = false;
                deleteRecord();
                break;
            case R.id.iv_play://播放和暂停播放录音
                isClicking = false;
                playRecord();
                break;
            case R.id.iv_record://重新录音
                isClicking = false;
                startRecord();
                break;
        }
    }

    /**
     * Closes the voice panel, stops playback, and if a recording is running stops it without
     * uploading and resets its timer.
     */
    public void stop() {
        dismisVoice();
        tv_timeDown.setText("00:00");
        if (mMediaManager.isPlaying()) {
            mMediaManager.stop();
        }
        if (mp3Recorder.isRecording()) {
            mp3Recorder.stop();
            isRecording = false;
            setRecordBg(0);
            handler.removeCallbacks(timeRunnable);
            rTime = 0;
        }
    }

    /**
     * Hides the record panel only if it is showing and resets its timer text.
     */
    public void dismisVoice() {
        if (ll_voice.getVisibility() == View.VISIBLE) {
            ll_voice.setVisibility(View.GONE);
        }
        tv_timeDown.setText("00:00");
    }

    /**
     * Type 0 hides the word row; any other value hides the voice row. After the next layout, the
     * collapse offset is measured again and the panel is moved fully into view.
     */
    private void deleteComment(int type) {
        if (type == 0) {
            findViewById(R.id.slide_item_wordRemark).setVisibility(View.GONE);
        } else {
            findViewById(R.id.slide_item_voiceRemark).setVisibility(View.GONE);
        }
        ViewTreeObserver vto = rl_root_comment.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                rl_root_comment.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = rl_root_comment.getHeight();
                anim_height = height - UtilMethod.dip2pxForAppself(activity, 82);
                rl_root_comment.setTranslationY(0f);
            }
        });
    }

    /**
     * 开始或结束录音
     */
    public void startRecord() {

        if (isRecording) {
            stopRec(0);
        } else {
            startRec(1);
        }
    }

    /**
     * 设置录音或者播放录音的样式
     *
     * @param state
     */
    private void setRecordBg(int state) {
        if (state == -2) {
            ll_voice.setVisibility(View.GONE);
        } else if (state == -1) {
            tv_timeDown.setText(TimeUtil.formatTimeS(0));
            iv_delete.setVisibility(View.INVISIBLE);
            iv_record.setVisibility(View.INVISIBLE);
            iv_play.setBackgroundResource(R.drawable.mark_py_exam_comment_record_stop);
        } else if (state == 0) {
            iv_record.setBackgroundResource(R.drawable.mark_py_exam_comment_record);
            iv_delete.setEnabled(true);
            iv_play.setEnabled(true);
        } else {
            iv_record.setBackgroundResource(R.drawable.mark_py_exam_comment_record_stop);
            iv_delete.setEnabled(false);
            iv_play.setEnabled(false);
        }
    }

    /**
     * 上传语音文件
     */
    public void upLoadRecord() {
        if (!mp3Recorder.recorderFile.exists()) {
            Log.e("main", "no exists!");
        }
        upLoadFile(mp3Recorder.recorderFile, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("mainx", "========onSuccess=========" + result);
                if (responseIsTrue(result)) {
                    // Kept in a field because onVoiceLoad and showVoiceDialog read the uploaded
                    // path and duration later.
                    upLoadResultBean = gson.fromJson(result, UpLoadFileResultBean.class);
                    if (upLoadResultBean.audio.duration > 0) {
                        sendVoiceCommentRequest(upLoadResultBean.audio.duration, upLoadResultBean.path, 1);
                    } else {
                        ToastDialog.getInstance(getApplicationContext()).show(R.string.str_savevoice_failure);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("mainx", "==onError==" + ex.toString());
                ToastDialog.getInstance(getApplicationContext()).show(R.string.str_savevoice_failure);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.i("mainx", "===onCancelled===" + cex.toString());
            }

            @Override
            public void onFinished() {
                Log.i("mainx", "===onFinished===");
            }
        });
    }

    /**
     * During a fresh recording, iv_play acts as "done" and stops and uploads through stopRec.
     * Otherwise it toggles playback of the saved comment, first loading time so the countdown
     * starts from the full duration.
     */
    public void playRecord() {
        if (isNewRecord) {
            //如果为新录音，是点击完成，会触发上传文件
            stopRec(-2);
        } else {
            if (!TextUtils.isEmpty(evaluateAudioUrl)) {
                if (mMediaManager.isPlaying()) {
                    mMediaManager.stop();
                } else {
                    time = evaluateAudioDuration;
                    mMediaManager.play(evaluateAudioUrl, evaluateAudioDuration);
                }
            }
        }
    }

    /**
     * The server is contacted only when a saved voice URL exists; either way, the panel offset is
     * measured again and the panel is moved into view after layout.
     */
    public void deleteRecord() {
        if (!TextUtils.isEmpty(evaluateAudioUrl)) {
            //先删除服务器音频
            sendVoiceCommentRequest(0, "", 3);
            findViewById(R.id.slide_item_voiceRemark).setVisibility(View.GONE);
        }
        ViewTreeObserver vto = rl_root_comment.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rl_root_comment.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = rl_root_comment.getHeight();
                anim_height = height - UtilMethod.dip2pxForAppself(activity, 82);
                rl_root_comment.setTranslationY(0f);
            }
        });
    }

    /**
     * 点击喇叭按钮，显示录音界面
     */
    private void showVoiceDialog(boolean isFirst) {
        isNewRecord = isFirst;
        ll_voice.setVisibility(View.VISIBLE);
        if (isNewRecord) {
            startRec(-1);
        } else {
            iv_delete.setVisibility(View.VISIBLE);
            iv_record.setVisibility(View.VISIBLE);
            iv_play.setBackgroundResource(R.drawable.mark_py_exam_comment_play);
            if (TextUtils.isEmpty(evaluateAudioUrl)) {
                tv_timeDown.setText("00:00");
            } else if (upLoadResultBean == null) {
                tv_timeDown.setText(TimeUtil.formatTimeS(evaluateAudioDuration));
                Log.e("1==>", evaluateAudioDuration + "");
            } else if (upLoadResultBean.audio != null) {
                tv_timeDown.setText(TimeUtil.formatTimeS(upLoadResultBean.audio.duration));
                Log.e("2==>", upLoadResultBean.audio.duration + "");
            }
        }
    }

    /**
     * 录音计时，每秒刷新一次
     */
    private Runnable timeRunnable = new Runnable() {

        @Override
        public void run() {
            handler.sendMessage(Message.obtain(handler, 3, rTime));
            rTime++;
            handler.removeCallbacks(timeRunnable);
            handler.postDelayed(timeRunnable, 1000);
        }
    };

    /**
     * Asks for storage and audio permission. Once granted, it deletes the previous file, starts
     * recording, sets the icons for index and starts the timer. If start throws IOException, a
     * toast is shown and isRecording stays false. A denial shows the rationale dialog instead.
     */
    public void startRec(final int index) {
        String pers[] =
                {Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO
                };
        performRequestPermissions("录音权限", pers, 0, new PermissionsResultListener() {
            @Override
            public void onPermissionGranted() {
                try {
                    //删除上一个音频文件
                    mp3Recorder.deleteRecordFile();
                    mp3Recorder.start();
                    isRecording = true;
                    setRecordBg(index);
                    handler.post(timeRunnable);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastDialog.getInstance(activity).show("录音启动失败！");
                }

            }

            @Override
            public void onPermissionDenied() {
                showRationaleDialog(pers);
            }
        });


    }

    /**
     * Does nothing unless recording. Otherwise it stops the recorder and timer, resets the icons
     * to idle, starts the upload and zeroes rTime.
     */
    public void stopRec(int index) {
        if (isRecording) {
            mp3Recorder.stop();
            isRecording = false;
            handler.removeCallbacks(timeRunnable);
            setRecordBg(0);
            upLoadRecord();
            rTime = 0;
        }
    }

    /**
     * 显示评语输入框
     */
    private void showCommentDialog() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 调用显示方法.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        editTextWindow.showAtLocation((View) activity.findViewById(R.id.rl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        if (!TextUtils.isEmpty(evaluateTxt)) {
            editText.setText(evaluateTxt);
            editText.setSelection(editText.length());
        } else {
            editText.setText("");
        }
    }

    /**
     * 收起评语输入框
     */
    public void hideDialogConf() {
        tbtn_pulldown.setChecked(true);
    }

    /**
     * Checkbox changes are not handled one by one; getAnswer reads all the boxes when the screen
     * is left.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    /**
     * A 300 ms animation from the panel's current translationY to either 0 or anim_height.
     */
    private void startAnim(boolean isChecked) {
        Log.i("===", "animator");
        if (isChecked) {
            animator = ObjectAnimator.ofFloat(rl_root_comment, "translationY", 0f);
        } else {
            animator = ObjectAnimator.ofFloat(rl_root_comment, "translationY", anim_height);
        }
        animator.setDuration(300);
        animator.start();
    }

    /**
     * No extras are set, so getParams_2 finds no bean, contentUrl stays empty and no page is
     * loaded.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ExamCommentActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Records which row's menu opened and closes the other row's, so at most one slide menu is
     * open at a time.
     */
    @Override
    public void onMenuIsOpen(View view, int type) {
        if (type == 0) {
            slide_item_wordRemark = (SlidingButtonView) view;
            if (slide_item_voiceRemark != null) {
                slide_item_voiceRemark.closeMenu();
                slide_item_voiceRemark = null;
            }
        } else {
            slide_item_voiceRemark = (SlidingButtonView) view;
            if (slide_item_wordRemark != null) {
                slide_item_wordRemark.closeMenu();
                slide_item_wordRemark = null;
            }
        }
    }

    /**
     * A touch on a row different from the one recorded as open for that type closes all open
     * menus.
     */
    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView, int type) {
        if (type == 0) {
            if (menuIsOpen(type)) {
                if (slide_item_wordRemark != slidingButtonView) {
                    closeMenu();
                }
            }
        } else {
            if (menuIsOpen(type)) {
                if (slide_item_voiceRemark != slidingButtonView) {
                    closeMenu();
                }
            }
        }
    }

    /**
     * Closes any open slide menu and clears its field, so menuIsOpen then reports false for both
     * types.
     */
    public void closeMenu() {
        if (slide_item_wordRemark != null) {
            slide_item_wordRemark.closeMenu();
            slide_item_wordRemark = null;
        }
        if (slide_item_voiceRemark != null) {
            slide_item_voiceRemark.closeMenu();
            slide_item_voiceRemark = null;
        }
    }

    /**
     * A non-null field means that row's slide menu is open; type 0 is the word row and any other
     * value is the voice row.
     */
    public Boolean menuIsOpen(int type) {
        if (type == 0) {
            if (slide_item_wordRemark != null) {
                return true;
            }
        } else {
            if (slide_item_voiceRemark != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Callback from AudioManager; it sets isRecording and starts a background loop that wakes
     * every 100 ms until isRecording turns false.
     */
    @Override
    public void wellPrepared() {
        isRecording = true;
        new Thread(mGetVoiceLevelRunnable).start();
    }

    private Runnable mGetVoiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            while (isRecording) {
                try {
                    Thread.sleep(100);
                    mTime += 0.1f;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Only the first back press (repeat count 0) is handled, the same way as the back button, and
     * it is consumed. Repeated back events and other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isUniteExam || look_state == 1) {
                finish();
            } else {
                sendAnswerRequest();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Puts the extras under the keys getParams_2 reads, with the bean under "subtopicItems".
     * teacherId is not passed, so that field stays null.
     */
    public static void launch(Activity activity, StudentExamInfoBean.SubtopicItems subtopicItems, int examId, int studentId,
                              int topicStructure, boolean isUniteExam, String itemNum, ArrayList<AudioItemBean> audioItemList,
                              String topicId, int look_state) {
        Intent intent = new Intent(activity, ExamCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("subtopicItems", subtopicItems);
        bundle.putInt("examId", examId);
        bundle.putString("topicId", topicId);
        bundle.putInt("studentId", studentId);
        bundle.putInt("topicStructure", topicStructure);
        bundle.putBoolean("isUniteExam", isUniteExam);
        bundle.putString("itemNum", itemNum);
        bundle.putInt("look_state", look_state);
        bundle.putSerializable("audioItemList", audioItemList);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        Log.e("ExamCommentActivity", "examId==>" + examId + "topicStructure==>" + topicStructure + isUniteExam);
    }

    /**
     * Same as the other overload, but the bean goes under "subtopicItemBean", which getParams_2
     * reads second.
     */
    public static void launch(Activity activity, SubtopicItemBean subtopicItem, int examId, int studentId,
                              int topicStructure, boolean isUniteExam, String itemNum, ArrayList<AudioItemBean> audioItemList,
                              String topicId, int look_state) {
        Intent intent = new Intent(activity, ExamCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("subtopicItemBean", subtopicItem);
        bundle.putInt("examId", examId);
        bundle.putString("topicId", topicId);
        bundle.putInt("studentId", studentId);
        bundle.putInt("topicStructure", topicStructure);
        bundle.putBoolean("isUniteExam", isUniteExam);
        bundle.putString("itemNum", itemNum);
        bundle.putInt("look_state", look_state);
        bundle.putSerializable("audioItemList", audioItemList);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    //设置标题栏最大宽度
    private void setTitleMaxHeight() {
        ViewTreeObserver vto = tv_title.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                tv_title.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = tv_title.getWidth();
                int activityScreenWidth = UtilMethod.getScreenWidth(activity);
                int max_height = activityScreenWidth - UtilMethod.dip2pxForAppself(activity, 96);
                if (height > max_height) {
                    ViewGroup.LayoutParams layoutParams = tv_title.getLayoutParams();
                    layoutParams.width = max_height;
                    tv_title.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * A completed track is reported as state 4; otherwise the last state set by the JS calls or
     * onPause is sent with the position.
     */
    @Override
    public void onAudioPlayPositionListener(int position, boolean complete) {
        if (complete) {
            this.mCurrentMediePlayState = 4;
        }
        setAudioPlayState(webView, mCurrentAudioId, mCurrentMediePlayState, position);
    }

    /**
     * Linear search of the list from the launch extras. The match is also stored in
     * mCurrentAudioUrl, and "" is returned when the list is null, empty or has no entry for the
     * id.
     */
    private String getAudioUrlByAudioId(String audioId) {
        if (audioItemList != null && audioItemList.size() > 0) {
            for (AudioItemBean bean : audioItemList) {
                if (bean.audioId.equals(audioId)) {
                    mCurrentAudioUrl = bean.audioUrl;
                    return mCurrentAudioUrl;
                }
            }
        }
        return "";
    }

    /**
     * An empty URL loads nothing, leaving the WebView blank.
     */
    private void setWebViewContent(String contentUrl) {
        Log.e("ExamComment==>", contentUrl);
        if (!TextUtils.isEmpty(contentUrl)) {
            setWebView(wv_content, contentUrl, mJSHandler);
        }
    }

    // 通知网页当前音频的播放状态和进度
    public void setAudioPlayState(final WebView webView, final String audioId, final int state, final int speedOfProgress) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:msxapp.app2js_set_state(" + audioId + "," + state + "," + speedOfProgress + ")");
            }
        });
    }


    /**
     * <p>
     * 用于前端js调用的实现类<br>
     *
     * @前端使用方式：提前给予window绑定msxapp对象＜br＞
     * @使用方式：window.msxapp.app_setTitle("xxx")／msxapp.app_setTitle("xxxx")＜br＞
     */
    class JsHandler extends JsHandlerAbs {
        @Override
        public void app_oneOnOneVideo(String studentId) {
        }

        @Override
        public void app_setTitle(String title) {
        }

        @Override
        @JavascriptInterface
        public void app_play_audio(String id) {
            // Marks state 2 (playing), remembers the id for later progress reports, and plays the
            // URL found for it, which is "" when the id is unknown.
            com.ralrinex.yjy.common.util.log.Log.e("start==>play!" + id);
            mCurrentMediePlayState = 2;
            mCurrentAudioId = id;
            String url = getAudioUrlByAudioId(mCurrentAudioId);
            Log.e("start_player", url);
            player.playUrl(url);
        }

        @Override
        public void app_playVipVideo(String topicId, String videoId, String videoType) {
        }

        @Override
        @JavascriptInterface
        public void app_pause_audio(String id) {
            com.ralrinex.yjy.common.util.log.Log.e("pause==>play!");
            mCurrentMediePlayState = 3;
            mCurrentAudioId = id;
            onAudioPlayPositionListener(player.getProgress(), false);
            player.pause();
        }

        @Override
        @JavascriptInterface
        public void app_continue_audio(String id) {
            com.ralrinex.yjy.common.util.log.Log.e("continue==>play!");
            mCurrentMediePlayState = 2;
            player.continueplay(getAudioUrlByAudioId(id), -1);
        }


        @Override
        @JavascriptInterface
        public void app_forward_audio(String id, String second) {
            com.ralrinex.yjy.common.util.log.Log.e("forward==>play!");
            player.continueplay(getAudioUrlByAudioId(id), Integer.valueOf(second));
        }

        @Override
        @JavascriptInterface
        public void app_show_stem(String bigitemId, String smallitemId, String showStemIds) {
            TopicExpandStateManager.setExapndState(examId + "", topicId, showStemIds);
        }
    }

}
