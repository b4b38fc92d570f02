/*
 * ListView that draws a copy of the current section header over the top of the list and turns taps
 * on it into item clicks. Its own scroll listener, installed in the constructor, forwards to any
 * listener the caller set and then calls updatePinnedView. That method finds the header for the
 * first visible row, builds a detached view for it through the adapter and computes the push-up
 * offset. dispatchDraw paints that view after the children, and dispatchTouchEvent tests touches
 * against the same rectangle. mPinnedView, mPinnedPosition and mTranslateY are shared by these
 * three paths.
 */
package com.ralrinex.yjy.mark.unite.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组头可固定在顶部的ListView：滑过一个分组头后，它停在列表顶部，直到下一个分组头把它顶上去。
 * 哪些条目是分组头由适配器的 isItemViewTypePinned 决定。
 */
public class PinnedSectionListView extends ListView {

	/** 列表的适配器需实现此接口 */
	public interface PinnedSectionListAdapter extends ListAdapter {
		/** 该类型的条目是否为分组头（需要固定在顶部） */
		boolean isItemViewTypePinned(int viewType);
	}

	// 当前固定在顶部的分组头及其位置
	private View mPinnedView;
	/**
	 * -1 means nothing is pinned.
	 */
	private int mPinnedPosition = -1;
	// 下一个分组头顶上来时，固定头向上的偏移
	private int mTranslateY;
	// 按下时是否落在固定头上
	private boolean mTouchOnPinned;
	private float mDownY;
	// 调用者自己设置的滑动监听
	private OnScrollListener mDelegateOnScrollListener;

	private final OnScrollListener mOnScrollListener = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (mDelegateOnScrollListener != null) {
				mDelegateOnScrollListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (mDelegateOnScrollListener != null) {
				mDelegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
			updatePinnedView(firstVisibleItem, visibleItemCount);
		}
	};

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registered through super, because the override below only stores the caller's listener.
		super.setOnScrollListener(mOnScrollListener);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mDelegateOnScrollListener = l;
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// 数据变化后重新取分组头
		mPinnedView = null;
		mPinnedPosition = -1;
		updatePinnedView(getFirstVisiblePosition(), getChildCount());
	}

	private boolean isPinned(ListAdapter adapter, int position) {
		// Called only after updatePinnedView has checked that the adapter implements
		// PinnedSectionListAdapter.
		return ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
	}

	private void updatePinnedView(int firstVisibleItem, int visibleItemCount) {
		ListAdapter adapter = getAdapter();
		if (!(adapter instanceof PinnedSectionListAdapter) || adapter.getCount() == 0 || visibleItemCount == 0
				|| firstVisibleItem >= adapter.getCount()) {
			clearPinnedView();
			return;
		}
		// 往上找当前所在的分组头
		int section = -1;
		// Scans back from the first visible row to the nearest header at or above it; if there is
		// none, nothing is pinned.
		for (int i = firstVisibleItem; i >= 0; i--) {
			if (isPinned(adapter, i)) {
				section = i;
				break;
			}
		}
		View first = getChildAt(0);
		// A header that is itself the first visible row and has not yet scrolled past the top
		// padding stays an ordinary row.
		if (section < 0 || (section == firstVisibleItem && first != null && first.getTop() >= getPaddingTop())) {
			// 分组头本身还完整显示着，不用固定
			clearPinnedView();
			return;
		}
		// The detached view is rebuilt only when the section changes or after it was discarded.
		if (section != mPinnedPosition || mPinnedView == null) {
			createPinnedView(adapter, section);
		}
		// 下一个分组头顶上来时把固定头往上推
		mTranslateY = 0;
		int count = Math.min(firstVisibleItem + visibleItemCount, adapter.getCount());
		for (int i = firstVisibleItem + 1; i < count; i++) {
			if (isPinned(adapter, i)) {
				View next = getChildAt(i - firstVisibleItem);
				if (next != null) {
					// Example: top padding 0, pinned height 40 and the next header's top at 25
					// give mTranslateY -15, moving the pinned view up 15 px. While the next
					// header's top is at 40 or lower, the offset stays 0.
					int bottom = getPaddingTop() + mPinnedView.getHeight();
					if (next.getTop() < bottom) {
						mTranslateY = next.getTop() - bottom;
					}
				}
				// Only the first header below the pinned one is considered.
				break;
			}
		}
		invalidate();
	}

	private void createPinnedView(ListAdapter adapter, int position) {
		// The view is built without a convertView and never added as a child, so it is measured
		// and laid out here by hand.
		View view = adapter.getView(position, null, this);
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		int heightSpec;
		// A positive fixed height from its layout params is used exactly; otherwise the view takes
		// whatever height it measures.
		if (lp != null && lp.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		// The width matches the list's content width between the left and right padding.
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		mPinnedView = view;
		mPinnedPosition = position;
	}

	private void clearPinnedView() {
		if (mPinnedView != null) {
			mPinnedView = null;
			mPinnedPosition = -1;
			invalidate();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mPinnedView != null) {
			canvas.save();
			// Drawn after the children so it covers the rows beneath, shifted by mTranslateY while
			// the next header pushes it up.
			canvas.translate(getPaddingLeft(), getPaddingTop() + mTranslateY);
			drawChild(canvas, mPinnedView, getDrawingTime());
			canvas.restore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 点在固定头上（没有滑动）时当作点击该分组头，不点到它下面的条目
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			// The touch area is the pinned view's rectangle at its current, possibly shifted,
			// position.
			mTouchOnPinned = mPinnedView != null && ev.getX() >= getPaddingLeft()
					&& ev.getX() < getPaddingLeft() + mPinnedView.getWidth()
					&& ev.getY() >= getPaddingTop() + mTranslateY
					&& ev.getY() < getPaddingTop() + mTranslateY + mPinnedView.getHeight();
			mDownY = ev.getY();
		} else if (action == MotionEvent.ACTION_MOVE && mTouchOnPinned
				&& Math.abs(ev.getY() - mDownY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			mTouchOnPinned = false;
		} else if (action == MotionEvent.ACTION_UP && mTouchOnPinned && mPinnedView != null) {
			mTouchOnPinned = false;
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			// The list receives a cancel so the row under the header neither stays pressed nor
			// gets clicked; the click goes to the pinned section instead.
			super.dispatchTouchEvent(cancel);
			cancel.recycle();
			performItemClick(mPinnedView, mPinnedPosition, getAdapter().getItemId(mPinnedPosition));
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
