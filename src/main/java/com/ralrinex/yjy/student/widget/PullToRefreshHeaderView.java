/*
 * A pull-to-refresh header that shows an arrow, a spinning progress image and a status text,
 * driven by the library's PtrUIHandler callbacks. In PULL_DOWN mode it shows refresh texts. In
 * PULL_UP mode it shows load texts only when the linked layout's Mode is BOTH or LOAD_MORE, and
 * shows "没有更多" otherwise. isFirstToViewH makes the release-ready change run once each time the
 * pull crosses the full header height, and resets it when the pull drops back. setPtrFrameLayout
 * must be called before any PULL_UP callback, because those branches read mPFL.
 */
package com.ralrinex.yjy.student.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;

import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PullToRefreshHeaderView extends RelativeLayout implements
		PtrUIHandler {

	private TextView v_msx_pull_header_TV;
	private ImageView ivArrow, pbProgress;
	private RotateAnimation animUp, animDown;
	private Animation animation;
	/**
	 * Starts as PULL_DOWN, so the reset during construction never reads mPFL.
	 */
	private int pullMode = PULL_DOWN;
	/**
	 * True while the pull is below the release point; it flips on the upward crossing and back on
	 * the downward one.
	 */
	private boolean isFirstToViewH = true;

	public static final int PULL_DOWN = 0;
	public static final int PULL_UP = 1;
	PtrFrameLayout mPFL;

	public PullToRefreshHeaderView(Context context) {
		super(context);
		initView(context);

	}

	public PullToRefreshHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PullToRefreshHeaderView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);

	}

	/**
	 * 设置头部显示模式
	 * 
	 * @param pullMode
	 *            模式（上拉／下拉）
	 */
	public void setPullMode(int pullMode) {
		// Only the arrow's visibility changes here; the text updates on the next reset or
		// callback.
		this.pullMode = pullMode;
		if (this.pullMode == PULL_DOWN) {
			ivArrow.setVisibility(View.VISIBLE);
		} else if (this.pullMode == PULL_UP) {
			ivArrow.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化视图
	 * 
	 * @param context
	 */
	private void initView(Context context) {

		View mHeaderView = LayoutInflater.from(context).inflate(
				R.layout.pyunite_left_refresh_listview_header, null);
		this.v_msx_pull_header_TV = (TextView) mHeaderView.findViewById(R.id.tv_title);
		this.ivArrow = (ImageView) mHeaderView.findViewById(R.id.iv_arr);
		this.pbProgress = (ImageView) mHeaderView.findViewById(R.id.pb_progress);

		// Runs before initAnimation, so animUp, animDown and animation are still null at this
		// point; resetting only clears animations, it does not start any.
		resetPullToRefreshView();

		LayoutParams rlp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.addView(mHeaderView, rlp);
		initAnimation();
		rotateAnim();

	}

	/**
	 *  当视图被重置的时候调用
	 */
	@Override
	public void onUIReset(in.srain.cube.views.ptr.PtrFrameLayout frame) {
		Log.d("PullToRefreshHeaderView", "onUIReset");
		// Re-arms the crossing check for the next pull.
		isFirstToViewH = true;
		resetPullToRefreshView();
	}

	/**
	 * 当视图准备刷新的时候
	 */
	@Override
	public void onUIRefreshPrepare(in.srain.cube.views.ptr.PtrFrameLayout frame) {
		Log.d("PullToRefreshHeaderView", "onUIRefreshPrepare");
		// Copies mPFL's mode onto the frame that made the callback; the cast requires that frame
		// to be this package's PtrFrameLayout subclass.
		if (this.pullMode == PULL_UP) {
			if (mPFL
					.getMode()
					.equals(PtrFrameLayout.Mode.BOTH)) {
				((PtrFrameLayout) frame).setMode(PtrFrameLayout.Mode.BOTH);
			} else if (mPFL
					.getMode()
					.equals(PtrFrameLayout.Mode.LOAD_MORE)) {
				((PtrFrameLayout) frame).setMode(PtrFrameLayout.Mode.LOAD_MORE);
			} else {
				((PtrFrameLayout) frame).setMode(PtrFrameLayout.Mode.REFRESH);
			}
		}
		resetPullToRefreshView();
	}

	/**
	 * 当视图开始进度了
	 */
	@Override
	public void onUIRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
		Log.d("PullToRefreshHeaderView", "onUIRefreshBegin");
		loadingPullToRefreshView();
	}

	/**
	 * 当视图完成刷新的时候
	 */
	@Override
	public void onUIRefreshComplete(in.srain.cube.views.ptr.PtrFrameLayout frame) {
		ivArrow.clearAnimation();
		ivArrow.setVisibility(View.INVISIBLE);
		pbProgress.clearAnimation();
		pbProgress.setVisibility(View.INVISIBLE);
		// Both animations are stopped above, so only the text shows the outcome.
		if (pullMode == PULL_DOWN) {
			v_msx_pull_header_TV.setText("刷新完成");
		} else if (this.pullMode == PULL_UP) {
			if (mPFL.getMode().equals(
					PtrFrameLayout.Mode.BOTH)
					|| mPFL
							.getMode()
							.equals(PtrFrameLayout.Mode.LOAD_MORE)) {
				v_msx_pull_header_TV.setText("刷新完成");
			} else {
				v_msx_pull_header_TV.setText("没有更多");
			}
		}
	}

	@Override
	public void onUIPositionChange(in.srain.cube.views.ptr.PtrFrameLayout frame, boolean isUnderTouch,
			byte status, PtrIndicator ptrIndicator) {
		// Runs once per crossing. For example, the first sample at 1.05 switches to the release
		// text and starts animUp, while later samples above 1.0 do nothing because the flag is
		// false.
		if (isFirstToViewH
				&& ptrIndicator.getCurrentPercent() > 1.0f) {
			isFirstToViewH = false;
			if (pullMode == PULL_DOWN) {
				Log.d("PullToRefreshHeaderView", "现在改变动画");
				v_msx_pull_header_TV.setText("松开马上刷新");
				ivArrow.setVisibility(View.VISIBLE);
				ivArrow.startAnimation(animUp);
			} else if (pullMode == PULL_UP) {
				if (mPFL.getMode().equals(
						PtrFrameLayout.Mode.BOTH)
						|| mPFL
								.getMode()
								.equals(PtrFrameLayout.Mode.LOAD_MORE)) {
					v_msx_pull_header_TV.setText("松开马上加载");
				} else {
					v_msx_pull_header_TV.setText("没有更多");
				}
			}

		} else if (!isFirstToViewH && isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE
				&& ptrIndicator.getCurrentPercent() <= 1.0f) {
			isFirstToViewH = true;
			resetPullToRefreshView();
			if (pullMode == PULL_DOWN) {
				ivArrow.startAnimation(animDown);
			}
		}

	}

	/**
	 * 设置刷新，装载更多的视图
	 */
	public void setPtrFrameLayout(PtrFrameLayout pfl) {
		// Supplies the Mode that every PULL_UP branch checks.
		mPFL = pfl;
	}

	/**
	 * 重置刷新视图
	 */
	private void resetPullToRefreshView() {
		ivArrow.clearAnimation();
		// The arrow is hidden entirely in PULL_UP mode and visible in PULL_DOWN mode.
		ivArrow.setVisibility(pullMode == PULL_UP ? View.GONE : View.VISIBLE);
		pbProgress.clearAnimation();
		pbProgress.setVisibility(View.INVISIBLE);
		if (pullMode == PULL_DOWN) {
			v_msx_pull_header_TV.setText("下拉可以刷新");
		} else if (pullMode == PULL_UP) {
			if (mPFL.getMode().equals(
					PtrFrameLayout.Mode.BOTH)
					|| mPFL
							.getMode()
							.equals(PtrFrameLayout.Mode.LOAD_MORE)) {
				v_msx_pull_header_TV.setText("上拉可以加载");
			} else {
				v_msx_pull_header_TV.setText("没有更多");
			}

		}
	}

	/**
	 * 加载更多刷新视图
	 */
	private void loadingPullToRefreshView() {
		// Swaps the arrow for the spinning progress image; in PULL_UP mode with REFRESH only, the
		// text changes and nothing spins.
		if (pullMode == PULL_DOWN) {
			ivArrow.clearAnimation();
			ivArrow.setVisibility(View.INVISIBLE);
			pbProgress.setVisibility(View.VISIBLE);
			pbProgress.startAnimation(animation);
			v_msx_pull_header_TV.setText("正在刷新......");
		} else if (this.pullMode == PULL_UP) {
			if (mPFL.getMode().equals(
					PtrFrameLayout.Mode.BOTH)
					|| mPFL
							.getMode()
							.equals(PtrFrameLayout.Mode.LOAD_MORE)) {
				ivArrow.clearAnimation();
				ivArrow.setVisibility(View.INVISIBLE);
				pbProgress.setVisibility(View.VISIBLE);
				pbProgress.startAnimation(animation);
				v_msx_pull_header_TV.setText("正在加载......");
			} else {
				v_msx_pull_header_TV.setText("没有更多");
			}

		}
	}

	/**
	 * 初始化刷新动画
	 */
	private void initAnimation() {
		// 初始化向上旋转的动画
		animUp = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animUp.setDuration(200);
		animUp.setFillAfter(true); // !!!important, otherwise after animation
									// finish, it will roll back

		// 初始化向下旋转的动画
		animDown = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animDown.setDuration(200);
		animDown.setFillAfter(true); // !!!important, otherwise after animation
										// finish, it will roll back
	}

	/**
	 * 加载旋转动画
	 */
	private void rotateAnim() {
		// The spinner animation started in loadingPullToRefreshView and cleared on reset or
		// completion.
		animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_image);
	}

}
