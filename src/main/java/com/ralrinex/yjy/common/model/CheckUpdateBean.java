/*
 * Holds the fields of a version-check response: the new version string, update type, release
 * notes, download location, size, and an updateUsable flag that starts at 1.
 */
package com.ralrinex.yjy.common.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

public class CheckUpdateBean extends BaseBean {

	private static final long serialVersionUID = 7442492817446356714L;

	/*****<!-- 当前版本的版本号，格式x.x.x -->*****/
	public String newVersion;

	/**
	 * 1：暂缓升级，
	 * 2：强制升级
	 */
	public int updateType;

	/*****<!-- 更新说明 -->*****/
	public String newBrief;

	/*****<!-- 新版本下载地址 -->*****/
	public String newUrl;

	/*****<!-- 软件大小 -->*****/
	public String newSize;

	/**
	 * 登录版本是否可用
	 * 0、不可用
	 * 1、可用
	 */
	public int updateUsable = 1;

}
