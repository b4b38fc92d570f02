/*
 * Thin static front for android.util.Log. Each level has a message-only form that logs under one
 * fixed tag and a form that takes the caller's tag. Every message goes through String.valueOf
 * first, so a null message is logged as the text "null".
 */
package com.ralrinex.yjy.common.util.log;

/**
 * 日志工具：与 android.util.Log 用法相同，只传内容时用默认 TAG
 */
public class Log {

    // 只传内容时使用的 TAG
    private static final String TAG = "yjy";

    /**
     * The message-only overloads all share TAG, so filtering logcat by that tag shows every one of
     * them together.
     */
    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        android.util.Log.w(TAG, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void v(String msg) {
        android.util.Log.v(TAG, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, String.valueOf(msg));
    }
}
