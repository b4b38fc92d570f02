/*
 * Builds request parameters as a string map. with() adds one pair and returns the map for
 * chaining, outParams logs the full request, and addCommonParams adds action, key and device
 * fields.
 */
package com.ralrinex.yjy.common.util.network.volley;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import com.ralrinex.yjy.common.util.sys.UtilMethod;

import java.util.HashMap;

public class ApiParams extends HashMap<String, String> {

	private static final long serialVersionUID = 8364188150082645142L;

	public ApiParams with(String key, String value) {


		Log.i("request", "通信请求参数：" + key + ":" + value);

		// A value that UtilMethod.isNull reports as null is stored as "", so no map value is null.
		put(key, UtilMethod.isNull(value) ? "" : value);
		return this;
	}


	/**
	 * 打印拼接好的 网络请求的 完整路径
	 *
	 * @param basePath
	 * @return
	 */
	public ApiParams outParams(String basePath) {

		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(basePath);
		for (String key : this.keySet()) {
			// Each pair is prefixed with "&", so a basePath "p" with {a=1} logs "p&a=1". HashMap
			// gives no fixed key order.
			stringBuilder.append(("&" + key + "=" + this.get(key)));
		}
		Log.e("拼接后的网络请求完整路径", stringBuilder.toString());

		return this;
	}


	private ApiParams addCommonParams(String action, Activity activity) {
		this.put("action", action);

		// MachineCode：客户端机器固定ImeiId

		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		/*
		 ** 获取设备ID
		 * 需要：<uses-permission android:name="android.permission.READ_PHONE_STATE" />
		 */
		String machineCode = tm.getDeviceId();

		if (machineCode == null){
			machineCode = "";
		}

		//key: yj_app_后面拼接字符串 接口名，例如：yj_app_chooseRole
		String key = "yj_app_" + action;
		// Base64.DEFAULT ends the encoded text with a line break, so the stored key carries a
		// trailing newline.
		key = Base64.encodeToString(key.getBytes(), Base64.DEFAULT);
		this.put("key", key);
		this.put("MachineCode", machineCode);

		Log.i("request", "通信请求参数：" + "action" + ":" + action);
		Log.i("request", "通信请求参数：" + "key" + ":" + key);
		Log.i("request", "通信请求参数：" + "MachineCode" + ":" + machineCode);

		return this;
	}


}
