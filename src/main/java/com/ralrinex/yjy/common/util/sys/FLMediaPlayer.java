/*
 * Plays one audio file at a time through a MediaPlayer that is created on each play call and
 * released on stop, error or completion. The playing and pause flags track the state: pause sets
 * both flags true, and start clears pause. An optional AudioListener gets the duration, a failure
 * or the end of playback.
 */
package com.ralrinex.yjy.common.util.sys;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 播放音频类
 */
public class FLMediaPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener {
	private MediaPlayer mMediaPlayer;
	private boolean playing = false;
	private boolean pause = false;
	private Object tag;
	private FLMediaPlayer.AudioListener mAudioLengthListener;
	private AudioManager am;
	
	public boolean isPlaying() {
		return playing;
	}
	
	public boolean isPause() {
		return pause;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public boolean play(String daAudioPath) {
		if (mMediaPlayer != null) {
			// Releases any earlier player, so starting a new file cuts off the previous one.
			mMediaPlayer.release();
		}
		try {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setLooping(false);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setDataSource(daAudioPath);
			// prepare() is synchronous, so start() runs only once the source is ready or an
			// exception has been thrown.
			mMediaPlayer.prepare();
			mMediaPlayer.start();
			playing = true;
			pause = false;
			return true;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// When setup fails, the half-built player is released and both flags are cleared, so
		// isPlaying reports false.
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		playing = false;
		pause = false;
		return false;
	}
	
	public void stop() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
			playing = false;
			pause = false;
		}
	}
	
	public void start() {
		if (mMediaPlayer != null) {
			mMediaPlayer.start();
			pause = false;
			playing = true;
		}
	}
	
	public void pause() {
		if (mMediaPlayer != null) {
			try {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.pause();
					pause = true;
					// playing stays true while paused; callers tell paused from playing by
					// isPause.
					playing = true;
				}
			} catch (Exception e) {
			}
		}
	}

	public MediaPlayer getmMediaPlayer() {
		return mMediaPlayer;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mAudioLengthListener != null) {
			mAudioLengthListener.AudioFilePlayMillisecTime(mp.getDuration());
		}

	}
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mMediaPlayer.stop();
		mMediaPlayer.release();
		mMediaPlayer = null;
		playing = false;
		pause = false;
		if (mAudioLengthListener != null) {
			mAudioLengthListener.AduioFilePlayFail();
		}
		// Returning false makes MediaPlayer also call onCompletion. mMediaPlayer is already null
		// by then, so the null check there skips a second release and AudioFilePlayOver.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
			playing = false;
			pause = false;
			if (mAudioLengthListener != null) {
				mAudioLengthListener.AudioFilePlayOver();
			}
		}
	}
	
	public interface AudioListener {

		void AudioFilePlayMillisecTime(long millister);

		void AduioFilePlayFail();

		void AudioFilePlayOver();
	}

	public void setOnAudioLenthListener(
			FLMediaPlayer.AudioListener m) {
		mAudioLengthListener = m;
	}


}
