// Stand-in for the NetEase IM SDK, which cannot be had here.
package com.netease.nimlib.sdk;

import android.app.Activity;

/**
 * 状态栏通知配置，只保存配置项
 */
public class StatusBarNotificationConfig {
    /** 点击通知栏跳转到的Activity */
    public Class<? extends Activity> notificationEntrance;
    /** 通知栏小图标 */
    public int notificationSmallIconId;
}
