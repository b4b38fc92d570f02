package com.ralrinex.yjy.classes.util;

/**
 * 合并复用的 德尔布局处理
 * 
 */
public class LayoutWorkUtils {

	/**
	 * Does nothing.
	 */
	 public static void noOp(){}

}
