/*
 * Stores and reads string values by key through SharedPreferencesUtil; getCache passes null as the
 * default for keys that have no stored value.
 */
package com.ralrinex.yjy.mark.main.utils;

import android.content.Context;

import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;

public class ExamCacheUtils {
    public static void setCache(String key, String content, Context context) {
        SharedPreferencesUtil.setSetting(context, key, content);
    }

    public static String getCache(String key, Context context) {
        String unique = SharedPreferencesUtil.getSetting(context, key, null);
        return unique;
    }

}
