/*
 * Voice recording control that records to a shared MP3 file, shows a level popup and reports the
 * finished file to a listener. A permission request leads to rec, which starts the recorder and
 * posts a prepared message. The handler then shows the popup, sets isRecording and starts a
 * background thread that ticks every 100 ms, asking for level updates and stopping after about 120
 * seconds. Touch moves switch between the recording and cancel states, and lifting the finger or
 * clicking the popup ends the take in onActionUp, which discards short or cancelled takes. reset
 * returns every flag to idle.
 */
package com.ralrinex.yjy.mark.work.widget;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.controler.PermissionsResultListener;
import com.ralrinex.yjy.mark.work.ui.WorkMarkUi;
import com.ralrinex.yjy.mark.work.util.RecorderDialog;
import com.ralrinex.yjy.mark.work.util.RecorderManager;

import java.io.File;
import java.io.IOException;

public class AudioRecoderButton extends RelativeLayout{

    private static final int STATE_RECORDER_NORMAL =1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL =3;
    /**
     * Static, so this flag is shared by every button instance; rec sets it and reset clears it,
     * and ACTION_UP uses it to tell whether a recording is pending.
     */
    private static boolean mReady;
    private RecorderDialog recorderDialog;
    private Context mContext;
    private int mCurState = STATE_RECORDER_NORMAL;
    /**
     * Written on the UI thread and read by the polling thread, hence volatile; the polling loop
     * runs only while it is true.
     */
    private volatile boolean isRecording = false;
    private static final int DISANCE_Y_CANCEL = 50;
    private static final int MSG_AUDIO_PREPARED = 16;
    private static final int MSG_AUDIO_CHANGED = 17;
    private static final int MSG_AUDIO_DIMISS = 18;
    public RecorderManager mp3Recorder;
    public boolean isLongClick;
    public boolean isClickMode;
    public WorkMarkView mParentView;

    private boolean isTimeOut;
    /**
     * Elapsed seconds, advanced by 0.1 per 100 ms tick on the polling thread and read on the UI
     * thread.
     */
    private volatile float mTime;

    public boolean isMoreBtn;
    public boolean isTeMode;
    public boolean isMore;//是否显示最上面一排的图标
    public boolean isLeft;//当左右都不够显示时，显示在左边，只针对更多按钮

    public AudioRecoderButton(Context context) {
        this(context, null);
    }

    public void setMore(boolean isMe){
        isMoreBtn = true;
        isTeMode = isMe;
        if (isMe){
            // The parent is cast to WorkMarkView, so in teacher mode this button must sit directly
            // inside one.
            mParentView = (WorkMarkView)getParent();
        }
    }

    public AudioRecoderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        recorderDialog = RecorderDialog.getInstance(getContext());
        String dir = Environment.getExternalStorageDirectory() + "/yjy_recorder_audios";
        mp3Recorder = RecorderManager.getInstance(dir);
        // When the popup closes, page scrolling and touch are re-enabled; for a recording not
        // started by long press, closing also stops the recorder and resets.
        recorderDialog.popLongPress.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WorkMarkUi.isScrollFalse = false;
                WorkMarkUi.mLayout.setTouchEnabled(true);
                isRecording = false;
                if (!isLongClick){
                    mp3Recorder.stop();
                    reset();
                }
            }
        });
    }

    public File getFile(){
        // Same path as the constructor's directory plus test.mp3; any existing file there is
        // deleted first.
        File audioFile = new File(Environment.getExternalStorageDirectory(), "/yjy_recorder_audios/test.mp3");
        if(audioFile.exists()){
            audioFile.delete();
        }
        return audioFile;
    }

    public void onLogClick(final View v, final boolean _isLongClick, final BaseActivity activity){
        final String[] permissions={Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO};
        activity.performRequestPermissions("录音权限",permissions, 0, new PermissionsResultListener() {
            @Override
            public void onPermissionGranted() {
                // In teacher mode a more button does not record while its parent view is being
                // dragged; in every other case a grant leads straight to rec.
                if (isMoreBtn){
                    if (isTeMode){
                        if (!mParentView.isMove){
                            rec(_isLongClick,v);
                        }
                    }else {
                        rec(_isLongClick,v);
                    }
                }else {
                    rec(_isLongClick,v);
                }
            }
            @Override
            public void onPermissionDenied() {
                activity.showRationaleDialog(permissions);
            }
        });
    }

    public void rec(boolean _isLongClick,View v){
        isLongClick = _isLongClick;
        // Set first so a finger-up goes to onActionUp instead of the plain reset branch.
        mReady = true;
        try {
            if (mp3Recorder==null){
                mp3Recorder = RecorderManager.getInstance(getFile());
            }
            // The previous take is removed so the shared file holds only this one. If start throws
            // IOException, no prepared message is sent, so no popup or polling thread appears and
            // mReady stays true.
            mp3Recorder.deleteRecordFile();
            mp3Recorder.start();
            if (!isLongClick){
                recorderDialog.setOnClickLis(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isClickMode = true;
                        // Forcing the recording state stops a click-ended take from being treated
                        // as cancelled.
                        mCurState = STATE_RECORDING;
                        onActionUp();
                    }
                });
            }
            mHandler.sendMessage(Message.obtain(mHandler, MSG_AUDIO_PREPARED,v));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Built without a Looper argument, so messages run on the thread that constructs the view; the
     * polling thread uses it to hand UI work back.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_AUDIO_PREPARED:
                    Log.i("main","isMore = "+isMore +" isLeft= "+ isLeft);
                    recorderDialog.setBackground(isMore, isLeft);
                    recorderDialog.showVoicePop((View) msg.obj, isMore, isLeft);
                    // Time and flags are reset before isRecording is set and the thread started,
                    // because the loop exits at once while isRecording is false.
                    mTime = 0.0f;
                    isTimeOut = false;
                    isRecording = true;
                    new Thread(mGetVoiceLeveelRunnable).start();
                    break;
                case MSG_AUDIO_CHANGED:
                    recorderDialog.updateVoiceLevel(mp3Recorder.getVoiceLevel());
                    break;
                case MSG_AUDIO_DIMISS:
                    WorkMarkUi.isScrollFalse = false;
                    recorderDialog.dimissDialog();
                    break;
                default:
                    break;
            }
        };
    };

    public Runnable mGetVoiceLeveelRunnable = new Runnable() {
        @Override
        public void run() {
            while (isRecording) {
                try {
                    Thread.sleep(100);
                    mTime += 0.1f;
                    // 30*4 is 120 seconds, about 1200 ticks of 100 ms. The stop is posted to the
                    // handler thread, which re-checks isRecording since the finger may already
                    // have ended the take; the loop then breaks so no further ticks are counted.
                    if (mTime > 30*4){
                        isTimeOut = true;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isRecording) {
                                    return;
                                }
                                mp3Recorder.stop();
                                mHandler.sendEmptyMessage(MSG_AUDIO_DIMISS);
                                if (mListener != null ) {
                                    mListener.onFinish(mTime ,mp3Recorder.getRecordFilePath());
                                }
                                reset();
                            }
                        });
                        break;
                    }else {
                        // 通过handler来发送消息给主线程,使其通过音量大小改变提示图片
                        mHandler.sendEmptyMessage(MSG_AUDIO_CHANGED);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private AudioFinishRecorderListener mListener;

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener){
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action){
            case MotionEvent.ACTION_MOVE:
                if (isRecording){
                    if (wantToCancel(x,y)){
                        changeState(STATE_WANT_TO_CANCEL);
                    }else {
                        changeState(STATE_RECORDING);
                    }
                }else {
                    if (isMoreBtn){//区别是否是更多按钮
                        if (isTeMode) {//区别是否处于教师模式
                            if (mParentView == null){
                                mParentView = (WorkMarkView)getParent();
                            }
                            // While idle in teacher mode, moves go to the parent so the button can
                            // be dragged; the parent is looked up here if setMore did not cache
                            // it.
                            return  mParentView.onTouchEvent(event);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isMoreBtn){
                    if (isTeMode){
                        // If the parent is dragging, the gesture ends as a drag: the pressed look
                        // is cleared and the event is handed to the parent without touching the
                        // recording.
                        if (mParentView.isMove){
                            Log.i("main","ACTION_UP  ");
                            this.setPressed(false);
                            return mParentView.onTouchEvent(event);
                        }
                    }
                }
                // With no recording pending, only the state is cleared.
                if (!mReady){
                    reset();
                    return super.onTouchEvent(event);
                }else {
                    onActionUp();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void onActionUp() {
        Log.i("main","isRecording:==  "+isRecording +" mTime  "+mTime);
        // A take under 0.6 s, or a lift before the prepared message set isRecording, shows the
        // too-short prompt and dismisses the popup a second later; the file is stopped but not
        // reported.
        if (!isRecording || mTime < 0.6f){ // 时间过短
            Log.i("main","录音时间过短");
            recorderDialog.tooShort();
            mp3Recorder.stop();
            mHandler.sendEmptyMessageDelayed(MSG_AUDIO_DIMISS, 1000);
        }else {
            // A normal end stops the recorder before reporting, so the listener gets a finished
            // file and its length in seconds; a cancel stops it without reporting.
            if (mCurState != STATE_WANT_TO_CANCEL){
                Log.i("main","正常录制");
                mp3Recorder.stop();
                WorkMarkUi.isScrollFalse = false;
                recorderDialog.dimissDialog();
                if (mListener != null) {
                    Log.i("main","onFinish==start");
                    mListener.onFinish(mTime, mp3Recorder.getRecordFilePath());
                }
            }else if (mCurState == STATE_WANT_TO_CANCEL){
                System.out.println("取消了");
                WorkMarkUi.isScrollFalse = false;
                recorderDialog.dimissDialog();
                mp3Recorder.stop();
            }
        }
        reset();
    }

    private void reset() {
        isRecording = false;
        isTimeOut = false;
        mReady = false;
        mTime = 0;
        mCurState = STATE_RECORDER_NORMAL;
    }

    private boolean wantToCancel(int x, int y) {
        // Cancels when the finger leaves the width or goes more than 50 px above or below the
        // button; with a height of 100, y 151 cancels and y 150 does not.
        if (x < 0 || x > getWidth()){
            return true;
        }
        // 超过按钮的高度
        if (y < -DISANCE_Y_CANCEL || y > getHeight() + DISANCE_Y_CANCEL){
            return true;
        }
        return false;
    }

    private void changeState(int state) {
        // Acts only on a real change, so repeated move events do not repeat toasts or dialog
        // updates.
        if (mCurState != state){
            mCurState = state;
            switch (state) {
                case STATE_RECORDER_NORMAL:
                    Toast.makeText(mContext, "按住说话", Toast.LENGTH_SHORT).show();
                    break;
                case STATE_RECORDING:
                    if (isRecording){
                        recorderDialog.recording();
                    }
                    break;
                case STATE_WANT_TO_CANCEL:
                    Toast.makeText(mContext, "手指在外松开，取消录音", Toast.LENGTH_SHORT).show();
                    recorderDialog.wantToCancel();
                    break;
            }
        }
    }

    /**
     * 录音完成后的回调
     *
     */
    public interface AudioFinishRecorderListener {
        /**
         * 录音完成后的回调
         *
         * @param seconds
         *            录音时长
         * @param filePath
         *            录音路径
         */
        public void onFinish(float seconds, String filePath);
    }
}
