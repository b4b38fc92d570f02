/*
 * A FrameLayout that holds two NumberPicker wheels and cancel and confirm image buttons, filled
 * from string arrays whose indexes become the wheel values. Both wheels share one value-change
 * listener, which forwards the picker and its new index to an optional OnStringChangedListener.
 * The buttons are exposed for the caller to wire up. resetScore refills the right wheel, and also
 * the left one when the constructor got no left options.
 */
package com.ralrinex.yjy.mark.unite.widget;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.NumberPicker;

import com.ralrinex.yjy.R;

public class TwoChoicePicker extends FrameLayout {

	private OnStringChangedListener onStringChangedListener;
	private boolean hasLeftOptions;
	private NumberPicker.OnValueChangeListener mOnStringChangedListener;
	public ImageButton btn_cancel;
	public ImageButton btn_certain;
	public NumberPicker np_left;
	public NumberPicker np_right;
	/** 
	 * 初始固定选项
	 * @param context
	 * @param left 左边中文选项
	 * @param right 右边数字选项
	 */
	public TwoChoicePicker(Context context, String[] left, String[] right) {
		super(context);
		// The layout is inflated with this view as its parent, so the wheels and buttons found
		// below are its children.
		inflate(context, R.layout.three_choice_picker, this);
		mOnStringChangedListener = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				onStringChanged(picker, newVal);
			}
		};
		np_left = (NumberPicker) findViewById(R.id.np_left);
		np_right = (NumberPicker) findViewById(R.id.np_right);
		btn_cancel = (ImageButton) findViewById(R.id.btn_cancel);
		btn_certain = (ImageButton) findViewById(R.id.btn_certain);
		String[] displayedValues;

		// left may be null or empty, in which case the left wheel keeps its layout defaults and
		// hasLeftOptions stays false. right must not be null because its length is read directly;
		// an empty right array leaves that wheel unset.
		if(null != left && left.length>0){
			displayedValues = left;
			hasLeftOptions = true;
			np_left.setDisplayedValues(displayedValues);
			np_left.setMinValue(0);
			// A range of 0 to length - 1 maps each value to one string; three entries give values
			// 0, 1 and 2, starting at 0 with no wrap-around.
			np_left.setMaxValue(displayedValues.length - 1);
			np_left.setValue(0);
			np_left.setWrapSelectorWheel(false);
			np_left.setOnValueChangedListener(mOnStringChangedListener);
		}
		
		if(right.length>0){
			displayedValues = right;
			np_right.setDisplayedValues(displayedValues);
			np_right.setMinValue(0);
			np_right.setMaxValue(displayedValues.length - 1);
			np_right.setValue(0);
			np_right.setWrapSelectorWheel(false);
			np_right.setOnValueChangedListener(mOnStringChangedListener);
		}
	}
	
	public void resetScore(String[] info){
		// Clearing the displayed values first stops the picker from reading the old array, which
		// may be shorter than the new range, while min and max change.
		np_right.setDisplayedValues(null);
		np_right.setMinValue(0);
		np_right.setMaxValue(info.length - 1);
		np_right.setDisplayedValues(info);
		np_right.setValue(0);
		np_right.setWrapSelectorWheel(false);
		np_right.setOnValueChangedListener(mOnStringChangedListener);
		
		// Without left options of its own, the left wheel mirrors the same info array, so both
		// wheels offer identical choices. For example, five entries give both wheels the range 0
		// to 4.
		if(!hasLeftOptions){
			np_left.setDisplayedValues(null);
			np_left.setMinValue(0);
			np_left.setMaxValue(info.length - 1);
			np_left.setDisplayedValues(info);
			np_left.setValue(0);
			np_left.setWrapSelectorWheel(false);
			np_left.setOnValueChangedListener(mOnStringChangedListener);
		}
		
	}
	public void setOnStringChangedListener(OnStringChangedListener callback) {
		onStringChangedListener = callback;
	}

	/**
	 * position is the new index, not the string, so the receiver has to map it back to the array
	 * it supplied.
	 */
	private void onStringChanged(NumberPicker picker, int position) {
		if (onStringChangedListener != null) {
			onStringChangedListener.onStringChanged(this, picker, position);
		}
	}

	public interface OnStringChangedListener {
		void onStringChanged(TwoChoicePicker choicePicker, NumberPicker picker, int position);
	}
}
