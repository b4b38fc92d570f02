/*
 * Shows a confirmation dialog with a title, an optional message and two buttons; show(...) fills
 * the texts before displaying, and onClick dismisses on either button but calls the listener only
 * on confirm.
 */
package com.ralrinex.yjy.student.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralrinex.yjy.R;

/**
 * 确认对话框：标题、说明（可为空）、取消和确定两个按钮，点确定回调 CancelListener.certain()
 */
public class BaseDialog extends Dialog implements View.OnClickListener {

    private TextView tv_title;
    private TextView tv_message;
    private TextView tv_cancel;
    private TextView tv_certain;
    private CancelListener mListener;

    public BaseDialog(Context context) {
        super(context);
        // Only a Context that implements CancelListener becomes the listener, and nothing else
        // sets it, so other contexts get a dialog whose confirm just closes it.
        if (context instanceof CancelListener) {
            mListener = (CancelListener) context;
        }
        // Android requires the no-title feature to be requested before setContentView adds the
        // content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.student_base_dialog);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_certain = (TextView) findViewById(R.id.tv_certain);
        tv_cancel.setOnClickListener(this);
        tv_certain.setOnClickListener(this);
    }

    /**
     * 显示对话框
     *
     * @param title   标题
     * @param message 说明，为空时不显示
     * @param cancel  取消按钮文字
     * @param certain 确定按钮文字
     */
    public void show(String title, String message, String cancel, String certain) {
        tv_title.setText(title);
        // Null and empty messages both hide the message view; otherwise it is made visible again,
        // since one dialog can be shown several times.
        if (TextUtils.isEmpty(message)) {
            tv_message.setVisibility(View.GONE);
        } else {
            tv_message.setVisibility(View.VISIBLE);
            tv_message.setText(message);
        }
        tv_cancel.setText(cancel);
        tv_certain.setText(certain);
        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_certain:
                dismiss();
                if (mListener != null) {
                    mListener.certain();
                }
                break;
        }
    }

    /**
     * 点击确定的回调
     */
    public interface CancelListener {
        void certain();
    }
}
