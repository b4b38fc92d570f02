/*
 * A FrameLayout that inflates the picker layout and fills its subject NumberPicker with the given
 * strings. Each scroll of that picker is passed, with the new index, to the
 * OnStringChangedListener set by the caller.
 */
package com.ralrinex.yjy.classes.widget.bookmanager;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.ralrinex.yjy.R;

public class BookPicker extends FrameLayout {

	private OnStringChangedListener onStringChangedListener;
	public NumberPicker np_class;
	public NumberPicker np_subject;
	public static final int INDEX_CLASS=0;
	public static final int INDEX_SUBJECT=1;

	/**
	 * Internal picker listener that passes only the picker and its new index on to
	 * onStringChanged; the old value is dropped.
	 */
	private NumberPicker.OnValueChangeListener mOnStringChangedListener = new android.widget.NumberPicker.OnValueChangeListener() {
		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			onStringChanged(picker, newVal);
		}
	};

	public BookPicker(Context context, String[]classes, String[] subjcets) {
		super(context);

		inflate(context, R.layout.class_book_dialog_picker, this);

		np_subject = (NumberPicker) this.findViewById(R.id.np_subject);

		// An empty array leaves the picker unset with no listener attached, so no callbacks can
		// fire. Otherwise the range 0..length-1 matches array indices; for example, three subjects
		// give a max of 2.
		if (subjcets.length > 0) {
			np_subject.setDisplayedValues(subjcets);
			np_subject.setMinValue(0);
			np_subject.setMaxValue(subjcets.length-1);
			np_subject.setValue(0);
			np_subject.setOnValueChangedListener(mOnStringChangedListener);
		}


	}


	//---------------------------Helpers-----------------------------------------

	public void setOnStringChangedListener(OnStringChangedListener callback) {
		this.onStringChangedListener = callback;
	}

	/**
	 * Callback interface for string selected event.
	 *  所选字符串的回调事件
	 */
	public interface OnStringChangedListener {
		void onStringChanged(BookPicker view, NumberPicker picker, int position);
	}

	//----------------------Other Event Callbacks------------------------------------
	private void onStringChanged(NumberPicker picker, int position) {
		// Changes made before setOnStringChangedListener is called are ignored rather than queued.
		if (onStringChangedListener != null)
			onStringChangedListener.onStringChanged(BookPicker.this, picker, position);
	}
}
