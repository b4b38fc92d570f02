/*
 * Full-width popup that shows scrollable review text and can play an attached voice clip through
 * FLMediaPlayer. Tapping the speaker starts playback; when the player reports playing time the
 * speaker is swapped for a looping animation, and tapping the animation stops both. A
 * ScreenListener stops playback when the screen turns off. Dismissing stops the animation and
 * player, unregisters the screen listener and notifies the dismiss listener. Playback needs
 * setPopText(text, url) with a non-empty url; the one-argument form hides the voice controls.
 */
package com.ralrinex.yjy.mark.work.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;
import com.ralrinex.yjy.common.util.sys.FLMediaPlayer;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.work.control.WeekExerProbDetailActivity;

public class MarkTestVoiceDialog extends PopupWindow implements View.OnClickListener, FLMediaPlayer.AudioListener, ScreenListener.ScreenStateListener{

	private Context mContext;

	private TextViewForLanTingHei reviews_voice_tv;
	private ImageView mark_reviews_voice;
	private ImageView mark_reviews_voice_animation;
	private ImageView mark_mreviews_voice_return;
	private String url = "";
	private AnimationDrawable animation_reviews_voice;
	private int screenHHalf;
	public FLMediaPlayer player;
	private OnPopupDismissListener onPopupDismissListener;
	
	private ScreenListener screenListener;

	/**
	 * Screen listening begins at construction and lasts until dismiss, whether or not the popup is
	 * ever shown.
	 */
	public MarkTestVoiceDialog(Context context) {
		super(context);
		mContext = context;
		player = new FLMediaPlayer();
		player.setOnAudioLenthListener(this);
		
		screenListener = new ScreenListener(context);
		screenListener.begin(this);

		View v = setCustomDialog(context);
		setContentView(v);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);

		setAnimationStyle(R.style.mark_test_detail_neo_dialog);
		// The 0xffffff literal has zero alpha, so the background is fully transparent.
		ColorDrawable drawable = new ColorDrawable(0xffffff);
		setBackgroundDrawable(drawable);

		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				if (onPopupDismissListener != null){
					onPopupDismissListener.onDismiss();
				}
				animation_reviews_voice.stop();
				mark_reviews_voice.setVisibility(View.VISIBLE);
				mark_reviews_voice_animation.setVisibility(View.GONE);
				player.stop();
				
				if (screenListener != null) {
					screenListener.unregisterListener();
				}
			}
		});
	}

	private View setCustomDialog(Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout.mark_test_voice_dialog, null);
		// Half the screen height becomes the text's maximum height; longer text scrolls inside the
		// view.
		screenHHalf = getScreenH(context) / 2;
		init(v);
		return v;
	}

	private void init(View v) {
		reviews_voice_tv = (TextViewForLanTingHei) v.findViewById(R.id.reviews_voice_tv);
		reviews_voice_tv.setMaxHeight(screenHHalf);
		reviews_voice_tv.setMovementMethod(new ScrollingMovementMethod());
		mark_reviews_voice = (ImageView) v.findViewById(R.id.mark_reviews_voice);
		mark_reviews_voice_animation = (ImageView) v.findViewById(R.id.mark_reviews_voice_animation);
		mark_mreviews_voice_return = (ImageView) v.findViewById(R.id.mark_mreviews_voice_return);
		mark_mreviews_voice_return.setOnClickListener(this);
		mark_reviews_voice.setOnClickListener(this);
		mark_reviews_voice_animation.setOnClickListener(this);
		setAnimation();
	}

	/**
	 * Stores the url used by the speaker tap and leaves the current visibility of the voice icons
	 * unchanged.
	 */
	public void setPopText(String text, String url) {
		this.url = url;
		reviews_voice_tv.setText(text);
	}
	
	/**
	 * Hides both voice icons but leaves url as it was.
	 */
	public void setPopText(String text) {
		reviews_voice_tv.setText(text);
		mark_reviews_voice.setVisibility(View.GONE);
		mark_reviews_voice_animation.setVisibility(View.GONE);
	}

	private int getScreenH(Context context) {
		return UtilMethod.getScreenHeight(context);
	}

	private void setAnimation() {
		mark_reviews_voice_animation.setBackgroundResource(R.drawable.mark_test_loading);
		animation_reviews_voice = (AnimationDrawable) mark_reviews_voice_animation.getBackground();
	}

	/**
	 * Resets only the icons and animation; the player itself is not stopped here.
	 */
	public void stopReviewsVoiceAnim() {
		if (!UtilMethod.isNull(url)) {
			animation_reviews_voice.stop();
			mark_reviews_voice.setVisibility(View.VISIBLE);
			mark_reviews_voice_animation.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mark_reviews_voice:
			if (!UtilMethod.isNull(url)) {
				// The isPlaying check keeps repeated taps from restarting the clip. The host
				// activity is then asked to stop its own main topic audio.
				if(!player.isPlaying()){
					player.play(url);
				}
				if(mContext instanceof WeekExerProbDetailActivity){
					((WeekExerProbDetailActivity)mContext).stopTopicMainVoice();
				}
			}
			break;
		case R.id.mark_reviews_voice_animation:
			if (player != null && animation_reviews_voice != null) {
				player.stop();
				animation_reviews_voice.stop();
				mark_reviews_voice.setVisibility(View.VISIBLE);
				mark_reviews_voice_animation.setVisibility(View.GONE);
			}
			break;
		case R.id.mark_mreviews_voice_return:
			dismiss();
			break;
		}
	}

	@Override
	public void AudioFilePlayMillisecTime(long milliSecond) {
		mark_reviews_voice.setVisibility(View.GONE);
		mark_reviews_voice_animation.setVisibility(View.VISIBLE);
		animation_reviews_voice.start();
	}

	@Override
	public void AudioFilePlayOver() {
		if (animation_reviews_voice != null) {
			animation_reviews_voice.stop();
		}
		if (mark_reviews_voice != null) {
			mark_reviews_voice.setVisibility(View.VISIBLE);
		}
		if (mark_reviews_voice_animation != null) {
			mark_reviews_voice_animation.setVisibility(View.GONE);
		}
		if (player != null) {
			player.stop();
		}
	}

	@Override
	public void AduioFilePlayFail() {
		if (animation_reviews_voice != null) {
			animation_reviews_voice.stop();
		}
		if (mark_reviews_voice != null) {
			mark_reviews_voice.setVisibility(View.VISIBLE);
		}
		if (mark_reviews_voice_animation != null) {
			mark_reviews_voice_animation.setVisibility(View.GONE);
		}
		ToastDialog.getInstance(mContext).show("播放异常，请检查您的网络.");
	}

	@Override
	public void onScreenOn() {
		
	}

	@Override
	public void onScreenOff() {
		
		// Acts only while audio is playing, so turning the screen off when idle changes nothing.
		if (player != null && animation_reviews_voice != null && player.isPlaying()) {
			animation_reviews_voice.stop();
			mark_reviews_voice.setVisibility(View.VISIBLE);
			mark_reviews_voice_animation.setVisibility(View.GONE);
			player.stop();
		}
	}

	@Override
	public void onUserPresent() {
		
	}
	
	public void setOnPopupDismissListener(
			OnPopupDismissListener onPopupDismissListener) {
		this.onPopupDismissListener = onPopupDismissListener;
	}

	public interface OnPopupDismissListener{
		public void onDismiss();
	}
}
