/*
 * The Toast is created with the application context, so the static field does not hold on to an
 * Activity.
 */
package com.ralrinex.yjy.message.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 共用一个Toast，连续提示时替换内容而不排队
 */
public class MyToast {

    private static Toast toast;

    /**
     * duration：Toast.LENGTH_SHORT(0) 或 Toast.LENGTH_LONG(1)
     */
    public static void show(Context context, String text, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), text, duration);
        } else {
            // Later calls reuse the first Toast, so the context argument matters only on the first
            // call.
            toast.setText(text);
            toast.setDuration(duration);
        }
        toast.show();
    }
}
