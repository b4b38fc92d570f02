/*
 * While notClick is true the frame intercepts every touch so its children get none, and each
 * release asks the hosting PyUniteActivity, through MListener, to start its animation. With it
 * false, touches pass to the children as usual. Blocking is on from construction.
 */
package com.ralrinex.yjy.mark.main.widget.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.ralrinex.yjy.mark.unite.controler.PyUniteActivity;

/**
 * 切换视图模式时用到
 * 主要作用：切换视图模式时，可以屏蔽点击。
 */
public class NoClickFrameLayout extends FrameLayout {

    private MListener listener;
    private boolean notClick = true;

    public NoClickFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public NoClickFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NoClickFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context){
        if(context instanceof PyUniteActivity){
            // The cast relies on PyUniteActivity implementing MListener; any other context leaves
            // listener null.
            listener = (MListener)context;
        }
    }

    public interface MListener{
        void startAnim();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return notClick;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_UP:
                if(notClick){
                    listener.startAnim();
                }
                break;
        }
        // Returning notClick on the down event is what makes the rest of the gesture, including
        // the release, arrive here.
        return notClick;
    }

    public void setNotClick(boolean isNotClick){
        notClick = isNotClick;
    }

    public boolean getState(){
        return notClick;
    }
}
