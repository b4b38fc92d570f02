/*
 * ViewPager that can block swiping in one direction through static flags, ignores gestures with
 * two or more fingers, and drops all touches when NetUtil.netIsAble returns below zero.
 * Interception skips the flag checks while PyUniteUI.isRealLook is set, though onTouchEvent
 * applies them either way. An IllegalArgumentException from the base pager is printed and the
 * event is treated as unhandled.
 */
package com.ralrinex.yjy.mark.main.widget.pyunite;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ralrinex.yjy.common.util.network.NetUtil;
import com.ralrinex.yjy.mark.unite.ui.PyUniteUI;

public class HackyViewPager extends ViewPager {

	public boolean isTouch;
	private Context mContext;

	/**
	 * Static, so they apply to every instance: forbidden blocks moves with negative dx,
	 * forbidden_left those with positive dx.
	 */
	public static boolean forbidden,forbidden_left;
	float x = -1;
	float currentX = -1;
	/**
	 * Set true after a move with positive dx, meaning the finger went right, and false after
	 * negative dx.
	 */
	public static boolean toLeft = false;

	float dx = -1;
	private boolean isTwoPoint;

	public HackyViewPager(Context context) {
		this(context, null);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!PyUniteUI.isRealLook) {// 真实视窗模式下不屏蔽这以下的操作
			if (ev.getPointerCount() >= 2) {// 双指操作
				isTwoPoint = true;
			}
			if(forbidden || forbidden_left || isTwoPoint){
				return false;
			}
		}
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(NetUtil.netIsAble(this.mContext.getApplicationContext()) >= 0){
			switch (ev.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					x = ev.getX();
					// A new gesture clears the two-finger flag, which otherwise stays set until
					// the next down or up.
					isTwoPoint = false;
					break;
			}
			return super.dispatchTouchEvent(ev);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				isTouch = true;
				x = event.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				if(!isTwoPoint){
					// x is -1 when this view saw no down, such as after a child took it; the first
					// move then becomes the start point.
					if(x == -1){
						x = event.getX();
					}
					currentX = event.getX();
					dx = currentX-x;
					if(dx > 0){
						toLeft = true;
					}else if(dx < 0){
						toLeft = false;
					}
					//单指操作  and  滑向被禁止的方向
					if(( forbidden && dx<0 ) || ( forbidden_left && dx>0 )){
						// Returning false for a blocked direction skips super, so the pager does
						// not scroll that way.
						return  false;
					}
				}else{
					return false;
				}
				break;
			case MotionEvent.ACTION_UP:
				isTouch = false;
				isTwoPoint = false;
				dx = -1;
				x = -1;
				currentX = -1;
				break;
		}
		try {
			return super.onTouchEvent(event);
		}  catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

        return  false;
	}


}
