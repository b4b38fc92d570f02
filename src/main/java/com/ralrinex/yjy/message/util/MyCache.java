/*
 * Static holder for the application Context and the logged-in account. MsgViewHolderBase reads the
 * account to tell sent messages from received ones, and Preferences needs the context to be set
 * first.
 */
package com.ralrinex.yjy.message.util;

import android.content.Context;

/**
 * 消息模块的全局缓存：应用Context和当前云信账号
 */
public class MyCache {

    private static Context context;

    private static String account;

    public static void setContext(Context context) {
        MyCache.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setAccount(String account) {
        MyCache.account = account;
    }

    public static String getAccount() {
        return account;
    }
}
