/*
 * Turns raw touch events into drag deltas and pinch scale factors for a listener. Every event
 * first goes to a platform ScaleGestureDetector, whose callback forwards finite scale factors with
 * their focus point. The switch then tracks one active pointer for dragging: down records it, and
 * move reports deltas once the finger has passed the touch slop. Pointer-up hands tracking to
 * another finger, and up or cancel resets. setOnGestureListener must be called before events
 * arrive, because the listener is used without a null check.
 */
package com.ralrinex.yjy.common.uk.co.senab.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

/**
 * 单指拖动、双指缩放的手势识别（不识别惯性滑动）
 */
public class ScaleDragDetector implements GestureDetector {
    private final ScaleGestureDetector mScaleDetector;
    private final float mTouchSlop;
    private OnGestureListener mListener;
    private boolean mIsDragging;
    private float mLastTouchX;
    private float mLastTouchY;
    /**
     * -1 means no finger is tracked; getActiveX and getActiveY then fall back to pointer index 0.
     */
    private int mActivePointerId = -1;

    public ScaleDragDetector(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // A NaN or infinite factor is dropped instead of reaching the listener.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                }
                mListener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    @Override
    public boolean isScaling() {
        return mScaleDetector.isInProgress();
    }

    @Override
    public boolean isDragging() {
        return mIsDragging;
    }

    @Override
    public void setOnGestureListener(OnGestureListener listener) {
        mListener = listener;
    }

    //多指时取当前活动手指的坐标
    private float getActiveX(MotionEvent ev) {
        int index = ev.findPointerIndex(mActivePointerId);
        return ev.getX(index < 0 ? 0 : index);
    }

    private float getActiveY(MotionEvent ev) {
        int index = ev.findPointerIndex(mActivePointerId);
        return ev.getY(index < 0 ? 0 : index);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mScaleDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                mLastTouchX = getActiveX(ev);
                mLastTouchY = getActiveY(ev);
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = getActiveX(ev);
                final float y = getActiveY(ev);
                final float dx = x - mLastTouchX, dy = y - mLastTouchY;
                if (!mIsDragging) {
                    // Until dragging starts, mLastTouchX and mLastTouchY stay at the down point,
                    // so the slop is measured from there. With a slop of 8, a move of (6, 6) is
                    // 8.49 away, which starts the drag and delivers the whole (6, 6).
                    mIsDragging = Math.sqrt((dx * dx) + (dy * dy)) >= mTouchSlop;
                }
                if (mIsDragging) {
                    mListener.onDrag(dx, dy);
                    // The last point only advances while dragging, so each later onDrag carries
                    // just the change since the previous move.
                    mLastTouchX = x;
                    mLastTouchY = y;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                //抬起的是活动手指时换另一根手指
                final int pointerIndex = ev.getActionIndex();
                if (ev.getPointerId(pointerIndex) == mActivePointerId) {
                    // Takes the other of the first two pointers; with three or more fingers it
                    // still only chooses between indexes 0 and 1.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mActivePointerId = ev.getPointerId(newPointerIndex);
                    // Reset to the new finger's position so the next move does not jump by the
                    // distance between the two fingers.
                    mLastTouchX = ev.getX(newPointerIndex);
                    mLastTouchY = ev.getY(newPointerIndex);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = -1;
                mIsDragging = false;
                break;
        }
        // Always claims the event, so the caller keeps receiving the rest of the gesture.
        return true;
    }
}
