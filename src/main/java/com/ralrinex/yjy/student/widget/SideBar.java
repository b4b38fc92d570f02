/*
 * Draws a vertical column of index letters and turns a finger's vertical position into a letter
 * pick for a listener. The letters come from this view's own sorted list, or from the shared
 * static array when that list is empty. Each letter gets an equal horizontal slice of the height.
 * A touch reports a letter only when its slice changes, and it can show the letter in an attached
 * TextView that is hidden again when the finger lifts. setItem resizes the view's height to match
 * the letter count, so layout params must already exist.
 */
package com.ralrinex.yjy.student.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.application.YueApplication;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.student.utils.CharacterCompare;

import java.util.List;

public class SideBar extends View {
	// 触摸事件
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener; 
	/**
	 * Per-view letters; while empty, the shared static array is shown and touched instead.
	 */
	private String[] item = new String[]{};
	/**
	 * Index of the last reported slice; -1 means nothing is picked.
	 */
	private int choose = -1;// 选中
	private Paint paint = new Paint();
	private TextView mTextDialog;
	private int dp10;
	private int dp20;
	/**
	 * 字母表：班级、报告页排好序后直接赋值（所有实例共用），没有用 setItem 设置字母时显示这里的
	 */
	public static String[] b = new String[]{};
	private float textSize;// 字号，0 为默认 10dp
	private Typeface typeface;// 字体，null 为默认字体

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}


	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		dp10 = UtilMethod.dip2pxForAppself(context.getApplicationContext(),10);
		dp20 = UtilMethod.dip2pxForAppself(context.getApplicationContext(),20);

		setBackgroundColor(context.getResources().getColor(R.color.transparent));
	}

	public SideBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SideBar(Context context) {
		this(context, null);
	}

	/**
	 * 当前显示的字母
	 */
	private String[] letters() {
		return item.length > 0 ? item : b;
	}

	public void setTextSize(float size) {
		textSize = size;
		invalidate();
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Resolved once per draw so that counting and drawing use the same array.
		String[] item = letters();
		if (item.length > 0) {
			int height = getHeight();// 获取对应高度
			int width = getWidth(); // 获取对应宽度
			// Integer division: a 400px view with 8 letters gives slices of 50px, and the
			// remainder is left blank at the bottom.
			int singleHeight = height / item.length;// 获取每一个字母的高度

			for (int i = 0; i < item.length; i++) {
				paint.setColor(getResources().getColor(R.color.color_232642));
				paint.setTypeface(typeface != null ? typeface : YueApplication.getInstance().getTypefaceHelveR());
				paint.setAntiAlias(true);
				paint.setTextSize(textSize > 0 ? textSize : dp10);
				// x坐标等于中间-字符串宽度的一半.
				float xPos = width / 2
						- paint.measureText(item[i]) / 2;
				// Baseline at the middle of slot i; for slot 2 of 50px that is 100 + 25 = 125.
				float yPos = singleHeight * i + singleHeight / 2;
				canvas.drawText(item[i], xPos, yPos, paint);
				// The paint is reset after each letter, so colour, font and size are set again
				// inside the loop.
				paint.reset();// 重置画笔
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();// 点击y坐标
		final int oldChoose = choose;
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		final String[] item = letters();
		// For example, y=130 on a 400px view with 8 letters gives 130/400*8 = 2.6, which truncates
		// to index 2.
		final int c = (int) (y / getHeight() * item.length);// 点击y坐标所占总高度的比例*item数组的长度就等于点击的字母的位置

		switch (action) {
			// 如果手指离开mSideBar
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				setBackgroundDrawable(new ColorDrawable(0x00000000));
				// Going back to -1 lets the next touch report even the same letter again.
				choose = -1;
				invalidate();
				if (mTextDialog != null) {
					mTextDialog.setVisibility(View.INVISIBLE);
				}
				break;

			default:
				// Moves inside the same slice are ignored, so the listener fires once per new
				// letter.
				if (oldChoose != c) {
					// Touches above or below the letters, or an empty array, give an out-of-range
					// index and do nothing.
					if (c >= 0 && c < item.length) {
						if (listener != null) {
							//"#" 以 "1" 回传，其余字母原样回传
							if(item[c].equals("#")){
								listener.onTouchingLetterChanged("1");
							}else{
								listener.onTouchingLetterChanged(item[c]);
							}

						}
						// "·" is still reported to the listener but never shown in the dialog.
						if (mTextDialog != null&&!item[c].equals("·")) {
							mTextDialog.setText(item[c]);
							mTextDialog.setVisibility(View.VISIBLE);
						}

						choose = c;
						invalidate();
					}
				}
				break;
		}
		// Every event is consumed so that move and up events keep coming to this view.
		return true;
	}

	/**
	 * 向外公开的方法
	 *
	 * @param onTouchingLetterChangedListener
	 */
	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}




	public void setItem(List<String> mlist,boolean b){
		if(b){
			// Appends to the caller's own list before sorting.
			mlist.add("停");
		}
		if(mlist.size()>0){
			/**
			 * 根据Item排序
			 */
			CharacterCompare characterCompare=new CharacterCompare(mlist);
			//将集合转化成数组
			List<String> l= characterCompare.produceNew();
			item=new String[l.size()];
			item=l.toArray(item);
		}else{
			item = new String[]{};
		}
		setHeight(item.length);
		invalidate();
	}
	/**
	 * 接口
	 *
	 *
	 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}


	/**
	 * 改变SideBar的高度
	 */
	private void setHeight(int size){
		ViewGroup.LayoutParams layoutParams=this.getLayoutParams();
		// Height leaves one extra slot: 5 letters give 6 × 20dp.
		layoutParams.height=(size+1)*dp20;
		this.setLayoutParams(layoutParams);
	}
}
