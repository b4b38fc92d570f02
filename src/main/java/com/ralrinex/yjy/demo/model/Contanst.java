/*
 * Integer constants used as response identifiers: one for login, one for loading more.
 */
package com.ralrinex.yjy.demo.model;

public class Contanst {
	/***************************** activity demo单元***************************************/
//  常量字段
	
	
	/** 响应标识  登录*/
	public static final int DEMO_RESPONSE_ID_LOGIN = 1;
	
	/** 响应标识  加载更多 */
	public static final int MARK_EXAM_LOADMORE = 2;


}
