/*
 * Image child of a WorkMarkView that passes touches up to that view so drags across it move the
 * parent. When disabled, every event goes to the parent. When enabled, moves always go to the
 * parent, a release goes there only if the parent has registered a move, and all other events get
 * normal ImageView handling.
 */
package com.ralrinex.yjy.mark.work.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class WorkMarkChildView extends ImageView{

    public WorkMarkChildView(Context context) {
        super(context);
    }

    public WorkMarkChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorkMarkChildView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Found lazily as the grandparent; the enabled path also requires the direct parent to be a
     * LinearLayout.
     */
    WorkMarkView mParentView;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            if (mParentView == null) {
                mParentView = (WorkMarkView) getParent().getParent();
            }
            return mParentView.onTouchEvent(event);
        }else {
            if (mParentView   == null) {
                mParentView =  (WorkMarkView)((LinearLayout)getParent()).getParent();
            }
            boolean result;
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (mParentView.isMove){
                        // Clearing the pressed state keeps a drag that ends on this view from
                        // showing it as tapped.
                        setPressed(false);
                        result = mParentView.onTouchEvent(event);
                    }else {
                        result = super.onTouchEvent(event);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    result = mParentView.onTouchEvent(event);
                    break;
                default:
                    result = super.onTouchEvent(event);
                    break;
            }
            return result;
        }

    }
}
