/*
 * Extends the library's pull-to-refresh layout in two ways. First, it adds a Mode that the header
 * view reads to choose its texts. Second, it screens touches: distances are summed from each
 * touch-down, and once horizontal travel exceeds vertical, move events skip the pull handling so a
 * side swipe is not taken as a pull. At the first move of a gesture, or at a release with no
 * moves, it closes the side-slide items in any RecyclerView child. The item at
 * JoinApplyListActivity.mPosition is left as it is.
 */
package com.ralrinex.yjy.student.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.student.controler.JoinApplyListActivity;

public class PtrFrameLayout extends in.srain.cube.views.ptr.PtrFrameLayout {

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * 刷新模式（下拉刷新、上拉加载、两者都有），PullToRefreshHeaderView 按它显示提示文字
     */
    public enum Mode {
        REFRESH, LOAD_MORE, BOTH
    }

    /**
     * Defaults to REFRESH until setMode is called.
     */
    private Mode mMode = Mode.REFRESH;

    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    /**
     * Summed absolute travel since the last down, plus the previous sample used to measure each
     * step.
     */
    private float xDistance, yDistance, xLast, yLast;
    private boolean isFirst = true;
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = e.getX();
                yLast = e.getY();

                break;
            case MotionEvent.ACTION_MOVE:
                if(isFirst){
                    isFirst = false;
                    initPosition();
                }
                final float curX = e.getX();
                final float curY = e.getY();

                // For example, steps of (+5, +2) then (-4, +1) give xDistance 9 and yDistance 3,
                // so the gesture counts as horizontal.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                if (xDistance > yDistance) {
                    return dispatchTouchEventSupper(e);
                }

                break;
            case MotionEvent.ACTION_UP:

                // A gesture with no move still has isFirst true, so a plain tap also closes other
                // rows here; after a drag, the flag is re-armed for the next gesture.
                if(isFirst){
                    initPosition();
                }else {
                    isFirst  = true;
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * Only item views currently laid out can be found; findViewByPosition returns null for the
     * rest, and those are skipped.
     */
    private void initPosition(){
        //将除当前位置外的侧滑项复位
        Log.e("PtrFrameLayout===","mPosition="+JoinApplyListActivity.mPosition);
        for(int i = 0;i < getChildCount();i++){
            if(getChildAt(i) instanceof RecyclerView){
                RecyclerView recyclerView = (RecyclerView) getChildAt(i);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                Log.e("PtrFrameLayout===","getItemCount="+recyclerView.getAdapter().getItemCount());

                for(int k = 0;k< recyclerView.getAdapter().getItemCount();k++){
                    // The position stored in the activity's static mPosition is excluded, so that
                    // row keeps its current state.
                    if(JoinApplyListActivity.mPosition != k){
                        SideSlideView view = (SideSlideView) manager.findViewByPosition(k);
                        if(view != null ){
                            view.initPosition();
                        }
                    }
                }
            }
        }
    }
}
