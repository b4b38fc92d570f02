/*
 * Builds a full-width popup from the picker layout. The caller's single click listener serves both
 * the cancel and confirm image buttons, so it must tell them apart by view id. The caller's
 * value-change listener is attached to the subject picker. The popup is focusable, sits on a
 * translucent dark background, and closes itself when a touch is released above the rl_root panel.
 */
package com.ralrinex.yjy.classes.widget.bookmanager;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.ralrinex.yjy.R;

/**
 * 实现一个PopupWindow类，覆写他的构造函数，外部设定显示的View
 */

public class PickerPopWindow extends PopupWindow {
	private NumberPicker np_class;
	private NumberPicker np_subject;
	private View mMenuView;
	private ImageButton picker_cancel;
	private ImageButton picker_confirm;
    public PickerPopWindow(Activity context, View.OnClickListener itemsOnClick, NumberPicker.OnValueChangeListener valueChangeListener){
        super(context);
         
        LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         // Inflated with a null parent, so the root's XML layout params are not applied; the width
         // and height are set on the window below instead.
         mMenuView = inflater.inflate(R.layout.class_book_dialog_picker, null);
       np_subject = (NumberPicker) mMenuView.findViewById(R.id.np_subject);
       picker_cancel = (ImageButton) mMenuView.findViewById(R.id.picker_cancel);
       picker_confirm = (ImageButton) mMenuView.findViewById(R.id.picker_confirm);
 
         //设置按钮监听
		picker_cancel.setOnClickListener(itemsOnClick);
         //设置按钮监听
         picker_confirm.setOnClickListener(itemsOnClick);
		 //设置NumberPicker滑动监听
		np_subject.setOnValueChangedListener(valueChangeListener);
		np_subject.setOnValueChangedListener(valueChangeListener);
         //设置弹出窗体的View

        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // 0xB0000000 is an ARGB colour: black with alpha 0xB0 (176 of 255), which dims whatever
        // lies behind the window.
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
             
            public boolean onTouch(View v, MotionEvent event) {
                 
                // Both rl_root's top and event.getY() are measured in mMenuView's coordinates. A y
                // smaller than that top therefore means the touch was above the panel; for
                // example, with top 300 a release at y 120 dismisses.
                int height = mMenuView.findViewById(R.id.rl_root).getTop();
                int y=(int) event.getY();
                // Only the release is checked, so a drag that starts above the panel and ends
                // inside it does not dismiss.
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();

                    }
                }
                // Returning true consumes every touch this listener receives, whether or not it
                // dismisses.
                return true;
            }
        });
 
    }
}
