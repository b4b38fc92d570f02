/*
 * Builds, but does not show, an AlertDialog with fixed OK and cancel buttons whose clicks are
 * routed to one listener.
 */
package com.ralrinex.yjy.message.uikit.common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 简单的确定/取消对话框
 */
public class EasyAlertDialogHelper {

    /**
     * Callback pair for the two buttons. doCancelAction runs only for the cancel button, not when
     * the dialog is dismissed by back or by an outside touch.
     */
    public interface OnDialogActionListener {
        void doCancelAction();

        void doOkAction();
    }

    /**
     * title为空时不显示标题
     */
    public static AlertDialog createOkCancelDiolag(Context context, CharSequence title, CharSequence message,
                                                   boolean cancelable, final OnDialogActionListener listener) {
        // The buttons dismiss the dialog after their listener runs, as AlertDialog buttons do by
        // default.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.doOkAction();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.doCancelAction();
                    }
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // The caller must call show() on the returned dialog.
        return builder.create();
    }
}
