// Stand-in for the Umeng push SDK (cannot be had here): handler of notification clicks, subclassed by the app.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    /**
     * 点击自定义行为的通知，默认不处理
     */
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
