/*
 * Lays out two children: the first is measured against the height left above the collapsed panel,
 * and the second is a panel placed by a slide offset from 0 (only mPanelHeight showing at the
 * bottom) to 1 (raised by the full slide range). Measuring derives mSlideRange from the panel's
 * height, and layout turns mSlideOffset into the panel's top. A ViewDragHelper moves the panel for
 * finger drags and animated settles, with computeScroll driving each animation frame. Drag
 * callbacks update the offset, report it to slide listeners and set DRAGGING. When the helper goes
 * idle, the state becomes EXPANDED or COLLAPSED depending on whether the offset reached 0.5.
 */
package com.ralrinex.yjy.mark.unite.widget.slidinguppanel;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 上滑托盘布局：第一个子view是主内容，第二个子view是可上下拖动的托盘。
 * 托盘收起时只在底部露出 mPanelHeight 高，展开时整个拉上来。
 */
public class SlidingUpPanelLayout extends ViewGroup {

	// 收起时托盘露出的高度（dp）
	private static final int DEFAULT_PANEL_HEIGHT = 68;
	// 松手时算作甩动的最小速度（dp/s）
	private static final int DEFAULT_MIN_FLING_VELOCITY = 400;

	/** 托盘状态 */
	public enum PanelState {
		/**
		 * DRAGGING covers animated settles as well as finger drags, because onPanelDragged sets it
		 * on every position change of the panel.
		 */
		EXPANDED, COLLAPSED, DRAGGING
	}

	/** 托盘滑动监听 */
	public interface PanelSlideListener {
		/** 托盘位置变化，slideOffset 0为收起，1为展开 */
		void onPanelSlide(View panel, float slideOffset);

		/**
		 * Called only on a real change, because setPanelStateInternal returns early when the new
		 * state equals the current one.
		 */
		void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
	}

	/** 点击托盘（没有拖动）时回调 */
	public interface ExpandLis {
		/**
		 * Fired from onTouchEvent on ACTION_UP, so it only runs when no child consumed the
		 * gesture, the finger never moved past touch slop, the panel was collapsed and the down
		 * point lay on the panel.
		 */
		void dragViewClick();
	}

	// 当前状态，首次布局前可直接赋值，决定托盘的初始位置
	public PanelState mSlideState = PanelState.COLLAPSED;

	/**
	 * Pixels, converted once from DEFAULT_PANEL_HEIGHT in the constructor; measuring, positioning
	 * and the slide range all subtract it.
	 */
	private int mPanelHeight;
	/**
	 * Re-read from child 0 and child 1 on every measure pass, so both stay null until then or if
	 * there are fewer children.
	 */
	private View mMainView;
	private View mSlideableView;
	// 0 收起，1 展开
	private float mSlideOffset;
	// 托盘可滑动的距离
	private int mSlideRange;
	private boolean mIsTouchEnabled = true;
	/**
	 * Set when a gesture starts off the panel or turns horizontal, and cleared only on the next
	 * ACTION_DOWN; until then interception and view capture are refused.
	 */
	private boolean mIsUnableToDrag;
	/**
	 * Reset on attach and detach, so the next layout places the panel from mSlideState instead of
	 * keeping the old offset.
	 */
	private boolean mFirstLayout = true;
	/**
	 * Recorded in dispatchTouchEvent so they are seen for every event, including those a child
	 * ends up consuming.
	 */
	private float mInitialMotionX, mInitialMotionY;
	/**
	 * True once movement passes touch slop on either axis; the tap check in onTouchEvent relies on
	 * it staying false.
	 */
	private boolean mDragged;
	private final ViewDragHelper mDragHelper;
	private final List<PanelSlideListener> mPanelSlideListeners = new ArrayList<>();
	private ExpandLis mExpandLis;

	public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel, e.g. 68 × 1.33 = 90.44 becomes
		// 90.
		mPanelHeight = (int) (DEFAULT_PANEL_HEIGHT * density + 0.5f);
		// A sensitivity of 0.5 makes the helper's touch slop twice the system default, since
		// ViewDragHelper scales slop by 1/sensitivity.
		mDragHelper = ViewDragHelper.create(this, 0.5f, new DragHelperCallback());
		// Releases slower than 400dp/s are reported to onViewReleased as zero velocity, so they
		// fall back to the halfway rule.
		mDragHelper.setMinVelocity(DEFAULT_MIN_FLING_VELOCITY * density);
	}

	public void setExpandLis(ExpandLis lis) {
		mExpandLis = lis;
	}

	public void addPanelSlideListener(PanelSlideListener listener) {
		mPanelSlideListeners.add(listener);
	}

	/** 是否允许手指拖动托盘 */
	public void setTouchEnabled(boolean enabled) {
		mIsTouchEnabled = enabled;
	}

	private boolean isTouchEnabled() {
		return mIsTouchEnabled && mSlideableView != null && isEnabled();
	}

	public PanelState getPanelState() {
		return mSlideState;
	}

	/** 带动画滑到展开或收起 */
	public void setPanelState(PanelState state) {
		// Before the first layout there is nothing to animate, so only the state is recorded and
		// onLayout later places the panel from it.
		if (mFirstLayout || mSlideableView == null) {
			setPanelStateInternal(state);
		} else if (state != mSlideState) {
			// A request for the current state does nothing; from DRAGGING either target animates,
			// and the state changes when the helper goes idle.
			smoothSlideTo(state == PanelState.EXPANDED ? 1f : 0f);
		}
	}

	/** 不带动画，直接展开 */
	public void setExpand() {
		jumpTo(PanelState.EXPANDED);
	}

	/** 不带动画，直接收起 */
	public void setCollapsed() {
		jumpTo(PanelState.COLLAPSED);
	}

	/**
	 * Sets the offset and state at once, notifying state listeners but not onPanelSlide.
	 */
	private void jumpTo(PanelState state) {
		// Aborting first lets any running settle finish and fire its idle callback before the
		// offset below is written, so that callback cannot overwrite it.
		mDragHelper.abort();
		mSlideOffset = state == PanelState.EXPANDED ? 1f : 0f;
		setPanelStateInternal(state);
		// The panel moves only when onLayout runs and computes its top from the new mSlideOffset.
		requestLayout();
	}

	private void setPanelStateInternal(PanelState state) {
		if (mSlideState == state) {
			return;
		}
		PanelState oldState = mSlideState;
		mSlideState = state;
		for (PanelSlideListener l : mPanelSlideListeners) {
			l.onPanelStateChanged(mSlideableView, oldState, state);
		}
	}

	private void smoothSlideTo(float slideOffset) {
		int top = computePanelTopPosition(slideOffset);
		// smoothSlideViewTo returns true while there is distance to cover; the invalidation makes
		// computeScroll step the animation.
		if (mDragHelper.smoothSlideViewTo(mSlideableView, mSlideableView.getLeft(), top)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	// 托盘在某个滑动比例时的顶部位置
	private int computePanelTopPosition(float slideOffset) {
		int slidePixelOffset = (int) (slideOffset * mSlideRange);
		return getMeasuredHeight() - getPaddingBottom() - mPanelHeight - slidePixelOffset;
	}

	/**
	 * Inverse of computePanelTopPosition, e.g. top 732 gives (864 − 732) / 264 = 0.5; a zero range
	 * returns 0 instead of dividing by zero.
	 */
	private float computeSlideOffset(int topPosition) {
		if (mSlideRange == 0) {
			return 0;
		}
		return (float) (computePanelTopPosition(0) - topPosition) / mSlideRange;
	}

	/**
	 * Runs for every position change the helper reports, during both drags and settles.
	 */
	private void onPanelDragged(int newTop) {
		if (mSlideState != PanelState.DRAGGING) {
			setPanelStateInternal(PanelState.DRAGGING);
		}
		mSlideOffset = computeSlideOffset(newTop);
		for (PanelSlideListener l : mPanelSlideListeners) {
			l.onPanelSlide(mSlideableView, mSlideOffset);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mFirstLayout = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mFirstLayout = true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Any third or later child is measured and laid out like the main view, at the top
		// padding.
		mMainView = getChildCount() > 0 ? getChildAt(0) : null;
		mSlideableView = getChildCount() > 1 ? getChildAt(1) : null;

		int layoutWidth = widthSize - getPaddingLeft() - getPaddingRight();
		int layoutHeight = heightSize - getPaddingTop() - getPaddingBottom();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = child.getLayoutParams();
			int height = layoutHeight;
			// The main view gives up the collapsed strip only when a panel exists.
			if (child == mMainView && mSlideableView != null) {
				// 主内容不被收起的托盘挡住
				height -= mPanelHeight;
			}
			int childHeightSpec;
			// WRAP_CONTENT is capped at the available size, MATCH_PARENT takes it exactly, and a
			// fixed size is used as given; margins are ignored.
			if (lp.height == LayoutParams.WRAP_CONTENT) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
			} else if (lp.height == LayoutParams.MATCH_PARENT) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
			} else {
				childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
			}
			int childWidthSpec;
			if (lp.width == LayoutParams.WRAP_CONTENT) {
				childWidthSpec = MeasureSpec.makeMeasureSpec(layoutWidth, MeasureSpec.AT_MOST);
			} else if (lp.width == LayoutParams.MATCH_PARENT) {
				childWidthSpec = MeasureSpec.makeMeasureSpec(layoutWidth, MeasureSpec.EXACTLY);
			} else {
				childWidthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
			}
			child.measure(childWidthSpec, childHeightSpec);
			if (child == mSlideableView) {
				// A GONE panel is skipped above, so mSlideRange keeps its previous value in that
				// case.
				mSlideRange = child.getMeasuredHeight() - mPanelHeight;
			}
		}
		// Takes the spec sizes whatever their mode, so the layout never sizes itself to its
		// children.
		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (mFirstLayout) {
			// Later layouts keep the current mSlideOffset, so a relayout during a drag or settle
			// leaves the panel where it is.
			mSlideOffset = mSlideState == PanelState.EXPANDED ? 1f : 0f;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Every child except the panel sits at the top-left padding corner.
			int childTop = child == mSlideableView ? computePanelTopPosition(mSlideOffset) : getPaddingTop();
			child.layout(getPaddingLeft(), childTop, getPaddingLeft() + child.getMeasuredWidth(),
					childTop + child.getMeasuredHeight());
		}
		mFirstLayout = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			mInitialMotionX = ev.getX();
			mInitialMotionY = ev.getY();
			mDragged = false;
		} else if (action == MotionEvent.ACTION_MOVE) {
			float slop = mDragHelper.getTouchSlop();
			if (Math.abs(ev.getX() - mInitialMotionX) > slop || Math.abs(ev.getY() - mInitialMotionY) > slop) {
				mDragged = true;
			}
		}
		// The coordinates are recorded above before interception and children see the event.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// ACTION_DOWN is always re-evaluated; later events of a rejected gesture pass straight
		// through.
		if (!isTouchEnabled() || (mIsUnableToDrag && action != MotionEvent.ACTION_DOWN)) {
			mDragHelper.abort();
			return super.onInterceptTouchEvent(ev);
		}
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				mIsUnableToDrag = false;
				// A gesture that starts off the panel is never intercepted, leaving it to the main
				// view.
				if (!isViewUnder(mSlideableView, (int) ev.getX(), (int) ev.getY())) {
					mDragHelper.cancel();
					mIsUnableToDrag = true;
					return false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float adx = Math.abs(ev.getX() - mInitialMotionX);
				float ady = Math.abs(ev.getY() - mInitialMotionY);
				// 横向滑动交给子view
				if (adx > mDragHelper.getTouchSlop() && adx > ady) {
					mDragHelper.cancel();
					mIsUnableToDrag = true;
					return false;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// On release during an active drag on the panel, the event goes to the helper so
				// it calls onViewReleased and starts settling.
				if (mDragHelper.isViewUnder(mSlideableView, (int) ev.getX(), (int) ev.getY())
						&& mDragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
					mDragHelper.processTouchEvent(ev);
					return true;
				}
				break;
		}
		// The helper intercepts once vertical movement passes slop and tryCaptureView accepts the
		// panel.
		return mDragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isTouchEnabled()) {
			return super.onTouchEvent(ev);
		}
		// Returning true below keeps this view receiving the rest of the gesture.
		mDragHelper.processTouchEvent(ev);
		// 在托盘上点一下（没有拖动，也没有子view接手）时通知打开托盘
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && !mDragged && mExpandLis != null
				&& mSlideState == PanelState.COLLAPSED
				&& isViewUnder(mSlideableView, (int) mInitialMotionX, (int) mInitialMotionY)) {
			mExpandLis.dragViewClick();
		}
		return true;
	}

	private boolean isViewUnder(View view, int x, int y) {
		return view != null && mDragHelper.isViewUnder(view, x, y);
	}

	@Override
	public void computeScroll() {
		// Advances the settle animation by one frame and keeps requesting frames while the panel
		// is still moving.
		if (mDragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private class DragHelperCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Only the panel can be captured, and only in a gesture that was not rejected.
			return !mIsUnableToDrag && child == mSlideableView;
		}

		@Override
		public void onViewDragStateChanged(int state) {
			// Any drag or settle ends here, so the final state comes from the offset with 0.5 as
			// the threshold.
			if (state == ViewDragHelper.STATE_IDLE && mSlideableView != null) {
				mSlideOffset = computeSlideOffset(mSlideableView.getTop());
				setPanelStateInternal(mSlideOffset >= 0.5f ? PanelState.EXPANDED : PanelState.COLLAPSED);
			}
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			onPanelDragged(top);
			invalidate();
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			float target;
			// Upward motion has negative velocity and expands; any nonzero velocity decides the
			// direction, regardless of where the panel is.
			if (yvel < 0) {
				target = 1f;
			} else if (yvel > 0) {
				target = 0f;
			} else {
				target = mSlideOffset >= 0.5f ? 1f : 0f;
			}
			// Settling needs the invalidation so computeScroll starts stepping the animation.
			mDragHelper.settleCapturedViewAt(releasedChild.getLeft(), computePanelTopPosition(target));
			invalidate();
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			// ViewDragHelper only checks vertical slop when this range is positive, so a zero
			// range prevents vertical capture through slop.
			return mSlideRange;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			int collapsedTop = computePanelTopPosition(0f);
			int expandedTop = computePanelTopPosition(1f);
			// Keeps the top between the expanded and collapsed positions, e.g. with 600 and 864, a
			// requested 550 becomes 600.
			return Math.min(Math.max(top, expandedTop), collapsedTop);
		}
	}
}
