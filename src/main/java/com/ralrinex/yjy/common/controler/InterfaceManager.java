/*
 * Broadcasts an intent whose action comes from getAction. Its switch has only a default branch, so
 * every type gives "YJY.ACTION.UPDATE_INFO".
 */
package com.ralrinex.yjy.common.controler;

import android.content.Context;
import android.content.Intent;

public class InterfaceManager {

    public static void sendMessage(Context context, int type) {
        Intent intent = new Intent();
        intent.setAction(getAction(type));
        context.sendBroadcast(intent);
    }

    public static String getAction(int type) {
        String action;
        switch (type) {
            default:
                action = "YJY.ACTION.UPDATE_INFO";
                break;
        }
        return action;
    }
}
