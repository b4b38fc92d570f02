/*
 * Rejects clicks that come within 500 ms of the last accepted click, using one static timestamp
 * shared by all callers.
 */
package com.ralrinex.yjy.me.util;

public class MethodTools {
	public static long lastClickTime;
	/**
	 * 防暴力点击
	 */
	public static boolean isFastDoubleClick() {
          long time = System.currentTimeMillis();   
          long timeD = time - lastClickTime;   
          // Only accepted clicks move lastClickTime, so clicks at 0, 400 and 800 ms give false,
          // true, false; a gap of zero or less also counts as accepted.
          if ( 0 < timeD && 500 > timeD){
        	  return true;   
          }
          lastClickTime = time;   
          return false;   
    }
}
