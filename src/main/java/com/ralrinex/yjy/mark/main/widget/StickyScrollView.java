/*
 * ScrollView that pins tagged descendants to its top. After each layout, the tree under its only
 * child is searched for views whose tag text contains "sticky". On each layout and scroll,
 * doTheStickyThing picks the view to pin and its push-out offset, and dispatchDraw paints a copy
 * of that view at the top. Touches that start on the copy are shifted so they reach the real view.
 * A listener is then told of each scroll.
 */
package com.ralrinex.yjy.mark.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带吸顶效果的ScrollView
 * tag（toString）中含有"sticky"的子View滑到顶部时停留在顶部，下一个吸顶View到来时把它顶出去
 */
public class StickyScrollView extends ScrollView {
    private static final String STICKY_TAG = "sticky";

    private List<View> stickyViews = new ArrayList<View>();
    private View currentlyStickingView;
    private float stickyViewTopOffset;
    private boolean redirectTouchesToStickyView;
    private ScrollViewListener scrollViewListener;

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        //重新查找吸顶View
        stickyViews.clear();
        if (getChildCount() > 0) {
            findStickyViews(getChildAt(0));
        }
        doTheStickyThing();
    }

    private void findStickyViews(View v) {
        Object tag = v.getTag();
        // The descendants of a sticky view aren't searched, so a sticky view nested inside another
        // is never found.
        if (tag != null && tag.toString().contains(STICKY_TAG)) {
            stickyViews.add(v);
        } else if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                findStickyViews(vg.getChildAt(i));
            }
        }
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        doTheStickyThing();
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    //找出当前应吸顶的View及其被顶出的偏移
    private void doTheStickyThing() {
        View viewThatShouldStick = null;
        View approachingView = null;
        for (View v : stickyViews) {
            if (v.getVisibility() != View.VISIBLE) {
                continue;
            }
            // The top relative to the visible edge; ≤ 0 means the view has scrolled up to or past
            // the top.
            int viewTop = getTopForViewRelativeOnlyChild(v) - getScrollY();
            if (viewTop <= 0) {
                // Of the views already past the top, the one closest to it (largest viewTop) wins.
                // Of those still below, the nearest one is the one that will push it out.
                if (viewThatShouldStick == null || viewTop > getTopForViewRelativeOnlyChild(viewThatShouldStick) - getScrollY()) {
                    viewThatShouldStick = v;
                }
            } else {
                if (approachingView == null || viewTop < getTopForViewRelativeOnlyChild(approachingView) - getScrollY()) {
                    approachingView = v;
                }
            }
        }
        if (viewThatShouldStick != null) {
            // The offset goes negative as the next view closes in. A pinned view 80px tall with
            // the next one 50px from the top gets -30, which slides it up 30px. It stays 0 while
            // the gap is at least the pinned view's height.
            stickyViewTopOffset = approachingView == null ? 0 : Math.min(0,
                    getTopForViewRelativeOnlyChild(approachingView) - getScrollY() - viewThatShouldStick.getHeight());
        }
        if (currentlyStickingView != viewThatShouldStick) {
            currentlyStickingView = viewThatShouldStick;
            // Redraws even when the same view stays pinned, because the scroll or offset may have
            // changed.
            invalidate();
        } else if (currentlyStickingView != null) {
            invalidate();
        }
    }

    private int getTopForViewRelativeOnlyChild(View v) {
        int top = v.getTop();
        // Adds up tops until reaching the scroll view's only child, which gives the position
        // within the scroll content.
        while (v.getParent() != null && v.getParent() != getChildAt(0) && v.getParent() instanceof View) {
            v = (View) v.getParent();
            top += v.getTop();
        }
        return top;
    }

    private int getLeftForViewRelativeOnlyChild(View v) {
        int left = v.getLeft();
        while (v.getParent() != null && v.getParent() != getChildAt(0) && v.getParent() instanceof View) {
            v = (View) v.getParent();
            left += v.getLeft();
        }
        return left;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (currentlyStickingView != null) {
            canvas.save();
            // The canvas is in scroll content coordinates, so adding getScrollY places the copy at
            // the visible top, moved by the push-out offset.
            canvas.translate(getPaddingLeft() + getLeftForViewRelativeOnlyChild(currentlyStickingView),
                    getScrollY() + stickyViewTopOffset + getPaddingTop());
            // Clipping keeps the copy to its own size.
            canvas.clipRect(0, 0, currentlyStickingView.getWidth(), currentlyStickingView.getHeight());
            currentlyStickingView.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Decided once per gesture at ACTION_DOWN, so a drag that starts on the pinned copy
            // keeps going to it after leaving its area.
            redirectTouchesToStickyView = currentlyStickingView != null
                    && ev.getY() <= currentlyStickingView.getHeight() + stickyViewTopOffset
                    && ev.getX() >= getLeftForViewRelativeOnlyChild(currentlyStickingView)
                    && ev.getX() <= getLeftForViewRelativeOnlyChild(currentlyStickingView) + currentlyStickingView.getWidth();
        }
        if (redirectTouchesToStickyView && currentlyStickingView != null) {
            //把触摸点移到吸顶View原本的位置上
            ev.offsetLocation(0, getTopForViewRelativeOnlyChild(currentlyStickingView) - getScrollY() - stickyViewTopOffset);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Called after the sticky state has been updated for the new scroll position.
     */
    public interface ScrollViewListener {
        void onScrollChanged(StickyScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
