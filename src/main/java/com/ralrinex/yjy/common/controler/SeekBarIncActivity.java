/*
 * Presents a five-step slider in a panel that slides up from the bottom, used to pick a level from
 * -2 to 2. Once the window has focus, onWindowFocusChanged reads the X of the five point views,
 * the dot width and half a segment width, then restores the saved "set_text_size" level once.
 * Touches on the dot container snap the dot to the nearest zone's point through setQuanWeizhi,
 * which stores the level in shared preferences and broadcasts it under the caller's key and
 * action. The return and confirm buttons both slide the panel down, and the activity finishes when
 * that animation ends.
 */
package com.ralrinex.yjy.common.controler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class SeekBarIncActivity extends Activity {
	private RelativeLayout text_size_rl;// 背景、弹出列表
	private ImageButton mark_dialog_setbar_return;
	private Button text_onClik;
	/**
	 * 线上各位置点的X轴位置
	 */
	private int c_x_0, c_x_1, c_x_2, c_x_3, c_x_4;
	private int quan_c_w;// 圆点宽
	private int lin_wid;// 线宽度的一半
	private ImageView v_quan_iv;
	private String key, addAction;
	private boolean click = true;// 防止多次点击

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inc_seekbar);

		// Forces the window to fill the screen whatever size the theme would give it.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mark_dialog_setbar_return = (ImageButton) findViewById(R.id.mark_dialog_setbar_return);
		text_size_rl = (RelativeLayout) findViewById(R.id.text_size_rl);
		text_onClik = (Button) findViewById(R.id.text_onClik);
		openAnimation(text_size_rl);
		//圆点拖动监听
		findViewById(R.id.v_quan_ll).setOnTouchListener(
				new quan_ll_touchListener());
		mark_dialog_setbar_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeAnimation(text_size_rl);
			}
		});
		// key names the int extra and addAction the broadcast action used by setCatReaer; both
		// come from launch.
		key = getIntent().getStringExtra("key");
		addAction = getIntent().getStringExtra("action");

		text_onClik.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is cleared on the first tap and not set again, so a second tap during
				// the slide-out cannot start another close animation.
				if (click) {
					click = false;
					closeAnimation(text_size_rl);
				}
			}
		});

	}

	private void openAnimation(View view) {
		Log.i("main", "=====openAnimation  ");
		// A start Y of 1.0 relative to self means the view begins one full own height below its
		// place and rises to 0 over 400 ms.
		AnimationSet mAnimationSet = new AnimationSet(true);
		// 创建位移动画
		TranslateAnimation mTranslateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mTranslateAnimation.setDuration(400);
		mAnimationSet.addAnimation(mTranslateAnimation);
		view.startAnimation(mAnimationSet);
	}

	private void closeAnimation(View view) {
		AnimationSet mAnimationSet = new AnimationSet(true);
		// 创建位移动画
		TranslateAnimation mTranslateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		mTranslateAnimation.setDuration(400);
		mAnimationSet.addAnimation(mTranslateAnimation);
		view.startAnimation(mAnimationSet);
		// The listener finishes the activity only after the 400 ms slide down ends, so the panel
		// is seen leaving before the screen closes.
		mAnimationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Log.i("main", "=====onAnimationEnd  ");
				finish();
			}
		});
	}

	/**
	 * 设置滑动块初始位置
	 */
	private void setTextSizepostion() {
		View view = findViewById(R.id.v_quan_ll);
		int textsize = SharedPreferencesUtil.getIntSetting(this,
				"set_text_size");
		// Levels -2 to 2 map to points 0 to 4; any other stored value leaves the dot where the
		// layout put it.
		if (-2 == textsize) {
			// A negative scroll X moves the container's content right: with c_x_0 at 40 and a 30
			// px dot this is scrollTo(-25, 0), moving the dot 25 px right of its laid-out place.
			view.scrollTo(0 - ((c_x_0 - quan_c_w / 2)), 0);
		} else if (-1 == textsize) {
			view.scrollTo(0 - ((c_x_1 - quan_c_w / 2)), 0);
		} else if (0 == textsize) {
			view.scrollTo(0 - ((c_x_2 - quan_c_w / 2)), 0);
		} else if (1 == textsize) {
			view.scrollTo(0 - ((c_x_3 - quan_c_w / 2)), 0);
		} else if (2 == textsize) {
			view.scrollTo(0 - ((c_x_4 - quan_c_w / 2)), 0);
		}
	}

	public static void launch(Activity activity, String key, String action) {
		Intent intent = new Intent(activity, SeekBarIncActivity.class);
		intent.putExtra("key", key);
		intent.putExtra("action", action);
		activity.startActivity(intent);
	}

	class quan_ll_touchListener implements View.OnTouchListener {
		/**
		 * 按下或滑动时把圆点移到触点所在的位置，抬起时恢复圆点图片
		 */
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// Returning true for every event keeps the gesture on this view, so MOVE and UP events
			// arrive after DOWN.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v_quan_iv.setImageResource(R.drawable.btn_slide_dwn);
				// X values outside 0 to c_x_4 plus half the dot are ignored, so dragging past
				// either end leaves the dot at its last snapped point.
				if (event.getX() > 0
						&& event.getX() < c_x_4 + quan_c_w / 2) {
					setQuanWeizhi((int) event.getX());
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getX() > 0
						&& event.getX() < c_x_4 + quan_c_w / 2) {
					setQuanWeizhi((int) event.getX());
				}
				break;
			case MotionEvent.ACTION_UP:
				if (null != v_quan_iv) {
					v_quan_iv.setImageResource(R.drawable.btn_slide_nor);
				}
				break;
			}
			return true;
		}
	}

	/** 设置各位置点范围内的圆点的最终位置、间隔跳转 **/
	int action = 0;
	// Lets onWindowFocusChanged restore the saved position only the first time focus arrives, so
	// later focus changes do not undo a drag.
	private boolean size = true;

	/** 跳转到对应的位置 **/
	private void setQuanWeizhi(int currentX) {
		// Each zone runs from lin_wid past one point to lin_wid past the next. With points at 20,
		// 120, 220, 320, 420 and lin_wid 50, x = 180 falls in [170, 270), snaps to point 2 and
		// gives level 0; anything from 370 up to the touch limit gives level 2.
		View view = findViewById(R.id.v_quan_ll);
		if (currentX >= 0 && currentX < c_x_0 + lin_wid) {
			view.scrollTo(0 - ((c_x_0 - quan_c_w / 2)), 0);
			action = -2;
			setCatReaer(action);
		} else if (currentX >= c_x_0 + lin_wid
				&& currentX < c_x_1 + lin_wid) {
			view.scrollTo(0 - ((c_x_1 - quan_c_w / 2)), 0);
			action = -1;
			setCatReaer(action);
		} else if (currentX >= c_x_1 + lin_wid
				&& currentX < c_x_2 + lin_wid) {
			view.scrollTo(0 - ((c_x_2 - quan_c_w / 2)), 0);
			action = 0;
			setCatReaer(action);
		} else if (currentX >= c_x_2 + lin_wid
				&& currentX < c_x_3 + lin_wid) {
			view.scrollTo(0 - ((c_x_3 - quan_c_w / 2)), 0);
			action = 1;
			setCatReaer(action);
		} else {
			view.scrollTo(0 - ((c_x_4 - quan_c_w / 2)), 0);
			action = 2;
			setCatReaer(action);
		}
		// The preference is written on every in-range DOWN and MOVE, even when the level is
		// unchanged, and setTextSizepostion reads it back on the next opening.
		SharedPreferencesUtil.setSetting(getApplication(), "set_text_size", action);
	}

	// Receivers get the level as an int extra whose name is the caller's key, on the caller's
	// action.
	private void setCatReaer(int piont) {
		Intent intents = new Intent();
		intents.putExtra(key, piont);
		intents.setAction(addAction);
		sendBroadcast(intents);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Views have measured positions only after layout, which is why the point positions and
		// dot width are read here rather than in onCreate.
		super.onWindowFocusChanged(hasFocus);
		/** 获取线上各位置点的X轴位置 **/
		c_x_0 = getViewCenterX(findViewById(R.id.v_iv_0));
		c_x_1 = getViewCenterX(findViewById(R.id.v_iv_1));
		c_x_2 = getViewCenterX(findViewById(R.id.v_iv_2));
		c_x_3 = getViewCenterX(findViewById(R.id.v_iv_3));
		c_x_4 = getViewCenterX(findViewById(R.id.v_iv_4));
		v_quan_iv = (ImageView) findViewById(R.id.v_quan_iv);
		quan_c_w = v_quan_iv.getWidth();
		// Half the width of the first segment view serves as the snapping offset for all five
		// zones.
		lin_wid = findViewById(R.id.v_iv_lin_0).getWidth() / 2;
		if (size) {
			size = false;
			setTextSizepostion();
		}
	}

	/**
	 * 获取View的X轴位置
	 * 
	 * @param view
	 * @return
	 */
	private int getViewCenterX(View view) {
		// Returns the view's X in pixels relative to its parent, truncated to int.
		int x = (int) view.getX();
		return x;
	}
}
