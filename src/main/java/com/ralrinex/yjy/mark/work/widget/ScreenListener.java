/*
 * Registers a broadcast receiver on the given context for screen-on, screen-off and user-present
 * intents, and forwards each one to the listener passed to begin. The receiver calls
 * mScreenStateListener without a null check, so begin must run before any broadcast can arrive.
 * unregisterListener removes the same receiver from the same context, and the platform throws if
 * it is not registered there.
 */
package com.ralrinex.yjy.mark.work.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听屏幕的开屏、锁屏和解锁
 */
public class ScreenListener {
    private Context mContext;
    /**
     * Created once per instance and reused by every begin and unregisterListener call.
     */
    private ScreenBroadcastReceiver mScreenReceiver;
    private ScreenStateListener mScreenStateListener;

    public ScreenListener(Context context) {
        mContext = context;
        mScreenReceiver = new ScreenBroadcastReceiver();
    }

    /**
     * 屏幕状态广播接收者
     */
    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
                mScreenStateListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
                mScreenStateListener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
                mScreenStateListener.onUserPresent();
            }
        }
    }

    /**
     * 开始监听屏幕状态
     */
    public void begin(ScreenStateListener listener) {
        // The listener is stored before registration, so it is in place by the time any broadcast
        // arrives.
        mScreenStateListener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(mScreenReceiver, filter);
    }

    /**
     * 停止监听屏幕状态
     */
    public void unregisterListener() {
        mContext.unregisterReceiver(mScreenReceiver);
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
