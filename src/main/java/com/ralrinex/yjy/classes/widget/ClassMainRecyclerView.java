/*
 * A RecyclerView that, for the length of each touch, stops its ancestors from taking over the
 * gesture. This lets a sideways list inside a vertically scrolling page keep the finger from down
 * to up.
 */
package com.ralrinex.yjy.classes.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 横向滑动的书籍列表：放在纵向滚动的页面里，滑动时不让外层拦截触摸事件
 */
public class ClassMainRecyclerView extends RecyclerView {

    public ClassMainRecyclerView(Context context) {
        super(context);
    }

    public ClassMainRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassMainRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // requestDisallowInterceptTouchEvent passes up the whole parent chain, so no
                // scrolling ancestor takes the gesture, even a mostly vertical one.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Released again on up or cancel, so the next gesture starts with normal
                // interception.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
