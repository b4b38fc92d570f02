/*
 * Title bar built in code from a left and a right ImageButton, a centered single-line title and a
 * one-pixel bottom line, all styled from TopTitleView XML attributes. Only the two-argument
 * constructor, used when inflating from a layout, reads the attributes and adds the children, so
 * the other constructors leave the public views null. Button taps are passed to a
 * topbarClickListener. That listener is taken from the Context when it implements the interface,
 * or set later with setOnTopbarClickListener. setButtonVisable shows or removes either button.
 */
package com.ralrinex.yjy.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.application.YueApplication;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

public class TopTitleView extends RelativeLayout {
	private Drawable mLeftBackground;
	private String mLeftText;
	private int mLeftTextColor;

	private Drawable mRightBackground;
	private String mRightText;
	private int mRightTextColor;

	private Drawable mBottomBackground;
	private String mTitle;
	private float mTitleTextSize;
	private int mTitleTextColor;
	public ImageButton mLeftButton, mRightButton;
	public TextView mTitleView;
	private View view_line;
	private LayoutParams mLeftParams, mRightParams, mTitlepParams, mBottomParams;

	private topbarClickListener mListener;

	public interface topbarClickListener {
		public void leftClick(View view);
		public void rightClick(View view);
	}

	public TopTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TopTitleView(Context context) {
		super(context);
	}

	public TopTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		//初始化BackgroundColor 白色
		setBackgroundColor(getResources().getColor(R.color.color_wihte_ffffff));
		
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.TopTitleView);
		mLeftTextColor = ta.getColor(R.styleable.TopTitleView_ttv_leftTextColor, 0);
		mLeftBackground = ta
				.getDrawable(R.styleable.TopTitleView_ttv_leftBackground);
		mLeftText = ta.getString(R.styleable.TopTitleView_ttv_leftText);

		mRightTextColor = ta.getColor(
				R.styleable.TopTitleView_ttv_rightTextColor, 0);
		mRightBackground = ta
				.getDrawable(R.styleable.TopTitleView_ttv_rightBackground);
		mRightText = ta.getString(R.styleable.TopTitleView_ttv_rightText);
		
		// When the size attribute is absent, the fallback is 16 sp converted to pixels, and the
		// size is passed to setTextSize in pixels.
		mTitleTextSize= ta.getDimensionPixelSize(R.styleable.TopTitleView_ttv_titleTextSize, Math.round(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()))); //默认16
		mTitleTextColor = ta.getColor(
				R.styleable.TopTitleView_ttv_titleTextColor, 0);
		mTitle = ta.getString(R.styleable.TopTitleView_ttv_title);
		
		mBottomBackground = ta
				.getDrawable(R.styleable.TopTitleView_ttv_bottomBackground);
		ta.recycle();

		mLeftButton = new ImageButton(context);
		mRightButton = new ImageButton(context);
		mTitleView = new TextView(context);
		view_line = new View(context);

		mLeftButton.setBackgroundDrawable(mLeftBackground);
		mRightButton.setBackgroundDrawable(mRightBackground);

		mTitleView.setText(mTitle);
		mTitleView.setTextColor(mTitleTextColor);
		Log.e("===", "size=" + mTitleTextSize);
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
		mTitleView.setGravity(Gravity.CENTER);
		mTitleView.setTypeface(YueApplication.getInstance().getTypefaceLTH());
		mTitleView.setSingleLine(true);
		// The cap leaves 88 dip of the screen width unused by the title; if that converts to 264
		// pixels on a 1080-pixel-wide screen, any title wider than 816 pixels ends in an ellipsis.
		mTitleView.setMaxWidth(UtilMethod.getScreenWidth(context) - UtilMethod.dip2pxForAppself(context, 88)); //限制标题最大宽度
		mTitleView.setEllipsize(TextUtils.TruncateAt.END);
		
		/** 为左边按钮元素设置属性 */
		mLeftParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		mLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		addView(mLeftButton, mLeftParams);
		/** 为右边按钮元素设置属性 */
		mRightParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		mRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		addView(mRightButton, mRightParams);
		/** 为标题元素设置属性 */
		mTitlepParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		mTitlepParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		addView(mTitleView, mTitlepParams);

		/** 为底部元素设置属性 */
		mBottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		mBottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		view_line.setBackgroundDrawable(mBottomBackground);
		addView(view_line, mBottomParams);
		
		mRightButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both click handlers call mListener directly, so a listener must exist before any
				// tap: either the Context implements topbarClickListener, or
				// setOnTopbarClickListener has been called.
				mListener.rightClick(v);
			}
		});

		mLeftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.leftClick(v);
			}
		});

		if (context instanceof topbarClickListener) {
			mListener = (topbarClickListener) context;
		}
	}

	public void setOnTopbarClickListener(topbarClickListener mListener) {
		this.mListener = mListener;
	}
	
	/**
	 * An id of 0 selects the left button and any other value selects the right one; false uses
	 * GONE rather than INVISIBLE, so setButtonVisable(1, false) removes the right button while the
	 * title stays centered in the parent.
	 */
	public void setButtonVisable(int id, boolean flag) {
		if (flag) {
			if (0 == id) {
				mLeftButton.setVisibility(View.VISIBLE);
			}
			else {
				mRightButton.setVisibility(View.VISIBLE);
			}
		}
		else {
			if (0 == id) {
				mLeftButton.setVisibility(View.GONE);
			}
			else {
				mRightButton.setVisibility(View.GONE);
			}
		}
		
	}
}
