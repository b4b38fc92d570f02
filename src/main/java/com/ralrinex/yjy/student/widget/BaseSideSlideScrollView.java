/*
 * A horizontal scroll view that acts as a swipe row with two rest positions: scrolled fully left
 * (closed) or fully right (open, with isEidtting set). A touch-down records the start x, and each
 * move records only the direction of its latest step in isRight. On release, the absolute travel
 * is measured and a posted task picks an outcome. Very short travel is a tap: it closes an open
 * row, or else reports the bound Apply to the listener. Other travel snaps open or closed by
 * direction. The outcome depends on call order: setData and setListener must run before the tap,
 * and setForbidden turns all of this off.
 */
package com.ralrinex.yjy.student.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.student.model.baseBean.Apply;

public class BaseSideSlideScrollView extends HorizontalScrollView {

    private float startX;
    private float lastMoveX;
    private float upX;
    private float distance;
    /**
     * Static, so one pair of thresholds is shared by all instances; init rewrites both on every
     * construction.
     */
    private static int CRITICAL_VALUE;
    private static int MIN_VALUE;
    private int width;
    private Apply mApply;
    public boolean isEidtting ;

    private boolean isRight;
    private boolean isForbidden;

    private BaseSideScrollViewListener mListener;

    public BaseSideSlideScrollView(Context context) {
        this(context,null);
    }

    public BaseSideSlideScrollView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BaseSideSlideScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Converts 3dp and 10dp to pixels; on a 2.0 density display that gives MIN_VALUE 6 and
     * CRITICAL_VALUE 20.
     */
    private void init(Context context){
        MIN_VALUE = UtilMethod.dip2pxForAppself(context,3);
        CRITICAL_VALUE = UtilMethod.dip2pxForAppself(context,10);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Kept for initScrollWidth, which treats the view width as the fully open scroll offset.
        width = w;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // When forbidden, no tap or snap logic runs, but the superclass still scrolls the content.
        if(!isForbidden){
            switch (ev.getAction()){
                case MotionEvent.ACTION_DOWN:
                    startX = ev.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    upX = ev.getX();
                    // Only the size of the drag is kept; its direction comes from isRight, which
                    // was set by the last move event.
                    distance = Math.abs(upX-startX);
                    // Posting defers the decision until after super.onTouchEvent below has handled
                    // the release, so the fullScroll calls here come after the superclass's own
                    // reaction.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // For example, with MIN_VALUE 6, a 4px travel counts as a tap.
                            if(distance<MIN_VALUE){
                                if(isEidtting ){
                                    initPosition();
                                }else {
                                    if(null != mListener){
                                        mListener.click(mApply);
                                    }
                                }
                            }else if(distance<CRITICAL_VALUE){
                                if(isRight){
                                    isEidtting = true;
                                    fullScroll(View.FOCUS_RIGHT);
                                }else {
                                    fullScroll(View.FOCUS_LEFT);
                                }

                            }else {
                                if(isRight){
                                    fullScroll(View.FOCUS_LEFT);
                                }else {
                                    isEidtting = true;
                                    fullScroll(View.FOCUS_RIGHT);
                                }
                            }
                            // Cleared so no stale travel is left behind for the next gesture.
                            distance = 0;
                        }
                    });

                    break;
                case MotionEvent.ACTION_MOVE:
                    // Compares only against the previous move sample, so a brief reversal at the
                    // end of a swipe decides isRight.
                    if(ev.getX()>lastMoveX){
                        isRight = true;
                    }else {
                        isRight =false;
                    }
                    lastMoveX = ev.getX();
                    break;
            }

        }
        return super.onTouchEvent(ev);
    }

    public void setListener(BaseSideScrollViewListener listener){
        mListener = listener;
    }

    public void setData(Apply apply){
        this.mApply = apply;
    }

    public void setForbidden(boolean isForbidden){
        this.isForbidden = isForbidden;
    }

    /**
     * Clears editing at once but posts the scroll, so the row closes on the next message loop
     * pass.
     */
    public  void initPosition(){
        isEidtting = false;
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(FOCUS_LEFT);
            }
        });
    }

    /**
     * Snaps to whichever end is nearer; with width 600, a scrollX of 320 goes to 600 and 250 goes
     * to 0.
     */
    public void initScrollWidth(){
        if(getScrollX()>=width/2){
            smoothScrollTo(width,0);
        }else{
            smoothScrollTo(0,0);
        }
    }

    /**
     * Receives the Apply given to setData when a touch counts as a tap on a closed row.
     */
    public interface BaseSideScrollViewListener{
        void click(Apply apply);
    }

}
