/*
 * A list row that slides its first child sideways to reveal the other children as a menu; it does
 * this by scrolling itself, not by moving the children. onMeasure sums the menu widths and
 * onLayout places the menus beside the content. dispatchTouchEvent drives the scroll, while
 * onInterceptTouchEvent keeps swipes and taps on an open row from reaching the children. The
 * static mViewCache holds the row whose menu is open: smoothExpand sets it, and the close methods
 * and detach clear it.
 */
package com.ralrinex.yjy.mark.exam.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 侧滑菜单列表项：第一个子View为内容，其余子View为菜单，排在内容右侧（左滑打开）或左侧（右滑打开）
 * 同一时间只有一个打开的菜单（getViewCache）
 */
public class SwipeMenuLayout extends ViewGroup {
    //当前打开的菜单
    private static SwipeMenuLayout mViewCache;

    /**
     * The system touch slop in pixels. Horizontal travel beyond it, measured from the down point,
     * turns the gesture into a swipe.
     */
    private final int mScaleTouchSlop;
    /**
     * The total measured width of all visible menu children, recomputed in each onMeasure. It
     * bounds the scroll in both directions.
     */
    private int mMenuWidth;
    private boolean isSwipeEnable = true;
    //true：左滑打开右侧菜单
    private boolean isLeftSwipe = true;
    //iOS式：有菜单打开时，点其它项只关闭菜单
    private boolean isIos = true;
    /**
     * Set on a down when another row's menu was open and isIos is on. The rest of that gesture
     * then only closes the other menu.
     */
    private boolean iosInterceptFlag;
    /**
     * Becomes true once the finger passes the slop and stays true until the next down; this is how
     * a swipe suppresses clicks.
     */
    private boolean isUserSwiped;
    private float mFirstX;
    private float mLastX;
    private ValueAnimator mAnimator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScaleTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static SwipeMenuLayout getViewCache() {
        return mViewCache;
    }

    public void setIos(boolean ios) {
        isIos = ios;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        isSwipeEnable = swipeEnable;
    }

    public void setLeftSwipe(boolean leftSwipe) {
        isLeftSwipe = leftSwipe;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        mMenuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i == 0) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            } else {
                // Menu children are measured with an unspecified width so each takes its natural
                // width, while they share the content's height spec.
                measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
                mMenuWidth += child.getMeasuredWidth();
            }
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The height is that of the tallest visible child, but the width is the content child's
        // alone, so the menu lies outside the row's bounds until it is scrolled in.
        int width = getChildCount() > 0 ? getChildAt(0).getMeasuredWidth() : 0;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Left-swipe menus are laid out rightwards from the content's right edge. Right-swipe
        // menus go leftwards from x=0 into negative x, so two 80px menus occupy -80..0 and
        // -160..-80.
        int left = 0;
        int right = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i == 0) {
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
                left = child.getMeasuredWidth();
            } else if (isLeftSwipe) {
                child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
                left += child.getMeasuredWidth();
            } else {
                child.layout(right - child.getMeasuredWidth(), 0, right, child.getMeasuredHeight());
                right -= child.getMeasuredWidth();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isSwipeEnable) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    isUserSwiped = false;
                    iosInterceptFlag = false;
                    mFirstX = mLastX = ev.getRawX();
                    // Only another row's open menu is closed here; a tap on this row's own open
                    // menu is handled in onInterceptTouchEvent on up.
                    if (mViewCache != null && mViewCache != this) {
                        mViewCache.smoothClose();
                        iosInterceptFlag = isIos;
                    }
                    // The parent may intercept again until this gesture passes the slop.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (iosInterceptFlag) {
                        break;
                    }
                    // gap is positive when the finger moves left, so scrollBy moves the content
                    // left and exposes the right-side menu.
                    float gap = mLastX - ev.getRawX();
                    if (Math.abs(ev.getRawX() - mFirstX) > mScaleTouchSlop) {
                        isUserSwiped = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (isUserSwiped) {
                        scrollBy((int) gap, 0);
                        if (isLeftSwipe) {
                            // Clamps the scroll to [0, mMenuWidth] for left swipe and to
                            // [-mMenuWidth, 0] for right swipe. With a 160px menu, a scroll of 200
                            // is pulled back to 160.
                            scrollTo(Math.max(0, Math.min(mMenuWidth, getScrollX())), 0);
                        } else {
                            scrollTo(Math.min(0, Math.max(-mMenuWidth, getScrollX())), 0);
                        }
                    }
                    mLastX = ev.getRawX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // On release, a swiped row snaps open when more than half the menu is exposed.
                    // With mMenuWidth 160, a scroll of 81 opens it and 80 closes it.
                    if (!iosInterceptFlag && isUserSwiped) {
                        //滑过菜单一半则打开
                        if (Math.abs(getScrollX()) > mMenuWidth / 2) {
                            smoothExpand();
                        } else {
                            smoothClose();
                        }
                    }
                    break;
            }
            // Returning true without calling super consumes the whole gesture, so the children of
            // this row never see it.
            if (iosInterceptFlag) {
                //iOS式：这次触摸只用来关闭别的菜单
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isSwipeEnable) {
            // Once swiping, move events are taken from the children, so they get a cancel and stop
            // tracking the gesture.
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isUserSwiped) {
                return true;
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_UP && isUserSwiped) {
                //滑动后不触发点击
                return true;
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_UP && mViewCache == this) {
                //菜单打开时点内容区只关闭菜单
                boolean onContent = isLeftSwipe ? ev.getX() < getWidth() - getScrollX() : ev.getX() > -getScrollX();
                if (onContent) {
                    smoothClose();
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // During a swipe, this row consumes the events itself without calling super, so its own
        // click handling is skipped.
        return isUserSwiped || super.onTouchEvent(event);
    }

    private void smoothExpand() {
        // The row is registered as open before the animation starts, so a down on another row
        // during the animation still closes it.
        mViewCache = this;
        animateTo(isLeftSwipe ? mMenuWidth : -mMenuWidth);
    }

    public void smoothClose() {
        // Only this row's cache entry is cleared, so closing a row that is not the open one leaves
        // the other menu recorded.
        if (mViewCache == this) {
            mViewCache = null;
        }
        animateTo(0);
    }

    public void quickClose() {
        if (mViewCache == this) {
            mViewCache = null;
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        scrollTo(0, 0);
    }

    /**
     * Animates scrollX from its current value to the target over 300 ms. Any earlier animation is
     * cancelled first so two animators do not fight over the scroll.
     */
    private void animateTo(int scrollX) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(getScrollX(), scrollX);
        mAnimator.setDuration(300);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mViewCache == this) {
            mViewCache = null;
        }
        super.onDetachedFromWindow();
    }
}
