// Stand-in for the Umeng push SDK (cannot be had here): handler of arriving messages, subclassed by the app.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    /**
     * 自定义消息到达，默认不处理
     */
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    /**
     * 通知到达时取得要显示的通知；null 表示使用默认样式
     */
    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }
}
