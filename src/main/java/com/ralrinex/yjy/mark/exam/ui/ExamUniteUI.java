/*
 * Builds the review screen for an activity. It sets the given layout, finds the comment and
 * voice-panel views, and sends their clicks and the toolbar's clicks to the activity, which acts
 * as the one click listener for all of them. It also prepares one recording file on external
 * storage, which a recorder and a player share. The activity calls showCommentDialog,
 * showVoiceDialog and dismisVoice to open and close the comment popup and the blurred voice panel.
 * Closing the popup shows the typed comment in a toast dialog.
 */
package com.ralrinex.yjy.mark.exam.ui;

import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.ui.typeface.EditTextForPingFang;
import com.ralrinex.yjy.common.ui.typeface.TextViewForHelveLt;
import com.ralrinex.yjy.common.ui.widget.BlurringView;
import com.ralrinex.yjy.mark.exam.control.ExamUniteActivity;
import com.ralrinex.yjy.mark.exam.model.exam.ExamUniteModel;
import com.ralrinex.yjy.mark.main.widget.EditTextWindow;
import com.ralrinex.yjy.mark.unite.utils.record.PlayManager;
import com.ralrinex.yjy.mark.unite.utils.record.RecordManager;

import java.io.File;

/**
 * Description : 评阅
 */
public class ExamUniteUI {
    private ExamUniteActivity activity;
    private ExamUniteModel model;
    //评语模块
    private LinearLayout voiceLayout;
    private LinearLayout ll_voice_top;
    private BlurringView blurring_view_voice;
    private EditText editText;
    private EditTextWindow editTextWindow;

    //语音模块
    private View voiceView;
    private TextViewForHelveLt timeDown;
    private ImageView ivDelRecrod;
    private ImageView ivPlayRecord;
    private ImageView ivStartRecoord;
    /**
     * Stays null when external storage is not mounted, and then neither manager is created.
     */
    private String path;
    private PlayManager playManager;
    private RecordManager recordManager;
    private static final String RECORD_NAME = "recorder.amr";

    //设置面板
    private View menuView;
    private TextViewForHelveLt voiceRemark;

    public ExamUniteUI(ExamUniteActivity activity, ExamUniteModel model,int layout) {
        this.activity = activity;
        this.model = model;
        // Must run before initKaoshi and initListener, because their findViewById calls need this
        // layout.
        this.activity.setContentView(layout);
        initKaoshi();
        initListener();
    }
    /**********************考试*****************************/
    private void initKaoshi() {
        editTextWindow = new EditTextWindow(activity);
        // The cast requires the view with this id to be an EditTextForPingFang; any other type
        // throws ClassCastException.
        editText = (EditTextForPingFang) activity.findViewById(R.id.pyunite_et_edit);

        //语音评价
        voiceLayout = (LinearLayout) activity.findViewById(R.id.ll_voice);
        blurring_view_voice = (BlurringView) activity.findViewById(R.id.blurring_view_voice);
        ll_voice_top = (LinearLayout) activity.findViewById(R.id.ll_voice_top);
        // These sub-views are looked up inside the voice panel, not across the whole activity.
        voiceView = voiceLayout.findViewById(R.id.ll_voice_content);
        timeDown = (TextViewForHelveLt) voiceView.findViewById(R.id.timeDown);
        ivDelRecrod = (ImageView)voiceView.findViewById(R.id.iv_delete);
        ivPlayRecord = (ImageView)voiceView.findViewById(R.id.iv_play);
        ivStartRecoord = (ImageView)voiceView.findViewById(R.id.iv_record);

        // Passing the activity here requires it to implement View.OnClickListener.
        voiceLayout.setOnClickListener(activity);
        ivDelRecrod.setOnClickListener(activity);
        ivPlayRecord.setOnClickListener(activity);
        ivStartRecoord.setOnClickListener(activity);
        ll_voice_top.setOnClickListener(activity);

        editTextWindow.setOnDismissListener(wordDismisLis);

        // Runs last, after the views and listeners are set up.
        initSavePath();

    }
    private void initSavePath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {

            // Deletes any existing recording file at this location, so the screen starts without
            // an old recording.
            File file = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).getAbsolutePath(), RECORD_NAME);
            if (file.exists()) {
                file.delete();
            }

            // Builds the same DCIM path from the same file name, so the recorder writes to the
            // file that was just cleared.
            path = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).getAbsolutePath()
                    + "/" + RECORD_NAME;

            Log.i("flag", "路径======" + path);
        }
        if (path != null) {
            // The recorder and the player share one path, so playback plays the latest recording.
            recordManager = new RecordManager(path);
            playManager = new PlayManager(path);
        }
    }

    private PopupWindow.OnDismissListener wordDismisLis = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // Runs on every dismiss and shows whatever getCommentText returns at that moment.
            ToastDialog.getInstance(activity).show(editTextWindow.getCommentText());
        }
    };


    public void showCommentDialog(){
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard: it shows the keyboard if hidden and hides it if
        // shown.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // Anchored to the root view pyunite_rl_all, at the bottom centre with no offset.
        editTextWindow.showAtLocation((View) activity.findViewById(R.id.pyunite_rl_all), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    public void showVoiceDialog() {
        // Only changes GONE to VISIBLE; a panel set to INVISIBLE stays hidden.
        if(voiceLayout.getVisibility() == View.GONE) {
            voiceLayout.setVisibility(View.VISIBLE);
        }
        if(blurring_view_voice.getVisibility() == View.GONE){
            blurring_view_voice.setVisibility(View.VISIBLE);
        }
        // Forces the blur to redraw even when the panel was already visible.
        blurring_view_voice.invalidate();
    }
    public void dismisVoice(){
        // Only changes VISIBLE to GONE; an INVISIBLE panel is left as it is.
        if(voiceLayout.getVisibility() == View.VISIBLE) {
            voiceLayout.setVisibility(View.GONE);
        }
        if(blurring_view_voice.getVisibility() == View.VISIBLE){
            blurring_view_voice.setVisibility(View.GONE);
        }
    }
    private void initListener() {
        // Five toolbar buttons and the back button all report their clicks to the activity.
        UI.setOnClickListener(activity, R.id.pyunite_btn_collect_exam, activity);
        UI.setOnClickListener(activity, R.id.pyunite_btn_pjmicro_exam, activity);
        UI.setOnClickListener(activity, R.id.pyunite_btn_pjedit_exam, activity);
        UI.setOnClickListener(activity, R.id.pyunite_btn_answer_exam, activity);
        UI.setOnClickListener(activity, R.id.pyunite_btn_setmodel_exam, activity);

        UI.setOnClickListener(activity, R.id.pyunite_btn_back_exam, activity);
    }
}
