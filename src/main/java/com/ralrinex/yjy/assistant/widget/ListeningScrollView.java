/*
 * ScrollView for the calendar screen that reports each scroll change to one registered listener.
 * When a finger lifts inside the band between the collapsed and expanded calendar offsets, it
 * animates the scroll to one of those two offsets. Its heights come from AssistCalendarParams and
 * are filled during construction. Every constructor casts the context to AssistantActivity, so the
 * view must be created in that activity.
 */
package com.ralrinex.yjy.assistant.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;
import android.widget.Toast;

import com.ralrinex.yjy.assistant.controler.AssistantActivity;
import com.ralrinex.yjy.assistant.util.AssistCalendarParams;
import com.ralrinex.yjy.common.util.log.Log;

/**
 * 日历界面的scrollView监听
 */
public class ListeningScrollView extends ScrollView {
	private AssistantActivity mContext;
	private ScrollView self; 
	//周日历的高度,大日历中日期的高度,大日历中日程的高度
	private int weekH,itemH,classH,totalH;
	
	/**
	 * Scroll offset covering the week bar, the class area and five calendar rows.
	 */
	public int weekScrollH;
	private int changeValue ;//滑动动画结束时的变化值
	public ListeningScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public ListeningScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	public ListeningScrollView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 初始化各高度参数
	 */
	private void init(Context context) {
		mContext = (AssistantActivity) context ;
		self = this ;
		AssistCalendarParams.initParams(mContext);
		weekH = AssistCalendarParams.calendar_week_show_Height ;
		itemH = AssistCalendarParams.calendar_row_item_height ;
		classH = AssistCalendarParams.calendar_class_show_Height ;
		// totalH is the offset just after the first calendar row; dispatchTouchEvent uses it to
		// decide which way a lift snaps.
		totalH = weekH  + itemH + classH ;
		weekScrollH = weekH+itemH*5+classH;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_UP:
				Log.e("2222222222222", getScrollY()+"");
				// Taking weekH = 20, classH = 80 and itemH = 48, the snap band is 100 < y < 340
				// and totalH is 148. A lift at y = 200 is past the first row and snaps to 340, a
				// lift at y = 120 snaps back to 100, and a lift outside the band leaves the scroll
				// where it is.
				if(getScrollY()>weekH+classH&&getScrollY()<weekH+classH+itemH*5){
					if(getScrollY()>totalH&&getScrollY()<=totalH+itemH*4){
						changeValue = weekH+classH+itemH*5 ;
					}else{
						changeValue = weekH+classH ;
					}
					// Runs for 300 ms from the current offset to the target, and
					// AnimateScrollListener applies each frame. The event is still passed on to
					// super below, so normal touch handling goes on alongside the animation.
					ValueAnimator anim = ValueAnimator.ofInt(getScrollY(), changeValue);
					anim.addUpdateListener(new AnimateScrollListener()) ;
					anim.setDuration(300);
					anim.start();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				Toast.makeText(mContext, "cancel", 0).show();
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	class AnimateScrollListener implements ValueAnimator.AnimatorUpdateListener{

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
				Integer animValue = (Integer) animation.getAnimatedValue();
				// Each frame's value becomes the vertical offset, and when the offset changes,
				// onScrollChanged runs and tells the registered listener.
				self.scrollTo(0, animValue);
		}
	}
	
	/**
	 * 设置滚动监听，由下面的onScrollChanged回调.
	 */
	public void setOnScrollListener(OnScrollChangedListener onScrollChangedListener) {
		// Only one listener is kept: a new call replaces the previous one, and null stops the
		// reports.
		this.onScrollChangedListener = onScrollChangedListener;
	}

	/**
	 * 重写onScrollChanged, 时时把变化距离告诉监听器
	 */
	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		if (onScrollChangedListener != null) {
			onScrollChangedListener.onScrollChanged(x, y, oldX, oldY);
		}
	}

	private OnScrollChangedListener onScrollChangedListener;

	/**
	 * Receives the new and old scroll offsets each time the view scrolls.
	 */
	public interface OnScrollChangedListener {
		void onScrollChanged(int x, int y, int oldX, int oldY);
	}
}
