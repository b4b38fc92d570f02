/*
 * HorizontalScrollView whose framework scroller is swapped, via reflection, for an OverScroller
 * with a linear interpolator, so the smoothScroll*Slow methods move at constant speed over a
 * caller-chosen duration. It also reports when scrolling comes to rest. Each computeScroll
 * compares the scroll position with the last reported stop and, if it moved, checks three things:
 * the scroller is finished, the framework is not dragging (read by reflection), and no finger is
 * down. The reflection relies on the private HorizontalScrollView fields mScroller and
 * mIsBeingDragged.
 */
package com.ralrinex.yjy.mark.work.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;

import com.ralrinex.yjy.common.util.sys.ReflectUtils;
import com.ralrinex.yjy.mark.work.util.ScrollViewListener;

public class MyHorizonScrollView extends HorizontalScrollView {
    private boolean mInTouch = false;
    private OverScroller mScroller;
    private ScrollViewListener scrollViewListener = null;

    public MyHorizonScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMyScroller(context);
    }

    public MyHorizonScrollView(Context context) {
        super(context);
        setMyScroller(context);
    }

    public MyHorizonScrollView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMyScroller(context);
    }

    // Replaces the framework's internal scroller with a linear one via reflection
    private void setMyScroller(Context context) {
        mScroller = new OverScroller(context, AnimationUtils.loadInterpolator(
                context, android.R.anim.linear_interpolator));
        ReflectUtils.setField(this, HorizontalScrollView.class.getName(),
                "mScroller", mScroller);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Clears any disallow-intercept request on each scroll change, so parents can intercept
        // touches again.
        requestDisallowInterceptTouchEvent(false);
    }

    public void setScrollViewLis(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    /**
     * Scroll x at the last stop report; it starts at -1, so the first computeScroll at any
     * position runs the check.
     */
    int lastX = -1;

    private void checkScrollStop() {
        boolean mIsBeingDragged = (boolean) ReflectUtils.getField(this, HorizontalScrollView.class.getName(), "mIsBeingDragged");
        if (mScroller.isFinished() && !mIsBeingDragged && !mInTouch
                && scrollViewListener != null) {
            // Records the position before notifying, so the same resting position does not report
            // again.
            lastX = getScrollX();
            scrollViewListener.onScrollStop();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = super.onTouchEvent(ev);
        int actionMasked = ev.getActionMasked();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // mInTouch stays true from down through moves until up or cancel, so a finger
                // resting on the view holds back the stop report.
                mInTouch = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mInTouch = false;

                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (lastX != getScrollX()) {
            checkScrollStop();
        }
    }

    public void smoothScrollToSlow(int fx, int fy, int speed) {
        // Converts the absolute target into deltas from the current scroll position.
        int dx = fx - getScrollX();
        int dy = fy - getScrollY();
        smoothScrollBySlow(dx, dy, speed);
    }

    public void smoothScrollBySlow(int dx, int dy, int speed) {
        // speed is the duration in milliseconds; for example, 300px with speed 600 moves at 0.5px
        // per ms. invalidate triggers computeScroll, which drives the animation.
        mScroller.startScroll(getScrollX(), getScrollY(), dx, dy, speed);
        invalidate();
    }
}
