/*
 * ScrollView that reports its vertical offset to an OnScrollListener during touch and while a
 * fling settles. It also forwards every scroll change to a MyOnScrollChangedListener. Touch events
 * report the offset directly, and lifting the finger posts a delayed message that starts a handler
 * loop polling getScrollY until the offset stops changing. computeScroll also moves the view from
 * its own Scroller while that has an animation running.
 */
package com.ralrinex.yjy.classes.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * 重写的 滚动视图 用于监听滑动的高度 和 回调
 * 
 */
public class SpecificScrollView extends ScrollView {
  
    private int lastScrollY;  
    private OnScrollListener onScrollListener;  
    
    private Scroller mScroller;
  
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so its
     * messages run on that thread.
     */
    private Handler handler = new Handler() {  
  
        public void handleMessage(Message msg) {  
            int scrollY = SpecificScrollView.this.getScrollY();  
  
            // 此时的距离和记录下的距离不相等，在隔5毫秒给handler发送消息  
            if (lastScrollY != scrollY) {  
                lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 5);   
            }  
            if (onScrollListener != null) {  
            	onScrollListener.onScroll(scrollY);
            }  
  
        };
    };   

    // 自定义的滑动回调
    private MyOnScrollChangedListener mMyOnScrollChangedListener;
    
    
    public SpecificScrollView(Context context) {
        super(context);
        Log.d("SpecificScrollView", "初始化控件");
        mScroller = new Scroller(context);
    }  
  
    public SpecificScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.d("SpecificScrollView", "初始化控件");
        mScroller = new Scroller(context);
    }  
  
    public SpecificScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Log.d("SpecificScrollView", "初始化控件");
        mScroller = new Scroller(context);
    }  
  
    /*** 监管scollview 滑动的距离 
     */  
    public void setOnScrollListener(OnScrollListener onScrollListener) {  
        this.onScrollListener = onScrollListener;  
    } 
    
    // 为自定义的回调接口 提供方法
    public void setOnScollChangedListener(MyOnScrollChangedListener onScollChangedListener){
        this.mMyOnScrollChangedListener = onScollChangedListener;
    }   
  
    /*** 监听触摸事件 
     */ 
    @Override  
    public boolean onTouchEvent(MotionEvent ev) {
		if (onScrollListener != null) {
			// 实时监控滑动的距离
			lastScrollY = this.getScrollY();
			onScrollListener.onScroll(lastScrollY);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
				// The first poll runs 20 ms after the finger lifts and compares against the
				// lastScrollY recorded by the last touch event.
				handler.sendMessageDelayed(handler.obtainMessage(), 20);
				break;
		}
		return super.onTouchEvent(ev);
    }
    
    //  滑动监控 自定义的回调接口方法 1 
    @Override  
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (mMyOnScrollChangedListener != null) {
			mMyOnScrollChangedListener.onScrollChanged(SpecificScrollView.this, x, y, oldx, oldy);
		}
	}
    
    //  滑动监控 自定义的回调接口方法 2
	/**
     * Scrollview 滑动监听接口参数
     */
    public interface MyOnScrollChangedListener {
    	/**
    	 * x.点击或触摸停止后的X轴       
    	 * y.点击或触摸停止后的Y轴               
    	 * oldX.点击或触摸前的X轴
    	 * oldY.点击或触摸前的Y轴
    	 */
    	public void onScrollChanged(SpecificScrollView who, int x, int y, int oldX, int oldY);
    }
    
    
    
    @Override
    public void computeScroll() {
    	super.computeScroll();
    	// computeScrollOffset returns true while the Scroller animation runs. invalidate then
    	// schedules a redraw that calls computeScroll again, so this step repeats each frame until
    	// the animation finishes.
    	if (mScroller.computeScrollOffset()) {
    		scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
    		Log.d("DragView5","mScroller.getCurrX():" + mScroller.getCurrX());
    		Log.d("DragView5","mScroller.getCurrY():" + mScroller.getCurrY());
    		invalidate();
    	}
    }
    
    /*** 滚动的回调接口 
     */  
    public interface OnScrollListener {  
        /*** 回调方法， 返回scrollY （模拟手势k启动的y的高度
         */  
        public void onScroll(int scrollY);  
    }   
}
