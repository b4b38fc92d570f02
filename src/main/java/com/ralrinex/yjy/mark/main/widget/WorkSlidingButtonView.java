/*
 * Turns a list row into a horizontally scrollable strip whose child is wider than the view, with
 * the overflow on the right acting as a menu that a left swipe reveals. Touches are blocked when
 * the row is disabled, or when the shared canRe flag forbids starting a swipe on a closed row. On
 * release the strip snaps fully open or fully closed at the half-way mark. The listener hears
 * every down and move, so the list can close other rows, and hears each time this row snaps open.
 */
package com.ralrinex.yjy.mark.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 列表项横向滑动view：内容宽度为屏幕宽，右侧超出部分是菜单，左滑过半打开菜单
 */
public class WorkSlidingButtonView extends HorizontalScrollView {

    /**
     * 是否允许未打开的项开始滑动；有菜单打开时列表把它置为false，关闭菜单后恢复
     */
    public static boolean canRe = true;

    private IonSlidingButtonListener mIonSlidingButtonListener;
    private boolean isOpen = false;
    private boolean isEnabled = true;
    /** 菜单宽度 */
    private int mScrollWidth;

    public WorkSlidingButtonView(Context context) {
        this(context, null);
    }

    public WorkSlidingButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorkSlidingButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 去掉滑动到边缘的效果和滚动条
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    public void setSlideEnabled(boolean e) {
        isEnabled = e;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            this.scrollTo(0, 0);
            // Menu width is the child's overflow beyond this view, e.g. a 1200px child in a 1080px
            // view gives 120px; it is never negative and is 0 with no child.
            mScrollWidth = getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getWidth() - getWidth());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled) {
            // Consuming every event without calling super keeps the strip from scrolling at all
            // while disabled.
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // 每次down或move都通知列表，保证只有一个菜单处于打开状态
                if (mIonSlidingButtonListener != null) {
                    mIonSlidingButtonListener.onDownOrMove(this);
                }
                // A closed row that may not start sliding swallows the event so it cannot scroll,
                // while an open row still scrolls so the user can close it.
                if (!canSlide() && !isOpen) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Returning without calling super skips the scroll view's fling, so only the snap
                // animation moves the strip.
                changeScrollx();
                return true;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 未打开的项能否开始滑动（子类可换成自己列表的开关）
     */
    protected boolean canSlide() {
        return canRe;
    }

    /**
     * 手指抬起时，滑过菜单一半则打开，否则关闭
     */
    private void changeScrollx() {
        // With a 120px menu the threshold is 60, so scrollX 70 opens and 50 closes; a zero-width
        // menu always closes.
        if (mScrollWidth > 0 && getScrollX() >= mScrollWidth / 2) {
            this.smoothScrollTo(mScrollWidth, 0);
            isOpen = true;
            if (mIonSlidingButtonListener != null) {
                mIonSlidingButtonListener.onMenuIsOpen(this);
            }
        } else {
            this.smoothScrollTo(0, 0);
            isOpen = false;
        }
    }

    public void closeMenu() {
        // Does nothing for a row not marked open, so it can be called on any row.
        if (!isOpen) {
            return;
        }
        this.smoothScrollTo(0, 0);
        isOpen = false;
    }

    public void setSlidingButtonListener(IonSlidingButtonListener listener) {
        mIonSlidingButtonListener = listener;
    }

    /**
     * 滑动接口
     */
    public interface IonSlidingButtonListener {
        void onMenuIsOpen(View view);

        void onDownOrMove(WorkSlidingButtonView slidingButtonView);
    }
}
