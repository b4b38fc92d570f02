/*
 * Wraps two private preference files, one for login data and one for all other settings, behind
 * static getters and setters. Each call looks the file up by name through the Context. Every write
 * uses apply, which updates the in-memory values at once and saves them to disk in the background.
 */
package com.ralrinex.yjy.common.util.sys;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具
 * login：登录相关（auth_key、user_type、login_type ...）
 * setting：其余设置（s_user_id、缓存、界面选项 ...）
 */
public class SharedPreferencesUtil {

    private static final String LOGIN_NAME = "login";
    private static final String SETTING_NAME = "setting";

    private static SharedPreferences login(Context context) {
        return context.getSharedPreferences(LOGIN_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences setting(Context context) {
        return context.getSharedPreferences(SETTING_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 读取登录信息，没有时返回 defValue
     */
    public static String getLoginKey(Context context, String key, String defValue) {
        return login(context).getString(key, defValue);
    }

    public static void setLoginKey(Context context, String key, String value) {
        login(context).edit().putString(key, value).apply();
    }

    /**
     * 读取设置，没有时返回 null
     */
    public static String getSetting(Context context, String key) {
        return setting(context).getString(key, null);
    }

    public static String getSetting(Context context, String key, String defValue) {
        return setting(context).getString(key, defValue);
    }

    public static void setSetting(Context context, String key, String value) {
        setting(context).edit().putString(key, value).apply();
    }

    /**
     * Values are stored with their own type. Reading a key written as int or boolean through the
     * String getter throws ClassCastException, so readers must use the matching getter.
     */
    public static void setSetting(Context context, String key, int value) {
        setting(context).edit().putInt(key, value).apply();
    }

    public static void setSetting(Context context, String key, boolean value) {
        setting(context).edit().putBoolean(key, value).apply();
    }

    /**
     * 读取整型设置，没有时返回 0
     */
    public static int getIntSetting(Context context, String key) {
        // A missing key and a stored 0 both return 0 and cannot be told apart.
        return setting(context).getInt(key, 0);
    }

    public static boolean getBooleanSetting(Context context, String key, boolean defValue) {
        return setting(context).getBoolean(key, defValue);
    }

    /**
     * Removes the key from the settings file only; login keys are not touched.
     */
    public static void removeSetting(Context context, String key) {
        setting(context).edit().remove(key).apply();
    }
}
