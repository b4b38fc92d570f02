/*
 * A single shared helper that keeps at most one Toast on screen: each show cancels the Toast it
 * showed last before making a new short one.
 */
package com.ralrinex.yjy.common.ui.dialog;

import android.content.Context;
import android.widget.Toast;

/**
 * 全局提示：任意 Context（含 Application）都可调用，新提示替换正在显示的旧提示
 */
public class ToastDialog {

    private static ToastDialog instance;

    private Context context;
    private Toast toast;

    private ToastDialog() {
    }

    public static ToastDialog getInstance(Context context) {
        if (instance == null) {
            instance = new ToastDialog();
        }
        // Each call replaces the stored context with the application context of the one passed in,
        // so no Activity is kept.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void show(int resId) {
        show(context.getString(resId));
    }

    public void show(String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
