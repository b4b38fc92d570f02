/*
 * Plays a voice comment from a URL with at most one MediaPlayer at a time and reports progress to
 * the screen through the supplied Handler. play releases any earlier player and prepares the new
 * one asynchronously behind the progress dialog; onPrepared then starts playback and the
 * one-second tick. Completion, error and stop all go through stop, which releases the player and
 * posts the end message. onPause and resume pause and restart both the player and the tick.
 */
package com.ralrinex.yjy.mark.main.utils;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralrinex.yjy.common.ui.dialog.HttpProgressDialog;

import java.io.IOException;

/**
 * 语音评语播放
 * 通过handler通知界面：what=1 播放中每秒一次（倒计时），what=2 obj=1开始播放/0播放结束
 */
public class MediaManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
    private Activity activity;
    private HttpProgressDialog progressDialog;
    private Handler handler;
    private MediaPlayer mPlayer;
    private String recSrc;
    private boolean isPlaying;
    private boolean isPause;

    /**
     * Posts message 1 and re-posts itself every second. It keeps running until removeCallbacks is
     * called, which stop, onPause and destory do.
     */
    private Runnable timeTask = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(1);
            handler.postDelayed(this, 1000);
        }
    };

    public MediaManager(Activity activity, HttpProgressDialog progressDialog, Handler handler) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.handler = handler;
    }

    /**
     * 设置要播放的语音地址，已加载的其它语音被释放
     */
    public void loadRecSrc(String src) {
        // Loading a different source while a player exists stops that player first; loading the
        // same source keeps it.
        if (mPlayer != null && !src.equals(recSrc)) {
            stop();
        }
        recSrc = src;
    }

    /**
     * 播放网络语音，duration为时长（秒），加载时显示进度框
     */
    public void play(String url, int duration) {
        // Calling stop before creating the new player keeps a single MediaPlayer, and the screen
        // gets an end message for the previous one.
        stop();
        recSrc = url;
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnErrorListener(this);
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
            // isPlaying is set before preparation finishes. onPrepared starts playback only while
            // it is still true, and release clears it.
            isPlaying = true;
            progressDialog.show();
        } catch (IOException e) {
            e.printStackTrace();
            // On a bad data source the player is released without posting message 2.
            release();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (isPlaying) {
            mp.start();
            handler.sendMessage(Message.obtain(handler, 2, 1));
            handler.postDelayed(timeTask, 1000);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stop();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Toast.makeText(activity, "语音播放失败", Toast.LENGTH_SHORT).show();
        stop();
        // Returning true marks the error as handled, so the player does not also call
        // onCompletion.
        return true;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * 停止播放并通知界面
     */
    public void stop() {
        handler.removeCallbacks(timeTask);
        if (mPlayer != null) {
            release();
            // The end message is sent only if a player existed, so repeated stop calls notify
            // once.
            handler.sendMessage(Message.obtain(handler, 2, 0));
        }
    }

    //界面暂停时暂停播放
    public void onPause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            handler.removeCallbacks(timeTask);
            isPause = true;
        }
    }

    //继续被暂停的播放
    public void resume() {
        if (mPlayer != null && isPause) {
            mPlayer.start();
            handler.postDelayed(timeTask, 1000);
            isPause = false;
        }
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        isPlaying = false;
        isPause = false;
    }

    public void destory() {
        handler.removeCallbacks(timeTask);
        release();
    }
}
