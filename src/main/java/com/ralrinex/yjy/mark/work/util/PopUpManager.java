/*
 * Shows, positions and handles the pop-up windows on the marking screen. Through them a user adds,
 * views, plays or deletes the text and voice comments of a sub-question or of a whole student, and
 * opens or closes the page annotation mode. The constructor inflates every window once. Each show
 * method reads the tapped item from a Message or arguments and stores it in shared fields:
 * subtopicItem, studentItem, clickView, clickIndex, clickButton and isHorizonList. onClick then
 * acts on those fields, and isHeadPop chooses between the student comment (id "0") and the
 * sub-question comment. When a change comes back, onTxtUpload or onVoiceUpload writes it into the
 * bean and upDate redraws the comment dot on every copy of the item's view. initTeLis must run
 * before the "more" button or sign mode is used, because it is what assigns btnMore.
 */
package com.ralrinex.yjy.mark.work.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.typeface.TextViewForHelveLt;
import com.ralrinex.yjy.common.ui.typeface.TextViewForPingFang;
import com.ralrinex.yjy.common.util.sys.ScreenUtil;
import com.ralrinex.yjy.common.util.sys.TimeUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.exam.model.exam.DragIconListInfo;
import com.ralrinex.yjy.mark.main.utils.MediaManager;
import com.ralrinex.yjy.mark.main.utils.uk.co.senab.photoview.PhotoView;
import com.ralrinex.yjy.mark.main.widget.EditTextWindow;
import com.ralrinex.yjy.mark.unite.model.WorkListBean;
import com.ralrinex.yjy.mark.work.control.SingleProblemActivity;
import com.ralrinex.yjy.mark.work.control.WorkMarkActivity;
import com.ralrinex.yjy.mark.work.model.MarkBean;
import com.ralrinex.yjy.mark.work.model.WorkStudentInfoBean;
import com.ralrinex.yjy.mark.work.ui.WorkMarkUi;
import com.ralrinex.yjy.mark.work.widget.AudioRecoderButton;

import java.util.ArrayList;
import java.util.List;

/**
 * One listener handles every popup button and marking button wired here; onClick dispatches on the
 * view id.
 */
public class PopUpManager implements View.OnClickListener {
    public WorkMarkActivity activity;
    public WorkMarkUi ui;
    public LayoutInflater inflate;

    /**
     * 编辑框布局
     */
    public ImageView ivSign, ivDel, ivPlay, ivRec;
    /**
     * Assigned once in initTeLis, from iv_more in teacher mode or from iv_more_st otherwise. It
     * stays null until then, and both sign-mode methods may touch it.
     */
    public AudioRecoderButton btnMore;
    public TextViewForHelveLt voiceTime;
    public TextViewForPingFang fakeComment;
    /**
     * Holds the editor text captured on dismiss, or "" after a text delete. onTxtUpload copies
     * this value into the bean, so it must still hold the posted text when that method runs.
     */
    public String tempComment;

    /**
     * 手动调整编辑框Size
     */
    public RelativeLayout.LayoutParams fakeCommentParams, editExpandParams;
    /**
     * Layout params of the voice popup root. Its left and right margins are rewritten before each
     * show: 0 when docked to the side and 12 dp when placed above an item.
     */
    public LinearLayout.LayoutParams microExpandParams;

    /**
     * Popup
     */
    public PopupWindow popExpandClick, popExpandClickEdit, popExpandClickMicro, popMarkMore, popHeadClick;
    public View popExpandClickView, popExpandClickEditView, popExpandClickMicroVeiw, popMarkMoreView, popHeadClickVeiw;
    public TextViewForPingFang textComment;
    public RelativeLayout editExpandRoot, microExpandRoot;
    /**
     * Recorder dialog created with the activity. onDestory drops it, while dismisAllPop reaches
     * the dialog through RecorderDialog.getInstance instead.
     */
    public RecorderDialog mRecorderDialog;
    public MediaManager mMediaManager;
    public EditTextWindow editTextWindow;


    /**
     * 数据记录
     */
    public WorkStudentInfoBean.SubtopicItems subtopicItem;
    /**
     * rTime counts the seconds ticked by r. timeDown is the remaining playback time shown in the
     * voice popup: it is set to the full duration when playback starts and lowered by setTimeDown.
     */
    public int rTime, timeDown;
    /**
     * tempView's measured height is subtracted when the text popup is placed above an item.
     * clickView is the tapped item view that popups anchor to and that upDate refreshes first.
     */
    public View tempView, clickView;
    /**
     * isHorizonList is true when the target came from the horizontal list, and it changes which
     * view copies upDate refreshes. isInit makes initTeLis run once. isHeadPop is true when the
     * student-level comment is the target.
     */
    public boolean isHorizonList, isInit, isHeadPop;
    /**
     * Position of the item in the parallel lists ui.scroViewsPort/Land,
     * ui.ll_port_hList/ll_land_hList and ui.copyViews; upDate indexes all of them with this one
     * value.
     */
    public int clickIndex;
    /**
     * Recorder button that starts recording through onLogClick when no voice comment exists yet.
     * It comes from the tapped item, the head view or the more button.
     */
    public AudioRecoderButton clickButton;
    public WorkListBean.StudentItems studentItem;
    public Handler handler;
    public String topicName, topicId;

    /**
     * 每秒发送一次计时消息
     */
    private Runnable r = new Runnable() {
        @Override
        public void run() {
            rTime++;
            handler.sendMessage(Message.obtain(handler, 3, Integer.valueOf(rTime)));
            handler.removeCallbacks(PopUpManager.this.r);
            handler.postDelayed(PopUpManager.this.r, 1000);
        }
    };

    /**
     * Creates the recorder dialog and media manager, then inflates all popups right away.
     * initPopupView calls activity.findViewById, so the activity's content view must already
     * contain temp_comment and the other views it looks up.
     */
    public PopUpManager(WorkMarkActivity activity, WorkMarkUi ui, Handler handler) {
        this.activity = activity;
        this.ui = ui;
        this.handler = handler;
        inflate = LayoutInflater.from(activity);
        mRecorderDialog = new RecorderDialog(activity);
        mMediaManager = new MediaManager(this.activity, ui.progressDialog, handler);
        initPopupView();
    }

    public void initPopupView() {

        /**
         * 富文本框
         */
        tempView = activity.findViewById(R.id.temp_comment);
        // fakeComment receives the comment text and a width that matches the text popup in
        // checkEvaluate and showCurrentHeadPop.
        fakeComment = (TextViewForPingFang) tempView.findViewById(R.id.tv_comment);
        fakeCommentParams = (RelativeLayout.LayoutParams) tempView.getLayoutParams();

        editTextWindow = new EditTextWindow(activity);
        // When the editor closes, its text is posted only if it differs from the stored comment of
        // the current target. isHeadPop selects the student comment with id "0"; otherwise the
        // subtopic id is sent as a string. For example, opening on "Good" and closing unchanged
        // posts nothing.
        editTextWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tempComment = editTextWindow.getCommentText();
                if (isHeadPop) {
                    if (!tempComment.equals(studentItem.evaluateTxt)) {
                        activity.postEvaluate("0", tempComment);
                    }
                } else {
                    if (!tempComment.equals(subtopicItem.evaluateTxt)) {
                        activity.postEvaluate("" + subtopicItem.subtopicId, tempComment);
                    }
                }
            }
        });
        editTextWindow.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Action id 0 (unspecified) or Done closes the editor, which triggers the dismiss
                // listener above and its post. Returning false leaves the default editor handling
                // in place.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_DONE) {
                    editTextWindow.dismiss();
                }
                return false;
            }
        });

        /**
         * 富文本选择框
         */
        popExpandClickView = inflate.inflate(R.layout.popup_py_work_expand, null);
        popExpandClickView.findViewById(R.id.iv_edit).setOnClickListener(this);
        popExpandClickView.findViewById(R.id.iv_micro).setOnClickListener(this);
        popExpandClickView.findViewById(R.id.iv_answer).setOnClickListener(this);

        // Fixed 150 by 58 dp choice bubble, created focusable. A background drawable is set so
        // that a touch outside the window dismisses it.
        popExpandClick = new PopupWindow(popExpandClickView, UtilMethod.dipToPixel(activity, 150), UtilMethod.dipToPixel(activity, 58), true);
        popExpandClick.setTouchable(true);
        popExpandClick.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Every popup except popMarkMore clears ui.isScrollFalse on dismiss, so the flag is reset
        // however the popup closes.
        popExpandClick.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ui.isScrollFalse = false;
            }
        });

        /**
         * 富文本弹框
         */
        popExpandClickEditView = inflate.inflate(R.layout.popup_py_work_expand_text, null);
        textComment = (TextViewForPingFang) popExpandClickEditView.findViewById(R.id.tv_comment);
        // Starts at full width; showEditDialog changes the width for each orientation before
        // showing.
        popExpandClickEdit = new PopupWindow(popExpandClickEditView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popExpandClickEdit.setTouchable(true);
        popExpandClickEdit.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popExpandClickEditView.findViewById(R.id.iv_textedit).setOnClickListener(this);
        popExpandClickEditView.findViewById(R.id.iv_textdelete).setOnClickListener(this);
        editExpandRoot = (RelativeLayout) popExpandClickEditView.findViewById(R.id.rl_root);
        // Margins of this root are set per call in showEditDialog: 0 when docked to a side, 12 dp
        // in portrait above an item.
        editExpandParams = (RelativeLayout.LayoutParams) editExpandRoot.getLayoutParams();
        popExpandClickEdit.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ui.isScrollFalse = false;
            }
        });

        /**
         * 语音评语
         */
        popExpandClickMicroVeiw = inflate.inflate(R.layout.popup_py_work_expand_micro, null);
        microExpandRoot = (RelativeLayout) popExpandClickMicroVeiw.findViewById(R.id.rl_root);
        // The voice popup root sits in a LinearLayout, so LinearLayout params are used here rather
        // than the RelativeLayout params used for the text popup.
        microExpandParams = (LinearLayout.LayoutParams) microExpandRoot.getLayoutParams();

        voiceTime = (TextViewForHelveLt) popExpandClickMicroVeiw.findViewById(R.id.tv_time);
        ivPlay = (ImageView) popExpandClickMicroVeiw.findViewById(R.id.iv_play);
        ivDel = (ImageView) popExpandClickMicroVeiw.findViewById(R.id.iv_voice_delete);
        ivRec = (ImageView) popExpandClickMicroVeiw.findViewById(R.id.iv_rePlay);
        // Voice popup is 120 dp tall, which is the basis of the 112 to 114 dp lift used in
        // showVoiceDialog.
        popExpandClickMicro = new PopupWindow(popExpandClickMicroVeiw, ViewGroup.LayoutParams.MATCH_PARENT, UtilMethod.dipToPixel(activity, 120), true);
        popExpandClickMicro.setTouchable(true);
        popExpandClickMicro.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ivPlay.setOnClickListener(this);
        ivDel.setOnClickListener(this);
        ivRec.setOnClickListener(this);

        // Playback is stopped whenever the voice popup goes away, because showVoiceDialog starts
        // playing as soon as the popup opens.
        popExpandClickMicro.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ui.isScrollFalse = false;
                if (mMediaManager.isPlaying()) {
                    mMediaManager.stop();
                }
            }
        });

        /**
         * 头像弹框
         */
        popHeadClickVeiw = inflate.inflate(R.layout.popup_py_work_head, null);
        // Student head bubble, 144 by 58 dp, with only the edit and micro actions.
        popHeadClick = new PopupWindow(popHeadClickVeiw, UtilMethod.dipToPixel(activity, 144), UtilMethod.dipToPixel(activity, 58), true);
        popHeadClick.setTouchable(true);
        popHeadClick.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        popHeadClickVeiw.findViewById(R.id.iv_head_edit).setOnClickListener(this);
        popHeadClickVeiw.findViewById(R.id.iv_head_micro).setOnClickListener(this);
        popHeadClick.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ui.isScrollFalse = false;
            }
        });

        /**
         * 操作弹框
         */
        popMarkMoreView = inflate.inflate(R.layout.popup_py_work_more, null);
        // Side menu sized by its content. Its dot icons are updated on each iv_more tap, not here.
        popMarkMore = new PopupWindow(popMarkMoreView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popMarkMore.setTouchable(true);
        popMarkMore.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Annotation (page sign) entry in the side menu; tapping it calls openPageSignMenu.
        ivSign = (ImageView) popMarkMoreView.findViewById(R.id.iv_more_pagesign);
        ivSign.setOnClickListener(this);
        popMarkMoreView.findViewById(R.id.iv_more_edit).setOnClickListener(this);
        popMarkMoreView.findViewById(R.id.iv_more_micro).setOnClickListener(this);
        popMarkMoreView.findViewById(R.id.iv_more_answer).setOnClickListener(this);
    }

    /**
     * 关闭所有弹框
     */
    public void dismisAllPop() {
        // Closes at most one window per call, namely the first one found showing in this order. If
        // the choice bubble and the recorder dialog are both up, only the bubble closes.
        if (popExpandClick.isShowing()) {
            popExpandClick.dismiss();
        } else if (popExpandClickEdit.isShowing()) {
            popExpandClickEdit.dismiss();
        } else if (popHeadClick.isShowing()) {
            popHeadClick.dismiss();
        } else if (popExpandClickMicro.isShowing()) {
            popExpandClickMicro.dismiss();
            if (mMediaManager.isPlaying()) {
                mMediaManager.stop();
            }
        } else if (popMarkMore.isShowing()) {
            popMarkMore.dismiss();
        } else if (RecorderDialog.getInstance(activity).isShowing()) {
            RecorderDialog.getInstance(activity).popLongPress.dismiss();
        }
    }

    /**
     *  ViewPager点击显示弹框
     */
    public void showObjPop(Message msg) {
        // Reads the tapped item from msg: arg1 is its index, arg2 the number of items per row, obj
        // the item view, and the bundle key subtopicItem the bean. The column then decides the
        // bubble's offset and where its arrow sits.
        isHorizonList = false;
        subtopicItem = (WorkStudentInfoBean.SubtopicItems) msg.getData().getSerializable("subtopicItem");
        final int index = msg.arg1;
        int rowNum = msg.arg2;
        clickView = (View) msg.obj;
        // mscreenType 0 is portrait, the same mapping openPageSignMenu uses. The index is the
        // position of the item's first child in that orientation's scroll list.
        clickIndex = ui.mscreenType == 0 ? ui.scroViewsPort.indexOf(((ViewGroup) clickView).getChildAt(0)) : ui.scroViewsLand.indexOf(((ViewGroup) clickView).getChildAt(0));
        clickButton = (AudioRecoderButton) (clickView).findViewById(R.id.obj_root);
        // Must follow the subtopicItem assignment, since checkEvaluate reads that bean to set the
        // dots and preload the text.
        checkEvaluate();
        ImageView imageView = (ImageView) popExpandClickView.findViewById(R.id.iv_bottom);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

        // First column: the bubble starts at the item's left edge and the arrow sits 26 dp in.
        // With rowNum 4, index 4 gives 0 and lands here, index 7 gives 3 and takes the last-column
        // branch, and index 5 falls to the middle case.
        if (index % rowNum == 0) {
            // The y offset of -94 dp pulls the drop-down up so the bubble appears over the item
            // instead of below it.
            popExpandClick.showAsDropDown(clickView, 0, -UtilMethod.dipToPixel(activity, 94));
            lp.leftMargin = UtilMethod.dipToPixel(activity, 26);
        } else if (index % rowNum == --rowNum) {
            popExpandClick.showAsDropDown(clickView, -UtilMethod.dipToPixel(activity, 82), -UtilMethod.dipToPixel(activity, 94));
            lp.leftMargin = UtilMethod.dipToPixel(activity, 108);
        } else {
            // Middle columns: a 41 dp shift with the arrow at 67 dp, roughly centring the 150 dp
            // bubble over the item.
            popExpandClick.showAsDropDown(clickView, -UtilMethod.dipToPixel(activity, 41), -UtilMethod.dipToPixel(activity, 94));
            lp.leftMargin = UtilMethod.dipToPixel(activity, 67);
        }
    }

    /**
     * 竖屏点击题号弹框
     */
    public void showSubPop(Message msg) {
        // Same inputs as showObjPop, but the offsets come from the real slot width of each column
        // rather than fixed steps.
        isHorizonList = false;
        subtopicItem = (WorkStudentInfoBean.SubtopicItems) msg.getData().getSerializable("subtopicItem");
        final int index = msg.arg1;
        int rowNum = msg.arg2;
        clickView = (View) msg.obj;
        clickButton = (AudioRecoderButton) clickView.findViewById(R.id.obj_root);
        clickIndex = ui.mscreenType == 0 ? ui.scroViewsPort.indexOf(((ViewGroup) clickView).getChildAt(0)) : ui.scroViewsLand.indexOf(((ViewGroup) clickView).getChildAt(0));
        checkEvaluate();
        ImageView imageView = (ImageView) popExpandClickView.findViewById(R.id.iv_bottom);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // param is half the spare width around a 48 dp item in its slot. The slot is
        // ui.minSize/rowNum when rowNum is 5 and ui.maxSize/rowNum otherwise. Example at density 3
        // with minSize 1080 and rowNum 5: (216 minus 144)/2 = 36 px.
        int param = (ui.minSize / rowNum - UtilMethod.dipToPixel(activity, 48)) / 2;
        if (rowNum != 5) {
            param = (ui.maxSize / rowNum - UtilMethod.dipToPixel(activity, 48)) / 2;
        }
        if (index % rowNum == 0) {
            // First column: the bubble moves left by param minus 12 dp and the arrow goes to the
            // slot centre minus 20 dp. Continuing the example, the shift is 36 minus 36 = 0 px and
            // the arrow sits at 1080/10 minus 60 = 48 px.
            popExpandClick.showAsDropDown(clickView, -(param - UtilMethod.dipToPixel(activity, 12)), -UtilMethod.dipToPixel(activity, 94));
            lp.leftMargin = ui.minSize / (rowNum * 2) - UtilMethod.dipToPixel(activity, 20);
            if (rowNum != 5) {
                lp.leftMargin = ui.maxSize / (rowNum * 2) - UtilMethod.dipToPixel(activity, 20);
            }
        } else if (index % rowNum == --rowNum) {
            // Last column: the bubble moves left by 114 dp minus param and the arrow sits at 130
            // dp minus param, so a wider slot pulls both toward the item.
            popExpandClick.showAsDropDown(clickView, -(UtilMethod.dipToPixel(activity, 114) - param), -UtilMethod.dipToPixel(activity, 94));
            lp.leftMargin = UtilMethod.dipToPixel(activity, 130) - param;
            if (rowNum != 5) {
                lp.leftMargin = UtilMethod.dipToPixel(activity, 130) - param;
            }
        } else {
            popExpandClick.showAsDropDown(clickView, -UtilMethod.dipToPixel(activity, 51), -UtilMethod.dipToPixel(activity, 94));
            lp.leftMargin = UtilMethod.dipToPixel(activity, 67);
        }
    }

    /**
     * 连续阅卷长按显示弹框
     */

    public void showHorizonClickPop(Message msg) {
        // Used for the horizontal list, so it flags isHorizonList for upDate. clickIndex is left
        // as it is.
        isHorizonList = true;
        subtopicItem = (WorkStudentInfoBean.SubtopicItems) msg.getData().getSerializable("subtopicItem");
        clickView = (View) msg.obj;
        clickButton = (AudioRecoderButton) clickView.findViewById(R.id.obj_root);
        checkEvaluate();
        ImageView imageView = (ImageView) popExpandClickView.findViewById(R.id.iv_bottom);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Only in portrait with arg2 equal to -1 does it check whether the button centre lies
        // within 100 dp of the right screen edge.
        if (msg.arg2 == -1 && ui.mscreenType == 0) {
            int[] cs = new int[2];
            clickButton.getLocationOnScreen(cs);
            if (ScreenUtil.getMinLen(activity) - cs[0] - clickButton.getWidth() / 2 < UtilMethod.dipToPixel(activity, 100)) {
                // Near the edge, the bubble's left edge goes to screen width minus 162 dp and the
                // arrow follows the button. At density 3, with width 1080, cs[0] 900 and button
                // width 120: the bubble's left is 594 and the arrow margin is 462 minus 180 plus
                // 60 = 342, which is 24 px (8 dp) left of the button centre at 366.
                lp.leftMargin = UtilMethod.dipToPixel(activity, 154) - (ScreenUtil.getMinLen(activity) - cs[0]) + clickButton.getWidth() / 2;
                popExpandClick.showAsDropDown(clickView, -(UtilMethod.dipToPixel(activity, 162) - (ScreenUtil.getMinLen(activity) - cs[0])),
                        -UtilMethod.dipToPixel(activity, 94));
            } else {
                lp.leftMargin = UtilMethod.dipToPixel(activity, 67);
                // Otherwise the 150 dp bubble is centred on the item: it starts 75 dp left of the
                // item's centre and the arrow sits at 67 dp.
                popExpandClick.showAsDropDown(clickView, -(UtilMethod.dipToPixel(activity, 75) - clickView.getWidth() / 2), -UtilMethod.dipToPixel(activity, 94));
            }
        } else {
            lp.leftMargin = UtilMethod.dipToPixel(activity, 67);
            popExpandClick.showAsDropDown(clickView, -(UtilMethod.dipToPixel(activity, 75) - clickView.getWidth() / 2), -UtilMethod.dipToPixel(activity, 94));
        }
    }

    /**
     * 语音连续长按居中显示弹框
     */

    public void showHorizonClickPopInCenter(Message msg) {
        // Ignores where the item is and places the bubble at a fixed screen spot. clickView only
        // supplies the window token for showAtLocation.
        isHorizonList = true;
        subtopicItem = (WorkStudentInfoBean.SubtopicItems) msg.getData().getSerializable("subtopicItem");
        clickView = (View) msg.obj;
        clickButton = (AudioRecoderButton) clickView.findViewById(R.id.obj_root);
        checkEvaluate();
        ImageView imageView = (ImageView) popExpandClickView.findViewById(R.id.iv_bottom);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        int x, y;
        if (ui.mscreenType == 0) {
            // Portrait: centred horizontally (half the 150 dp bubble is 75 dp) and 138 dp above
            // the bottom of ui.maxSize. Landscape: a quarter of ui.maxSize minus 57 dp across and
            // 98 dp above ui.minSize.
            x = ui.minSize / 2 - UtilMethod.dipToPixel(activity, 75);
            y = ui.maxSize - UtilMethod.dipToPixel(activity, 138);
        } else {
            x = ui.maxSize / 4 - UtilMethod.dipToPixel(activity, 57);
            y = ui.minSize - UtilMethod.dipToPixel(activity, 98);
        }
        lp.leftMargin = UtilMethod.dipToPixel(activity, 66);
        popExpandClick.showAtLocation(clickView, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * 判断有效评语
     */
    private void checkEvaluate() {
        // Dots on the choice bubble show whether a text or voice comment exists. TextUtils.isEmpty
        // treats null as empty, so a null comment hides its dot.
        if (TextUtils.isEmpty(subtopicItem.evaluateTxt)) {
            popExpandClickView.findViewById(R.id.iv_dot_edit).setVisibility(View.INVISIBLE);
        } else {
            popExpandClickView.findViewById(R.id.iv_dot_edit).setVisibility(View.VISIBLE);
            // Preloads the text popups and fakeComment with the comment. The width matches the
            // text popup: the full short side in portrait, 310 dp in landscape.
            if (ui.mscreenType == 0) {
                fakeCommentParams.width = ScreenUtil.getMinLen(activity);
            } else {
                fakeCommentParams.width = UtilMethod.dipToPixel(activity, 310);
            }
            tempView.setLayoutParams(fakeCommentParams);
            fakeComment.setText(subtopicItem.evaluateTxt);
            textComment.setText(subtopicItem.evaluateTxt);
            Log.i("main", "checkEvaluate  ==   " + subtopicItem.evaluateTxt);
        }
        if (TextUtils.isEmpty(subtopicItem.evaluateAudioUrl)) {
            popExpandClickView.findViewById(R.id.iv_dot_micro).setVisibility(View.INVISIBLE);
        } else {
            popExpandClickView.findViewById(R.id.iv_dot_micro).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击显示文本评语框
     */
    private void showEditDialog(boolean isMarkMore) {
        // isMarkMore true means the call came from the side menu: the popup docks to a bottom
        // corner of root with a side arrow. false places it above clickView with the bottom arrow.
        ImageView imageView = (ImageView) popExpandClickEditView.findViewById(R.id.iv_bottom);
        ImageView ivLeft = (ImageView) popExpandClickEditView.findViewById(R.id.iv_more_left);
        ImageView ivRight = (ImageView) popExpandClickEditView.findViewById(R.id.iv_more_right);

        if (isHeadPop) {
            // isHeadPop must already be set by the caller, since it picks whose text the popup
            // shows.
            textComment.setText(studentItem.evaluateTxt);
        } else {
            textComment.setText(subtopicItem.evaluateTxt);
        }

        if (isMarkMore) {
            imageView.setVisibility(View.GONE);
            editExpandParams.leftMargin = 0;
            editExpandParams.rightMargin = 0;
            if (ui.markView.isLeftSide) {
                ivLeft.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.GONE);
            } else {
                ivLeft.setVisibility(View.GONE);
                ivRight.setVisibility(View.VISIBLE);
            }
            int xOffSet, yOffSet;
            // Docked placement is 44 dp in from the chosen side and 122 dp (portrait) or 58 dp
            // (landscape) up from the bottom of root.
            xOffSet = UtilMethod.dipToPixel(activity, 44);
            if (ui.mscreenType == 0) {
                yOffSet = UtilMethod.dipToPixel(activity, 122);
            } else {
                yOffSet = UtilMethod.dipToPixel(activity, 58);
            }

            if (ui.mscreenType == 0) {
                // Portrait width is ui.minSize minus 56 dp, which leaves room for the 44 dp side
                // offset.
                popExpandClickEdit.setWidth(ui.minSize - UtilMethod.dipToPixel(activity, 56));
            } else {
                popExpandClickEdit.setWidth(UtilMethod.dipToPixel(activity, 310));
            }

            // markView.isLeftSide decides which corner to dock to, matching the arrow chosen
            // above.
            if (ui.markView.isLeftSide) {
                popExpandClickEdit.showAtLocation((View) activity.findViewById(R.id.root), Gravity.BOTTOM | Gravity.LEFT, xOffSet, yOffSet);
            } else {
                popExpandClickEdit.showAtLocation((View) activity.findViewById(R.id.root), Gravity.BOTTOM | Gravity.RIGHT, xOffSet, yOffSet);
            }
        } else {
            imageView.setVisibility(View.VISIBLE);
            ivLeft.setVisibility(View.GONE);
            ivRight.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            int[] cs = new int[2];
            clickView.getLocationOnScreen(cs); //获取在整个屏幕内的绝对坐标
            int x = 0;
            int y;
            if (isHeadPop) {
                // The popup's top sits above the item by tempView's measured height, lowered 10 dp
                // for a head tap and 8 dp for an item.
                y = cs[1] + UtilMethod.dipToPixel(activity, 10) - tempView.getMeasuredHeight();
            } else {
                y = cs[1] + UtilMethod.dipToPixel(activity, 8) - tempView.getMeasuredHeight();
            }
            // A popup that would start above the screen is clamped to 0, and in portrait it is
            // then pushed below the status bar.
            if (y < 0) {
                y = 0;
                if (ui.mscreenType == 0) {
                    y += UtilMethod.getStatusBarHeight(activity);
                }
            }

            if (ui.mscreenType == 0) {
                editExpandParams.leftMargin = UtilMethod.dipToPixel(activity, 12);
                editExpandParams.rightMargin = UtilMethod.dipToPixel(activity, 12);
                // Portrait: the popup spans the width with 12 dp margins, and the arrow's left
                // edge sits 20 dp left of the item's horizontal centre in screen coordinates.
                lp.leftMargin = cs[0] + clickView.getWidth() / 2 - UtilMethod.dipToPixel(activity, 20);
                popExpandClickEdit.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                popExpandClickEdit.showAtLocation((View) activity.findViewById(R.id.root), Gravity.NO_GRAVITY, x, y);
            } else {
                popExpandClickEdit.setWidth(UtilMethod.dipToPixel(activity, 310));
                // Landscape: the 310 dp popup is centred on the item but clamped to the screen. A
                // centre within 155 dp of the left gives x 0, and one within 155 dp of the right
                // edge aligns the popup to that edge. At density 3 with width 2400 and centre
                // 2300, x is 1470 and the arrow is 870 minus 100 = 770, which is 60 px left of the
                // centre's offset of 830.
                if ((cs[0] + clickView.getWidth() / 2) < UtilMethod.dipToPixel(activity, 155)) {
                    x = 0;
                    lp.leftMargin = cs[0] + clickView.getWidth() / 2 - UtilMethod.dipToPixel(activity, 20);
                } else if (ScreenUtil.getMaxLen(activity) - (cs[0] + clickView.getWidth() / 2) < UtilMethod.dipToPixel(activity, 155)) {
                    lp.leftMargin = UtilMethod.dipToPixel(activity, 290) - (ScreenUtil.getMaxLen(activity) - (cs[0] + clickView.getWidth() / 2));
                    x = ScreenUtil.getMaxLen(activity) - UtilMethod.dipToPixel(activity, 310);
                } else {
                    // A popup that needs no clamping is centred, so the arrow sits at the fixed
                    // middle of 135 dp.
                    lp.leftMargin = UtilMethod.dipToPixel(activity, 135);
                    x = cs[0] + clickView.getWidth() / 2 - UtilMethod.dipToPixel(activity, 155);
                }
                popExpandClickEdit.showAtLocation((View) activity.findViewById(R.id.root), Gravity.NO_GRAVITY, x, y);
            }
        }
    }

    /**
     * 点击显示语音评语框
     */
    private void showVoiceDialog(boolean isMarkMore) {
        // Mirrors showEditDialog's placement for the voice popup, then starts playback.
        ImageView imageView = (ImageView) popExpandClickMicroVeiw.findViewById(R.id.iv_bottom);
        ImageView ivLeft = (ImageView) popExpandClickMicroVeiw.findViewById(R.id.iv_more_left);
        ImageView ivRight = (ImageView) popExpandClickMicroVeiw.findViewById(R.id.iv_more_right);
        if (isMarkMore) {
            imageView.setVisibility(View.GONE);
            microExpandParams.leftMargin = 0;
            microExpandParams.rightMargin = 0;
            if (ui.markView.isLeftSide) {
                ivLeft.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.GONE);
            } else {
                ivLeft.setVisibility(View.GONE);
                ivRight.setVisibility(View.VISIBLE);
            }
            int xOffSet, yOffSet;
            xOffSet = UtilMethod.dipToPixel(activity, 44);
            if (ui.mscreenType == 0) {
                // Docked vertical offset is 112 dp in portrait, 10 dp lower than the text popup's
                // 122 dp.
                yOffSet = UtilMethod.dipToPixel(activity, 112);
            } else {
                yOffSet = UtilMethod.dipToPixel(activity, 58);
            }

            if (ui.mscreenType == 0) {
                popExpandClickMicro.setWidth(ui.minSize - UtilMethod.dipToPixel(activity, 56));
            } else {
                popExpandClickMicro.setWidth(UtilMethod.dipToPixel(activity, 310));
            }

            if (ui.markView.isLeftSide) {
                popExpandClickMicro.showAtLocation((View) activity.findViewById(R.id.root), Gravity.BOTTOM | Gravity.LEFT, xOffSet, yOffSet);
            } else {
                popExpandClickMicro.showAtLocation((View) activity.findViewById(R.id.root), Gravity.BOTTOM | Gravity.RIGHT, xOffSet, yOffSet);
            }
        } else {
            imageView.setVisibility(View.VISIBLE);
            ivLeft.setVisibility(View.GONE);
            ivRight.setVisibility(View.GONE);
            microExpandParams.leftMargin = UtilMethod.dipToPixel(activity, 12);
            microExpandParams.rightMargin = UtilMethod.dipToPixel(activity, 12);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

            int[] cs = new int[2];
            clickView.getLocationOnScreen(cs); //获取在整个屏幕内的绝对坐标
            int x = 0;
            int y;
            if (isHeadPop) {
                // The 120 dp popup is lifted 114 dp (head) or 112 dp (item) above the item's top.
                // It is clamped at 0 with no status-bar adjustment, unlike the text popup.
                y = cs[1] - UtilMethod.dipToPixel(activity, 114);
            } else {
                y = cs[1] - UtilMethod.dipToPixel(activity, 112);
            }
            if (y < 0) {
                y = 0;
            }

            if (ui.mscreenType == 0) {
                lp.leftMargin = cs[0] + clickView.getWidth() / 2 - UtilMethod.dipToPixel(activity, 20);
                popExpandClickMicro.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                popExpandClickMicro.showAtLocation((View) activity.findViewById(R.id.root), Gravity.NO_GRAVITY, x, y);
            } else {
                popExpandClickMicro.setWidth(UtilMethod.dipToPixel(activity, 310));
                // Same three-way landscape clamp as the text popup: left edge, right edge or
                // centred on the item.
                if ((cs[0] + clickView.getWidth() / 2) < UtilMethod.dipToPixel(activity, 155)) {
                    x = 0;
                    lp.leftMargin = cs[0] + clickView.getWidth() / 2 - UtilMethod.dipToPixel(activity, 20);
                } else if (ScreenUtil.getMaxLen(activity) - (cs[0] + clickView.getWidth() / 2) < UtilMethod.dipToPixel(activity, 155)) {
                    lp.leftMargin = UtilMethod.dipToPixel(activity, 290) - (ScreenUtil.getMaxLen(activity) - (cs[0] + clickView.getWidth() / 2));
                    x = ScreenUtil.getMaxLen(activity) - UtilMethod.dipToPixel(activity, 310);
                } else {
                    lp.leftMargin = UtilMethod.dipToPixel(activity, 135);
                    x = cs[0] + clickView.getWidth() / 2 - UtilMethod.dipToPixel(activity, 155);
                }
                popExpandClickMicro.showAtLocation((View) activity.findViewById(R.id.root), Gravity.NO_GRAVITY, x, y);
            }
        }

        // Opening the popup always plays the comment: the countdown is reset to the full duration
        // and the audio starts immediately.
        if (isHeadPop) {
            timeDown = studentItem.evaluateAudioDuration;
            voiceTime.setText(TimeUtil.formatTimeS(timeDown));
            mMediaManager.play(studentItem.evaluateAudioUrl, studentItem.evaluateAudioDuration);
        } else {
            timeDown = subtopicItem.evaluateAudioDuration;
            voiceTime.setText(TimeUtil.formatTimeS(timeDown));
            mMediaManager.play(subtopicItem.evaluateAudioUrl, subtopicItem.evaluateAudioDuration);
        }
    }

    /**
     * 输入框弹框
     */
    public void showCommentDialog() {
        // Toggles the soft keyboard, puts the cursor after the text already loaded into the
        // editor, and shows the editor at the bottom of root. Every caller in this class sets the
        // editor text first and posts this call 200 ms later.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        editTextWindow.edit.setSelection(editTextWindow.getCommentText().length());
        editTextWindow.showAtLocation((View) activity.findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Enters annotation mode. It pins the orientation, hides the marking controls, collapses the
     * head list and the ViewPager bottom margin over 250 ms, and then opens the 36 dp annotation
     * bar over 200 ms. Each loaded page view switches to mode 0 with its saved marks.
     */
    private void openPageSignMenu() {
        // The backup of sign data is taken before any page is edited.
        ui.tempSaveList = ui.tempSignList;
        ui.setTouchWidth(true);
        // Pins the orientation that matches mscreenType; closePageSignMenu hands control back to
        // the sensor.
        if (ui.mscreenType == 0) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        ui.markView.setVisibility(View.INVISIBLE);
        ui.iv_Rotate.setVisibility(View.GONE);
        // In teacher mode the side button is left to markView, which is hidden just above; in
        // student mode it is hidden directly.
        if (!activity.isTeMark) {
            btnMore.setVisibility(View.GONE);
        }
        popMarkMore.dismiss();
        ArrayList<Animator> sets = new ArrayList<>();
        ValueAnimator va = ValueAnimator.ofInt(ui.headListParams.height, 0);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                ui.headListParams.height = value;
                ui.rl_Head.setLayoutParams(ui.headListParams);
            }
        });
        sets.add(va);

        ValueAnimator vb = ValueAnimator.ofInt(ui.viewPagerParams.bottomMargin, 0);
        vb.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                ui.viewPagerParams.bottomMargin = value;
                ui.viewPager.setLayoutParams(ui.viewPagerParams);
            }
        });
        sets.add(vb);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(sets);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Starts only after the collapse ends, so the annotation bar grows once the space
                // is free.
                ValueAnimator va = ValueAnimator.ofInt(ui.rlBiaozhuParams.height, UtilMethod.dipToPixel(activity, 36));
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Integer value = (Integer) animation.getAnimatedValue();
                        ui.rlBiaozhuParams.height = value;
                        ui.rl_biaozhu.setLayoutParams(ui.rlBiaozhuParams);
                        // The close icon scales with the bar at a ratio of 44 to 36 dp: a bar of
                        // 36 dp gives 44 dp and a bar of 18 dp gives 22 dp. The float division
                        // keeps the fraction before the cast to int.
                        ui.signCloseParams.height = (int) (value / ((float) UtilMethod.dipToPixel(activity, 36)) * UtilMethod.dipToPixel(activity, 44));
                        ui.iv_signClose.setLayoutParams(ui.signCloseParams);
                    }
                });
                va.setDuration(200).start();
            }
        });
        set.setDuration(250);
        set.start();
        activity.findViewById(R.id.rl_port).setVisibility(View.GONE);
        activity.findViewById(R.id.rl_land).setVisibility(View.GONE);
        ui.leftBottomColor.setVisibility(View.INVISIBLE);
        ui.rl_vp_num.setVisibility(View.INVISIBLE);
        ui.isSignMode = true;
        ui.getPhotoView(ui.currentPage).setMode(0);
        // Page i is loaded with the marks whose pageNum is i + 1, and views that getPhotoView
        // returns as null are skipped.
        for (int i = 0; i < ui.viewPager.getChildCount(); i++) {
            PhotoView view = ui.getPhotoView(i);
            if (view != null) {
                view.setMode(0);
                view.setBitmapSize(ui.pagerAdapter.bitmapList.get(i));
                view.clear();
                view.biaoZhu.read(getSignList(activity.ui.markSubItems.markList, i));
            }
        }
    }

    /**
     * Returns the marks list of the first MarkBean whose pageNum equals index + 1, for example
     * pageNum 1 for index 0. It resets each mark's cutPieceId to -1 in place on that same list.
     * Returns null when no bean matches.
     */
    public List<DragIconListInfo> getSignList(ArrayList<MarkBean> markList, int index) {
        List<DragIconListInfo> marks = null;
        for (int i = 0; i < markList.size(); i++) {
            if (markList.get(i).pageNum == index + 1) {
                marks = markList.get(i).marks;
                for (int j = 0; j < marks.size(); j++) {
                    marks.get(j).cutPieceId = -1;
                }
                break;
            }
        }
        return marks;
    }

    /**
     * Leaves annotation mode. It saves the current page's marks into tempSignList under their
     * 1-based page number and calls saveItemSign. It then shrinks the bar over 200 ms and restores
     * the head list and the ViewPager margin over 250 ms.
     */
    private void closePageSignMenu() {
        popMarkMore.dismiss();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        if (activity.isTeMark) {
            ui.markView.setVisibility(View.VISIBLE);
        } else {
            btnMore.setVisibility(View.VISIBLE);
        }
        // The rotate icon returns only for homeWorkType 0.
        if (activity.homeWorkType == 0) {
            ui.iv_Rotate.setVisibility(View.VISIBLE);
        }
        ui.isSignMode = false;
        ui.setTouchWidth(false);
        MarkBean mark = new MarkBean();
        mark.pageNum = ui.currentPage + 1;
        PhotoView p = ui.getPhotoView(ui.currentPage);
        // Only the current page is saved here; the marks are taken from its annotation layer
        // before the box is cleared.
        mark.marks = p.biaoZhu.save();
        p.setBoxNull();
        Log.i("main", "mark.pageNum  " + mark.pageNum);
        ui.tempSignList.put(mark.pageNum, mark);
        p.setMode(-1);
        activity.saveItemSign();
        // A checkSignIndex of -1 means no annotation tool was selected, so there is no radio
        // button to uncheck.
        if (ui.checkSignIndex != -1) {
            ((RadioButton) ui.rgBiaozhu.getChildAt(ui.checkSignIndex)).setChecked(false);
        }
        ValueAnimator vc = ValueAnimator.ofInt(ui.rlBiaozhuParams.height, UtilMethod.dipToPixel(activity, 0));
        vc.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                ui.rlBiaozhuParams.height = value;
                ui.rl_biaozhu.setLayoutParams(ui.rlBiaozhuParams);
                ui.signCloseParams.height = (int) (value / ((float) UtilMethod.dipToPixel(activity, 36)) * UtilMethod.dipToPixel(activity, 44));
                ui.iv_signClose.setLayoutParams(ui.signCloseParams);
            }
        });
        vc.setDuration(200).start();
        vc.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                ArrayList<Animator> sets = new ArrayList<>();
                ValueAnimator va = ValueAnimator.ofInt(ui.headListParams.height, UtilMethod.dipToPixel(activity, 48));
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Integer value = (Integer) animation.getAnimatedValue();
                        ui.headListParams.height = value;
                        ui.rl_Head.setLayoutParams(ui.headListParams);
                    }
                });
                sets.add(va);

                int isMargin;
                if (ui.mscreenType == 0) {
                    // Restored bottom margin is 118 dp in portrait and 48 dp in landscape; the
                    // head list returns to 48 dp in both.
                    isMargin = UtilMethod.dipToPixel(activity, 118);
                } else {
                    isMargin = UtilMethod.dipToPixel(activity, 48);
                }

                ValueAnimator vb = ValueAnimator.ofInt(ui.viewPagerParams.bottomMargin, isMargin);
                vb.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Integer value = (Integer) animation.getAnimatedValue();
                        ui.viewPagerParams.bottomMargin = value;
                        ui.viewPager.setLayoutParams(ui.viewPagerParams);
                    }
                });
                sets.add(vb);

                AnimatorSet set = new AnimatorSet();
                set.playTogether(sets);
                set.setDuration(250);
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The orientation's bottom bar is shown again only after the restore
                        // animation finishes, and in landscape the left colour strip comes back
                        // with it.
                        if (ui.mscreenType == 1) {
                            activity.findViewById(R.id.rl_land).setVisibility(View.VISIBLE);
                            ui.leftBottomColor.setVisibility(View.VISIBLE);
                        } else {
                            activity.findViewById(R.id.rl_port).setVisibility(View.VISIBLE);
                        }
                    }
                });
                set.start();
                // ui.dotInChange runs as soon as the restore animation starts.
                ui.dotInChange();
            }
        });
    }

    /**
     * 显示头像弹框
     */
    public void showCurrentHeadPop(View headView, WorkListBean.StudentItems _studentItems) {
        // Stores the head view and student. clickButton is the head view's top view, so recording
        // from the head bubble goes through it. isHeadPop is set later by the iv_head_edit and
        // iv_head_micro cases.
        clickView = headView;
        studentItem = _studentItems;
        clickButton = (AudioRecoderButton) headView.findViewById(R.id.top);
        // Dots here use GONE rather than INVISIBLE, and text is preloaded into fakeComment and
        // textComment the same way checkEvaluate does for items.
        if (!TextUtils.isEmpty(_studentItems.evaluateTxt)) {
            popHeadClickVeiw.findViewById(R.id.iv_dot_edit).setVisibility(View.VISIBLE);
            if (ui.mscreenType == 0) {
                fakeCommentParams.width = ScreenUtil.getMinLen(activity);
            } else {
                fakeCommentParams.width = UtilMethod.dipToPixel(activity, 310);
            }
            tempView.setLayoutParams(fakeCommentParams);
            fakeComment.setText(_studentItems.evaluateTxt);
            textComment.setText(_studentItems.evaluateTxt);
        } else {
            popHeadClickVeiw.findViewById(R.id.iv_dot_edit).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(_studentItems.evaluateAudioUrl)) {
            popHeadClickVeiw.findViewById(R.id.iv_dot_micro).setVisibility(View.VISIBLE);
        } else {
            popHeadClickVeiw.findViewById(R.id.iv_dot_micro).setVisibility(View.GONE);
        }
        // Shifts 22 dp left and 97 dp up so the bubble sits over the head view.
        popHeadClick.showAsDropDown(headView, -UtilMethod.dipToPixel(activity, 22), -UtilMethod.dipToPixel(activity, 97));
    }

    /**
     * 设置背景和录音时间
     */
    public void setPlayBg(int status) {
        // Resets the displayed time to the full duration of the current target. Status 0 shows the
        // play icon and enables delete and re-record. Any other status shows the suspend icon and
        // disables both.
        if (isHeadPop) {
            voiceTime.setText(TimeUtil.formatTimeS(studentItem.evaluateAudioDuration));
        } else {
            voiceTime.setText(TimeUtil.formatTimeS(subtopicItem.evaluateAudioDuration));
        }
        if (status == 0) {
            ivPlay.setBackgroundResource(R.drawable.py_work_btn_play);
            ivDel.setEnabled(true);
            ivRec.setEnabled(true);
        } else {
            ivPlay.setBackgroundResource(R.drawable.py_work_btn_suspend);
            ivDel.setEnabled(false);
            ivRec.setEnabled(false);
        }
    }

    /**
     * 降低时间
     */
    public void setTimeDown(int status) {
        // Counts down one second per call and never goes below 0. Starting from 3, three calls
        // show 2, 1 and 0, and later calls leave 0 on screen.
        if (timeDown > 0) {
            voiceTime.setText(TimeUtil.formatTimeS(--timeDown));
        }
    }

    public boolean hasEvaluate(WorkListBean.StudentItems studentItem) {
        // True when either a text or a voice comment is present; null and "" both count as
        // missing.
        if (TextUtils.isEmpty(studentItem.evaluateTxt) && TextUtils.isEmpty(studentItem.evaluateAudioUrl)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Copies tempComment into the current target. For a student it also updates the activity's
     * txtComment flag (only for the initial student), the head bubble icon and the list-screen
     * broadcast. For a sub-question it redraws the dots.
     */
    public void onTxtUpload() {
        if (isHeadPop) {
            studentItem.evaluateTxt = tempComment;
            if (studentItem.studentId.equals(activity.initStudentId)) {
                if (TextUtils.isEmpty(studentItem.evaluateTxt)) {
                    activity.txtComment = false;
                } else {
                    activity.txtComment = true;
                }
            }

            if (hasEvaluate(studentItem)) {
                ui.headHolder.ivComment.setVisibility(View.VISIBLE);
                ui.headHolder.ivComment.setImageResource(R.drawable.py_work_ico_bubble_right);
            } else {
                ui.headHolder.ivComment.setVisibility(View.INVISIBLE);
            }

            // The list screen is notified only when ui.lastMarkClass equals the current class
            // index. The broadcast carries ui.lastMarkPos and whether any comment remains.
            if (ui.lastMarkClass == ui.mDataManager.classIndex) {
                Intent intent = new Intent("com.ralrinex.yjy.mark.work.control.WorkListActivity");
                intent.putExtra("position", ui.lastMarkPos);
                intent.putExtra("isAdd", hasEvaluate(studentItem));
                activity.sendBroadcast(intent);
            }
        } else {
            subtopicItem.evaluateTxt = tempComment;
            upDate();
        }
    }

    /**
     * isDelete clears the URL and sets the duration to 0. Otherwise both are taken from
     * activity.upLoadResultBean, whose path and audio.duration must be filled in before this is
     * called.
     */
    public void onVoiceUpload(boolean isDelete) {

        if (isHeadPop) {
            if (isDelete) {
                studentItem.evaluateAudioUrl = "";
                studentItem.evaluateAudioDuration = 0;
            } else {
                studentItem.evaluateAudioUrl = activity.upLoadResultBean.path;
                studentItem.evaluateAudioDuration = activity.upLoadResultBean.audio.duration;
            }

            if (studentItem.studentId.equals(activity.initStudentId)) {
                if (TextUtils.isEmpty(studentItem.evaluateAudioUrl)) {
                    activity.voiceComment = false;
                } else {
                    activity.voiceComment = true;
                }
            }

            if (hasEvaluate(studentItem)) {
                ui.headHolder.ivComment.setVisibility(View.VISIBLE);
                ui.headHolder.ivComment.setImageResource(R.drawable.py_work_ico_bubble_right);
            } else {
                ui.headHolder.ivComment.setVisibility(View.INVISIBLE);
            }

            // Same list-screen broadcast as the text case, with ui.evaluatePos as the position.
            if (ui.lastMarkClass == ui.mDataManager.classIndex) {
                Intent intent = new Intent("com.ralrinex.yjy.mark.work.control.WorkListActivity");
                intent.putExtra("position", ui.evaluatePos);
                intent.putExtra("isAdd", hasEvaluate(studentItem));
                activity.sendBroadcast(intent);
            }
        } else {
            // The sub-question branch writes to ui.recordSubtopicItem, while upDate redraws the
            // dots from subtopicItem. The long-click handler in initTeLis points both at
            // ui.markSubItems.
            if (isDelete) {
                ui.recordSubtopicItem.evaluateAudioUrl = "";
                ui.recordSubtopicItem.evaluateAudioDuration = 0;
            } else {
                ui.recordSubtopicItem.evaluateAudioUrl = activity.upLoadResultBean.path;
                ui.recordSubtopicItem.evaluateAudioDuration = activity.upLoadResultBean.audio.duration;
            }
            upDate();
        }

    }

    /**
     * 连击阅卷
     */
    public void setClickView(View view, WorkStudentInfoBean.SubtopicItems subtopicItem, int index, boolean _isHorizonList) {
        // Sets the target directly for continuous marking and clears isHeadPop, so the following
        // actions apply to the sub-question.
        this.clickView = view;
        this.subtopicItem = subtopicItem;
        this.clickIndex = index;
        this.isHorizonList = _isHorizonList;
        this.isHeadPop = false;
    }

    public void upDate() {
        // Redraws the dot on clickView and on its copy, then on the matching entries of the lists
        // clickView does not cover.
        upDateComment(clickView);
        upDateComment(ui.copyViews.get(clickIndex).copyView);
        // For a horizontal-list tap, both scroll lists and the horizontal list of the other
        // orientation are refreshed. Otherwise both horizontal lists and the scroll list of the
        // other orientation are refreshed.
        if (isHorizonList) {
            upDateComment(ui.scroViewsLand.get(clickIndex));
            upDateComment(ui.scroViewsPort.get(clickIndex));
            if (ui.mscreenType == 0) {
                upDateComment(ui.ll_land_hList.getChildAt(clickIndex));
            } else {
                upDateComment(ui.ll_port_hList.getChildAt(clickIndex));
            }
        } else {
            upDateComment(ui.ll_land_hList.getChildAt(clickIndex));
            upDateComment(ui.ll_port_hList.getChildAt(clickIndex));
            if (ui.mscreenType == 0) {
                upDateComment(ui.scroViewsLand.get(clickIndex));
            } else {
                upDateComment(ui.scroViewsPort.get(clickIndex));
            }
        }
    }

    /**
     * 更新Item上小点信息
     */
    public void upDateComment(View view) {
        // Views without an iv_item_comment icon are skipped. markType 3, the code the wrong button
        // posts, switches the bubble to the wrong icon.
        ImageView iv = (ImageView) view.findViewById(R.id.iv_item_comment);
        if (iv != null) {
            if (ui.hasEvaluate(subtopicItem)) {
                iv.setVisibility(View.VISIBLE);
                if (subtopicItem.markType == 3) {
                    iv.setBackgroundResource(R.drawable.py_work_ico_bubble_wrong);
                } else {
                    iv.setBackgroundResource(R.drawable.py_work_ico_bubble_right);
                }
            } else {
                iv.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void onDestory() {

        // Recycles the title background, releases the media manager, drops the recorder dialog and
        // destroys only the current page's view.
        ui.titleBg.recycle();
        //如果播放，先暂停播放
        mMediaManager.destory();
        mRecorderDialog = null;
        if (ui.getPhotoView(ui.currentPage) != null) {
            ui.getPhotoView(ui.currentPage).destroy();
        }
    }

    /**
     * 播放或停止语音
     */
    public void playRecord() {
        // Toggles playback for the current target: a second tap stops it, and an empty URL does
        // nothing.
        String url;
        int time;
        if (isHeadPop) {
            url = studentItem.evaluateAudioUrl;
            time = studentItem.evaluateAudioDuration;
        } else {
            url = subtopicItem.evaluateAudioUrl;
            time = subtopicItem.evaluateAudioDuration;
        }
        if (!TextUtils.isEmpty(url)) {
            if (mMediaManager.isPlaying()) {
                mMediaManager.stop();
            } else {
                // The countdown is reset before each new playback so the popup shows the full
                // duration first.
                timeDown = isHeadPop ? studentItem.evaluateAudioDuration : subtopicItem.evaluateAudioDuration;
                mMediaManager.play(url, time);
            }
        }
    }

    public void initTeLis(int status) {
        // Runs only once. In teacher mode it uses iv_more and wires the all-right, half-right and
        // wrong buttons. Otherwise it uses iv_more_st and leaves markView alone.
        if (!isInit) {
            isInit = true;
            if (activity.isTeMark) {
                ui.markView.setVisibility(View.VISIBLE);
                btnMore = (AudioRecoderButton) activity.findViewById(R.id.iv_more);
                activity.findViewById(R.id.iv_allRight).setOnClickListener(this);
                activity.findViewById(R.id.iv_halfRight).setOnClickListener(this);
                activity.findViewById(R.id.iv_wrong).setOnClickListener(this);
                btnMore.setMore(true);
            } else {
                btnMore = (AudioRecoderButton) activity.findViewById(R.id.iv_more_st);
                btnMore.setVisibility(View.VISIBLE);
                btnMore.setMore(false);
            }

            // For homeWorkType 2, markView is shown only at status 2.
            if (activity.homeWorkType == 2) {
                if (status == 2) {
                    ui.markView.setVisibility(View.VISIBLE);
                } else {
                    ui.markView.setVisibility(View.INVISIBLE);
                }
            }

            // Runs after the homeWorkType check, so status 3 hides the button and markView in
            // every case.
            if (status == 3) {//已批阅时隐藏评语按钮
                btnMore.setVisibility(View.INVISIBLE);
                ui.markView.setVisibility(View.INVISIBLE);
            }

            btnMore.setOnClickListener(this);
            btnMore.setAudioFinishRecorderListener(activity);
            btnMore.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Long press targets ui.markSubItems at ui.markIndex in the current
                    // orientation's horizontal list. It sets recordSubtopicItem so that
                    // onVoiceUpload writes that same bean, then starts recording. Returning true
                    // consumes the press so onClick does not also run.
                    btnMore.isMore = true;
                    isHorizonList = true;
                    View view = ui.mscreenType == 0 ? ui.ll_port_hList.getChildAt(ui.markIndex) : ui.ll_land_hList.getChildAt(ui.markIndex);
                    setClickView(view, ui.markSubItems, ui.markIndex, true);
                    ui.isLongClick = true;
                    ui.recordSubtopicItem = ui.markSubItems;
                    btnMore.onLogClick(v, true, activity);
                    btnMore.isLeft = ui.markView.isLeftSide;
                    return true;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            /**
             * 标注小工具
             */
            case R.id.btn_delete://标注删除
                // Deletes on the current page only while the delete tool is selected.
                if (ui.iv_signDelete.isSelected()){
                    PhotoView p = ui.getPhotoView(ui.currentPage);
                    p.delete();
                }
                break;
            case R.id.iv_allRight://全对
                // isFastClick drops quick repeat taps, and ui.isMarkClick is set before posting so
                // further taps are ignored while it stays true. The mark codes are 1 all right, 2
                // half right and 3 wrong.
                if (UtilMethod.isFastClick() || ui.isMarkClick) {
                    break;
                } else {
                    ui.isMarkClick = true;
                    activity.postMarkType(ui.markSubItems.subtopicId, 1);
                }
                break;
            case R.id.iv_halfRight://半对
                if (UtilMethod.isFastClick() || ui.isMarkClick) {
                    break;
                } else {
                    ui.isMarkClick = true;
                    activity.postMarkType(ui.markSubItems.subtopicId, 2);
                }
                break;
            case R.id.iv_wrong://全错
                if (UtilMethod.isFastClick() || ui.isMarkClick) {
                    break;
                } else {
                    ui.isMarkClick = true;
                    activity.postMarkType(ui.markSubItems.subtopicId, 3);
                }
                break;


            /**
             * 标注长按弹框
             */

            case R.id.iv_signclose:
                closePageSignMenu();
                break;
            case R.id.iv_edit:
                // Clearing isHeadPop first makes the editor's dismiss post for the sub-question.
                // Empty text opens the editor after 200 ms; existing text shows the comment popup
                // first.
                isHeadPop = false;
                editTextWindow.edit.setText(subtopicItem.evaluateTxt);
                if (TextUtils.isEmpty(subtopicItem.evaluateTxt)) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showCommentDialog();
                        }
                    }, 200);
                } else {
                    showEditDialog(false);
                }
                // The choice bubble is closed right after the action is set up; its dismiss clears
                // ui.isScrollFalse.
                popExpandClick.dismiss();
                break;
            case R.id.iv_micro:
                isHeadPop = false;
                // No voice comment yet starts recording through clickButton; otherwise the voice
                // popup opens and plays the clip.
                if (TextUtils.isEmpty(subtopicItem.evaluateAudioUrl)) {
                    clickButton.onLogClick(clickButton, false, activity);
                } else {
                    showVoiceDialog(false);
                }
                popExpandClick.dismiss();
                break;
            case R.id.iv_play:
                // Also serves as pause: playRecord stops the clip if it is already playing.
                playRecord();
                break;
            case R.id.iv_answer:
                // The title is the topic name followed by the sort id in full-width brackets and
                // the suffix 题.
                SingleProblemActivity.launch(activity, topicName + "（" + subtopicItem.sortId + "）题", subtopicItem, topicId, activity.homeworkId);
                popExpandClick.dismiss();
                break;

            /**
             * 底部 评语 左上
             */

            case R.id.iv_voice_delete:
                if (isHeadPop) {
                    // Deletes the voice comment by posting empty text with 0 and -4, using id "0"
                    // for the student or the subtopic id otherwise.
                    activity.postEvaluate("0", "", 0, -4);
                } else {
                    activity.postEvaluate("" + subtopicItem.subtopicId, "", 0, -4);
                }
                popExpandClickMicro.dismiss();
                break;
            case R.id.iv_rePlay:
                // Re-records by starting a new recording through the same button; the popup closes
                // so its dismiss stops any playback.
                clickButton.onLogClick(clickButton, false, activity);
                popExpandClickMicro.dismiss();
                break;

            /**
             * 底部 评语 左下
             */

            case R.id.iv_textedit:
                // The text popup closes first, then the editor is loaded with the current target's
                // text and shown after 200 ms.
                popExpandClickEdit.dismiss();
                if (isHeadPop) {
                    editTextWindow.edit.setText(studentItem.evaluateTxt);
                } else {
                    editTextWindow.edit.setText(subtopicItem.evaluateTxt);
                }
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showCommentDialog();
                    }
                }, 200);
                break;
            case R.id.iv_textdelete:
                // tempComment is set to "" before posting, so onTxtUpload later stores an empty
                // comment.
                tempComment = "";
                if (isHeadPop) {
                    activity.postEvaluate("0", tempComment);
                } else {
                    activity.postEvaluate("" + subtopicItem.subtopicId, tempComment);
                }
                popExpandClickEdit.dismiss();
                break;


            /**
             * 头像点击
             */

            case R.id.iv_head_edit:
                // Student-level edit. isHeadPop true routes the editor's dismiss post to id "0"
                // with studentItem's text.
                isHeadPop = true;
                editTextWindow.edit.setText(studentItem.evaluateTxt);
                if (TextUtils.isEmpty(studentItem.evaluateTxt)) {
                    Handler handler2 = new Handler();
                    handler2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showCommentDialog();
                        }
                    }, 200);
                } else {
                    showEditDialog(false);
                }
                popHeadClick.dismiss();
                break;
            case R.id.iv_head_micro:
                isHeadPop = true;
                // Student-level voice: records through the head view's button when no clip exists,
                // otherwise plays it in the voice popup.
                if (TextUtils.isEmpty(studentItem.evaluateAudioUrl)) {
                    clickButton.onLogClick(clickButton, false, activity);
                } else {
                    showVoiceDialog(false);
                }
                popHeadClick.dismiss();
                break;


            /**
             * 点击右侧弹框
             */
            case R.id.iv_more_pagesign://标注
                openPageSignMenu();
                break;
            case R.id.iv_more_edit: //文字
                // Uses subtopicItem, which the iv_more tap set to ui.markSubItems through
                // setClickView. showEditDialog(true) docks the popup to the side.
                editTextWindow.edit.setText(subtopicItem.evaluateTxt);
                if (TextUtils.isEmpty(subtopicItem.evaluateTxt)) {
                    Handler handler2 = new Handler();
                    handler2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showCommentDialog();
                        }
                    }, 200);
                } else {
                    showEditDialog(true);
                }
                popMarkMore.dismiss();
                break;
            case R.id.iv_more_micro: //语音
                isHeadPop = false;
                // Checks ui.markSubItems directly and starts recording after 200 ms, once the side
                // menu has closed.
                if (TextUtils.isEmpty(ui.markSubItems.evaluateAudioUrl)) {
                    Handler handler3 = new Handler();
                    handler3.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickButton.onLogClick(clickButton, false, activity);
                        }
                    }, 200);
                } else {
                    showVoiceDialog(true);
                }
                popMarkMore.dismiss();
                break;
            case R.id.iv_more_answer://答案
                // Same answer screen as iv_answer, built from ui.markSubItems.
                SingleProblemActivity.launch(activity, topicName + "（" + activity.ui.markSubItems.sortId + "）题", activity.ui.markSubItems, topicId, activity.homeworkId);
                popMarkMore.dismiss();
                break;


            case R.id.iv_more://语音
            case R.id.iv_more_st://语音
                isHeadPop = false;
                btnMore.isMore = true;
                btnMore.isLeft = ui.markView.isLeftSide;
                // The tapped more button becomes clickButton, so a recording started from the side
                // menu goes through it.
                clickButton = (AudioRecoderButton) v;
                View view = ui.mscreenType == 0 ? ui.ll_port_hList.getChildAt(ui.markIndex) : ui.ll_land_hList.getChildAt(ui.markIndex);
                this.isHorizonList = true;
                setClickView(view, ui.markSubItems, ui.markIndex, true);
                // A left-side markView puts the menu 44 dp to the right with the left arrow.
                // Otherwise it sits 202 dp to the left with the right arrow. Both are lifted 48
                // dp.
                if (activity.ui.markView.isLeftSide) {
                    popMarkMoreView.findViewById(R.id.iv_more_right).setVisibility(View.GONE);
                    popMarkMoreView.findViewById(R.id.iv_more_left).setVisibility(View.VISIBLE);
                    popMarkMore.showAsDropDown(v, UtilMethod.dipToPixel(activity, 44), -UtilMethod.dipToPixel(activity, 48));
                } else {
                    popMarkMoreView.findViewById(R.id.iv_more_left).setVisibility(View.GONE);
                    popMarkMoreView.findViewById(R.id.iv_more_right).setVisibility(View.VISIBLE);
                    popMarkMore.showAsDropDown(v, -UtilMethod.dipToPixel(activity, 202), -UtilMethod.dipToPixel(activity, 48));
                }

                // These calls use String.isEmpty directly, so evaluateTxt and evaluateAudioUrl of
                // ui.markSubItems must be non-null here, unlike the TextUtils checks elsewhere.
                if (ui.markSubItems.evaluateTxt.isEmpty()) {
                    popMarkMoreView.findViewById(R.id.iv_dot_edit).setVisibility(View.GONE);
                } else {
                    popMarkMoreView.findViewById(R.id.iv_dot_edit).setVisibility(View.VISIBLE);
                }

                if (ui.markSubItems.evaluateAudioUrl.isEmpty()) {
                    popMarkMoreView.findViewById(R.id.iv_dot_micro).setVisibility(View.GONE);
                } else {
                    popMarkMoreView.findViewById(R.id.iv_dot_micro).setVisibility(View.VISIBLE);
                }
                break;
        }
    }

}
