/*
 * Notification settings. The toggle is read from its own SharedPreferences file, separate from the
 * one Preferences uses, and the class builds the SDK status bar config.
 */
package com.ralrinex.yjy.message.util;

import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.message.controler.MessageActivity;

/**
 * 用户的消息提醒设置
 */
public class UserPreferences {
    private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";

    /**
     * 新消息通知栏提醒开关，默认开启
     */
    public static boolean getNotificationToggle() {
        return MyCache.getContext().getSharedPreferences("yjy_nim_user", Context.MODE_PRIVATE)
                .getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    /**
     * 通知栏提醒配置：点击进入消息中心
     */
    public static StatusBarNotificationConfig getStatusConfig() {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        // Tapping a notification opens MessageActivity. The other config fields keep their
        // constructor values.
        config.notificationEntrance = MessageActivity.class;
        config.notificationSmallIconId = R.drawable.common_img_point;
        return config;
    }
}
