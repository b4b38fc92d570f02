/*
 * Gives the app one shared manager for the LocalDataCommon.db database. initialize must store a
 * Context before the first getInstance, which builds the instance from that context and then keeps
 * returning it.
 */
package com.ralrinex.yjy.mark.work.util;

import android.content.Context;
import android.util.Log;

/**
 * @description 通用数据库操作类
 * 
 */
public class CommonDBManager extends ADBManager {
	private static final String DATABASE_NAME = "LocalDataCommon.db";
	private static CommonDBManager ourInstance;
	private static Context sContext;
	
	public static void initialize(Context context) {
		sContext = context;
	}
	
	public static CommonDBManager getInstance() {
		// Creation is guarded by the class lock, so concurrent first calls build only one
		// instance.
		synchronized (CommonDBManager.class) {
			if (sContext == null) {
				// A missing context is only logged; construction still goes ahead with null.
				Log.d("CommonDBManager", "You must call CommonDBManager.initialize(content) first !!!");
			}
			
			if (ourInstance == null) {
				ourInstance = new CommonDBManager(sContext);
			}
			
			return ourInstance;
		}
	}
	
	private CommonDBManager(Context context) {
		super(context, DATABASE_NAME);
	}
}
