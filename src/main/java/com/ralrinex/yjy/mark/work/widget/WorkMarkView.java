/*
 * A horizontally draggable layout that follows the finger along the screen width, kept inside the
 * screen, and on release slides to whichever side edge is nearer. Touch handling keeps the last
 * applied X position between events. The public isMove and isLeftSide flags expose whether a drag
 * is in progress and which edge the view last snapped to.
 */
package com.ralrinex.yjy.mark.work.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.ralrinex.yjy.common.util.sys.UtilMethod;

public class WorkMarkView extends RelativeLayout
{

	public Context context;

	private int lastX;

	private int dx;

	public int screenWidth;

	public boolean isMove;

	public boolean isLeftSide;

	/**
	 * Moves must reach 1.5 times this slop before the view follows the finger; for example, a slop
	 * of 8 px gives a 12 px threshold.
	 */
	private int mTouchSlop;

	public WorkMarkView(Context context)
	{
		super(context);
		init(context);
	}

	public WorkMarkView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public WorkMarkView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context)
	{
		// Cached once; used both as the right clamp bound and, halved, as the snap midpoint.
		screenWidth = UtilMethod.getScreenWidth(context);
		this.context = context;
		ViewConfiguration vc = ViewConfiguration.get(context);
		mTouchSlop = vc.getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		return super.dispatchTouchEvent(ev);
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("static-access")
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean result = true;
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			isMove = false;
			lastX = (int) event.getRawX();
			return result;
		case MotionEvent.ACTION_MOVE:
			// lastX is updated only when a move is applied, so small movements below the threshold
			// add up across events until they cross it.
			dx = (int) event.getRawX() - lastX;
			int newl = getLeft() + dx;
			int newr = getRight() + dx;
			// Both clamps shift left and right together, so the width stays the same and the view
			// stays within 0..screenWidth.
			if (newl < 0)
			{
				newl = 0;
				newr = newl + getWidth();
			}
			if (newr > screenWidth)
			{
				newr = screenWidth;
				newl = newr - getWidth();
			}
			if (Math.abs(dx) >= (double) mTouchSlop*1.5f)
			{
				isMove = true;
				layout(newl, getTop(), newr, getBottom());
				lastX = (int) event.getRawX();
			}
			break;
		case MotionEvent.ACTION_UP:
			isMove = false;
			isLeftSide = true;
			int newX;
			// Example: with screenWidth 1080 and width 200, an X of 600 is past 540, so the view
			// goes to 880 on the right; an X of 540 goes left to 0.
			if (getX() > screenWidth / 2)
			{
				newX = screenWidth - getWidth();
				isLeftSide = false;
			}
			else
				// 回到左侧
				newX = 0;
			ValueAnimator va = ValueAnimator.ofFloat(getX(), newX);
			va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
			{
				@Override
				public void onAnimationUpdate(ValueAnimator animation)
				{
					float f = (Float) animation.getAnimatedValue();
					// The left edge is moved through layout() on each frame of the 200 ms
					// animation.
					layout((int) f, getTop(), (int) f + getWidth(), getBottom());
				}
			});
			va.setDuration(200);
			va.start();
			break;
		}
		result = super.onTouchEvent(event);
		return result;
	}

	public void setOnLongClick()
	{
		setOnLongClickListener(new OnLongClickListener()
		{

			@Override
			public boolean onLongClick(View v)
			{
				Log.i("main", "====onLongClick====");
				return false;
			}
		});
	}
}
