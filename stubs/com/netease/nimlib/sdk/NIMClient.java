// Stand-in for the NetEase IM SDK, which cannot be had here.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * SDK入口：初始化、取服务、通知栏提醒设置。
 * 服务在内存中工作（见 NimCore），不调用 init 也可以使用。
 */
public class NIMClient {
    private static SDKOptions options;
    private static boolean notificationOn = true;
    private static StatusBarNotificationConfig statusBarConfig;

    /**
     * 初始化，保存配置；带登录信息时自动登录
     */
    public static void init(Context ctx, LoginInfo info, SDKOptions sdkOptions) {
        options = sdkOptions == null ? new SDKOptions() : sdkOptions;
        statusBarConfig = options.statusBarNotificationConfig;
        if (info != null) {
            getService(AuthService.class).login(info);
        }
    }

    public static <T> T getService(Class<T> clazz) {
        return NimCore.getService(clazz);
    }

    /**
     * 开关新消息的通知栏提醒
     */
    public static void toggleNotification(boolean on) {
        // This only stores the flag, and nothing here reads it, whereas the SDK switches status
        // bar alerts for new messages on or off.
        notificationOn = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        statusBarConfig = config;
    }
}
