/*
 * Horizontal scroll view that reports each scroll-position change to one optional listener before
 * running the framework's own handling.
 */
package com.ralrinex.yjy.mark.work.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ListenerHorizontalScrollView extends HorizontalScrollView {

	public ListenerHorizontalScrollView(Context context) {
		super(context);
	}

	public ListenerHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListenerHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		
		// The listener sees the new and old positions before super runs.
		if (onscrollChangeListener != null) {
			onscrollChangeListener.onScrollChange(l, t, oldl, oldt);
		}

		super.onScrollChanged(l, t, oldl, oldt);
	}

	private OnscrollChangedListener onscrollChangeListener;

	public interface OnscrollChangedListener {
		public void onScrollChange(int l, int t, int oldl, int oldt);
	}

	/**
	 * Only one listener is held, so a new one replaces the old, and null stops reporting.
	 */
	public void setOnScrollChangedListener(
			OnscrollChangedListener onscrollChangeListener) {
		this.onscrollChangeListener = onscrollChangeListener;
	}
}
