/*
 * Wraps a BookPicker in an AlertDialog. Scrolling the subject picker records that picker and its
 * index in fields. Pressing the positive button hands those stored values to the
 * OnStringSetListener, so that listener must be set before the user confirms.
 */
package com.ralrinex.yjy.classes.widget.bookmanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.ralrinex.yjy.R;

/**
 * 班级、科目的选择框
 */
public class BookPickerDialog extends AlertDialog implements
		DialogInterface.OnClickListener {
	public BookPicker bookPicker;

	/**
	 * 选择班级、科目数据
	 * @param context
	 * @param classes  //班级名称列表
	 * @param subjects //科目列表
	 */
	public BookPickerDialog(Context context, String[] classes, String[] subjects) {
		super(context);
		bookPicker = new BookPicker(context, classes, subjects);
		setView(bookPicker);

		bookPicker.setOnStringChangedListener(new BookPicker.OnStringChangedListener() {
			@Override
			public void onStringChanged(BookPicker view, NumberPicker picker,
					int position) {//滑动选择器时候调用这里

				// numberPicker stays null until the user first scrolls, so confirming without
				// scrolling passes a null picker and index 0.
				numberPicker = picker;
				if(numberPicker != null){  //获取科目指定位置的值

					// Only np_subject changes are stored; any other picker id leaves the positions
					// untouched.
					switch (picker.getId()) {
						case R.id.np_subject:
							mPosition2 = position;
							break;
					}
				}

			}
		});
		setButton("确定", this);
		// A null listener on the negative button just closes the dialog without notifying anyone.
		setButton2("取消", (OnClickListener) null);
	}

	//当点击“确定”按钮的时候调用
	public void onClick(DialogInterface dialogInterface, int i) {
		if (onStringSetListener != null) {
			onStringSetListener.OnStringSet(this, this.numberPicker, mPosition1, mPosition2);
		}
	}

	private int mPosition1;
	private int mPosition2;

	private OnStringSetListener onStringSetListener;
	private NumberPicker numberPicker;

	public void setOnStringSetListener(OnStringSetListener onStringSetListener) {
		this.onStringSetListener = onStringSetListener;
	}

	public interface OnStringSetListener {
		void OnStringSet(Dialog dialog, NumberPicker picker, int position1, int position2);
	}
}
