package com.ralrinex.yjy.classes.util;

import android.content.Context;

import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;

public class CacheUtils {

	/**
	 * 设置/更新缓存
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void setCache(Context context, String key, String value){
		SharedPreferencesUtil.setSetting(context, key, value);
	}
	
	/**
	 * 获取缓存
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getCache(Context context, String key){
		return SharedPreferencesUtil.getSetting(context, key, null);
	}
	
	
}
