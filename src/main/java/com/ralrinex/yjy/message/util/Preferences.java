/*
 * Reads and writes the login account and token as strings in one private SharedPreferences file.
 * Every access goes through MyCache.getContext(), so MyCache.setContext must have run first.
 */
package com.ralrinex.yjy.message.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存云信登录的账号和令牌
 */
public class Preferences {
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static String getUserAccount() {
        return getString(KEY_USER_ACCOUNT);
    }

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    public static String getUserToken() {
        return getString(KEY_USER_TOKEN);
    }

    private static void saveString(String key, String value) {
        // commit writes synchronously on the calling thread.
        getSharedPreferences().edit().putString(key, value).commit();
    }

    private static String getString(String key) {
        // Returns null when the key was never saved.
        return getSharedPreferences().getString(key, null);
    }

    private static SharedPreferences getSharedPreferences() {
        return MyCache.getContext().getSharedPreferences("yjy_nim", Context.MODE_PRIVATE);
    }
}
