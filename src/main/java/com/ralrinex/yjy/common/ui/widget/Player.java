/*
 * Plays audio from a URL through one MediaPlayer and reports the playback position once per
 * second. A Timer ticks every 1000 ms on its own thread. While the player is playing and not
 * paused, each tick posts to a Handler, which reads the position and passes whole seconds to the
 * listener. Completion is reported as (0, true). playUrl resets the player and prepares it
 * asynchronously, and onPrepared starts playback. mIfPlay and mPauseClick decide whether
 * continueplay seeks and resumes or reloads the URL.
 */
package com.ralrinex.yjy.common.ui.widget;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class Player implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    private Timer mTimer = new Timer();
    private int mCurrentProgress;
    public MediaPlayer mediaPlayer;
    private boolean mIfPlay = false;//当前是否已经在正常播放
    private OnAudioPlayPositionListener onAudioPlayListener;
    public Player() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
        } catch (Exception e) {
            Log.e("gj", "error", e);
        }
        // Scheduled even if creating the player failed; the task checks for null before using it.
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            // Same monitor as releasePlay, so the player cannot be released and nulled between the
            // null check and isPlaying.
            synchronized (Player.this) {
                if (mediaPlayer == null) {
                    return;
                }
                if (!mPauseClick && mediaPlayer.isPlaying()) {
                    handleProgress.sendEmptyMessage(0);
                }
            }
        }
    };
    /**
     * The no-argument constructor binds this handler to the Looper of the thread that constructs
     * Player, so listener callbacks run on that thread.
     */
    Handler handleProgress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) { //进度条准备中易出错，有可能竟然是等于0.
                float position = mediaPlayer.getCurrentPosition();
                float duration = mediaPlayer.getDuration();
                if (duration > 0) {
                    // Float division, then truncation: 37999 ms gives 37.
                    mCurrentProgress = (int) (position / 1000);
                    if(onAudioPlayListener != null) {
                        onAudioPlayListener.onAudioPlayPositionListener(mCurrentProgress, false);
                    }
                }
            }
        }
    };

    public void setOnAudioPlayPositionListener(OnAudioPlayPositionListener mOnPositiveListener){
        this.onAudioPlayListener = mOnPositiveListener;
    }

    private boolean mPauseClick = false;
    // 恢复播放 //second记录的是暂停时音乐播放的位置
    public void continueplay(String videoUrl, final int second) {
        mPauseClick = false;
        if (mIfPlay) { //如果 当前的播放器 状态是 暂停的状态
            if (second > 0) { //当前的音乐播放位置 大于0
                mCurrentProgress = second; //更新音乐进度 进度
            }
            // When second is 0 or less, the stored progress is used; for example, progress 37
            // seeks to 37000 ms.
            mediaPlayer.seekTo(mCurrentProgress * 1000); // 试图 从更新的 位置开始播放
            mediaPlayer.start();
        } else { //如果 当前播放器 状态是 非播放的状态
            mIfPlay = true; //设置当前的播放器状态为播放
            playUrl(videoUrl);
        }
    }

    public interface OnAudioPlayPositionListener {
        void onAudioPlayPositionListener(int progress, boolean isCompleted);
    }

    // 播放指定路径的音乐
    public void playUrl(String videoUrl) {
        // Cleared first so that if any step below throws, mIfPlay stays false and the next
        // continueplay reloads the URL.
        mIfPlay = false;
        try {
            // reset returns the player to the idle state, which setDataSource needs when the
            // player has been used before.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(videoUrl);
            mediaPlayer.prepareAsync();
            mIfPlay = true;
            mPauseClick = false;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int getProgress() {// 播放第几秒
        return mCurrentProgress;
    }

    public void setProgress(int progress) {// 播放第几秒
        this.mCurrentProgress = progress;
    }

    // 播放音乐 暂停
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mPauseClick = true;
        }
    }
    // 停止播放
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // A stopped MediaPlayer must be prepared again before start, so clearing mIfPlay sends
            // the next continueplay through playUrl.
            mIfPlay = false;
        }
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        Log.e("mediaPlayer", "onCompletion");
        if(onAudioPlayListener != null){
            onAudioPlayListener.onAudioPlayPositionListener(0, true);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();

    }

    @Override
    public void onBufferingUpdate(MediaPlayer arg0, int bufferingProgress) {
    }

    public synchronized void releasePlay() {
        // Cancelled under the same lock the timer task takes, and the null set below is what the
        // task and the handler check.
        mTimer.cancel();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
