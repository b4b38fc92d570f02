/*
 * Carries an image upload result: a path plus a single PicInfo with the original and thumbnail
 * names, where UpLoadFileResultBean holds a list of pictures.
 */
package com.ralrinex.yjy.common.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

/**
 * 
 *	@description	上传图片
 */
public class UploadBean extends BaseBean{


	/*****<!-- 图片地址 -->*****/
	public String path;
	
	/*****<!-- 图片信息 -->*****/
	public PicInfo pic;
	
	public class PicInfo{
		/*****<!-- 原始图片名称 -->*****/
		public String pic;
		/*****<!-- 缩略图名称 -->*****/
		public String smallPic;
	}
	
}
