/*
 * Bottom popup holding one text field. Callers set the hint, text, input type and editor action,
 * then read the text back. The window takes focus so the keyboard can type into it, and a touch
 * interceptor notes whether it was left by touching outside.
 */
package com.ralrinex.yjy.mark.main.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrinex.yjy.R;

/**
 * 底部文字输入框（评语、名称等）
 */
public class EditTextWindow extends PopupWindow {
    /**
     * Exposed directly, so callers may also set up the field themselves.
     */
    public EditText edit;
    //点击输入框外部关闭时为true
    public boolean isOutSideClick;

    public EditTextWindow(Activity activity) {
        super(activity);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.mark_edittext_window, null);
        edit = (EditText) contentView.findViewById(R.id.edit);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Transparent background; the inflated layout draws its own look.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.Popupwindow);
        //输入法弹出时输入框随之上移
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Returning false keeps normal handling, so an outside touch still dismisses the window.
        // This class only ever sets the flag to true and never clears it.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    isOutSideClick = true;
                }
                return false;
            }
        });
    }

    public String getCommentText() {
        return edit.getText().toString();
    }

    public void setEditText(String text) {
        edit.setText(text);
    }

    public void setHintText(String hint) {
        edit.setHint(hint);
    }

    public void setInputType(int type) {
        edit.setInputType(type);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        edit.setOnEditorActionListener(listener);
    }
}
