// Stand-in for the Umeng push SDK (cannot be had here): registration makes up a device token from a UUID and
// keeps it in the app's preferences; push can be switched on and off; no messages arrive.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class PushAgent {

    private static final String PREFS = "umeng_push";
    private static final String KEY_TOKEN = "device_token";
    private static final String KEY_ENABLED = "enabled";

    private static PushAgent instance;

    private final SharedPreferences prefs;
    private boolean debugMode;
    private int appStartCount;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * The handler is only stored here, and no message ever reaches it in this stub.
     */
    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    /**
     * 注册推送：第一次生成 deviceToken 并保存，以后返回同一个
     */
    public void register(IUmengRegisterCallback callback) {
        String token = prefs.getString(KEY_TOKEN, null);
        if (TextUtils.isEmpty(token)) {
            // Umeng fetches the token from its server and calls back later, but this stub makes it
            // from a UUID and calls onSuccess at once, on the caller's thread.
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).putBoolean(KEY_ENABLED, true).apply();
        }
        if (callback != null) {
            callback.onSuccess(token);
        }
    }

    public String getRegistrationId() {
        return prefs.getString(KEY_TOKEN, "");
    }

    /** 统计应用启动 */
    public void onAppStart() {
        appStartCount++;
    }

    public void enable(IUmengCallback callback) {
        if (TextUtils.isEmpty(getRegistrationId())) {
            if (callback != null) {
                callback.onFailure("-1", "device not registered");
            }
            return;
        }
        prefs.edit().putBoolean(KEY_ENABLED, true).apply();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void disable(IUmengCallback callback) {
        prefs.edit().putBoolean(KEY_ENABLED, false).apply();
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
