/*
 * Holds app-wide constants: broadcast action and extra keys, an invalid-key marker, and file paths
 * under external storage. The path fields are computed when the class is initialized, each one a
 * subfolder of the base path ending in a slash. The static block then asks for any missing folder
 * to be created through the private helper, so code that reads a path after the class loads finds
 * its folder already attempted.
 */
package com.ralrinex.yjy.common.util.constant;

import android.os.Environment;

import java.io.File;

/**
 * 
 * 默认常量类
 * 
 */
public class DefaultValues {

	/**
	 * Compile-time constant, so reads of it are inlined where they are used and do not trigger
	 * this class's static block.
	 */
	public static final boolean DEBUG = true;

	/** 点击推送，传值 */
	public static final String MSX_ACTION_CHECKNEW_PARAME_KEY = "CHECKNEW_KEY";

	/** 请求科目时间的key值 */
	public static final String S_REQUEST_SUBJECTS_TIME = "APP_REQUEST_SUBJECTS_TIME";

	/** 广播-更新字体大小 */
	public static final String MSX_ACTION_UPDATE_TEXT_SIZE_KEY = "UPDATE_TEXT_SIZE_KEY";

	/** 广播--私人老师--周练列表项 有新的未读 */
	public static final String MSX_ACTION_WEEKEXER_ITEM_HAS_READ = "MSX_ACTION_WEEKEXER_ITEM_HAS_READ";

	/** 广播-- 设置WEBVIEW Action */
	public static final String YJY_ACTION_WEBVIEW_SET_FONTSIZE = "YJY_ACTION_WEBVIEW_SET_FONTSIZE";

	/** 广播--未读消息字体大小改变 Extra */
	public static final String YJY_KEY_WEBVIEW_SET_FONTSIZE = "YJY_KEY_WEBVIEW_SET_FONTSIZE";

	/** 无效的键值 */
	public static final int YJY_KEY_INVALAD = -1;

	/** 广播--考试过程未读消息数字更新 */
	public static final String YJY_ACTION_NEWNUM = "YJY.ACTION.NEWNUM";

	/** 广播--收藏的题卡阅卷 */
	public static final String YJY_ACTION_MARK = "YJY.ACTION.MARK";

	/** 广播--我的班级消息数 */
	public static final String YJY_ACTION_UPDATE_STUDENT_NUM = "YJY.ACTION.UPDATE.STUDENT_NUM";

	/** 广播--我的作业消息数 */
	public static final String YJY_ACTION_UPDATE_HOMEWORK_NUM = "YJY.ACTION.UPDATE.HOMEWORK_NUM";

	/** 广播--考试阅卷-消息数 */
	public static final String YJY_ACTION_UPDATE_MARK_NUM = "YJY.ACTION.UPDATE.MARK_NUM";

	/** 广播--联考进步消息数 */
	public static final String YJY_ACTION_UPDATE_MARK_UNION_NUM = "YJY.ACTION.UPDATE.MARK_UNION_NUM";

	public static final String YJY_ACTION_UPDATE_MARK_PROCESS = "YJY.ACTION.UPDATE.MARK_PROCESS";

	/** 广播--考试过程--中评分情况bundel */
	public static final String YJY_ACTION_EXAM_PROCESS = "YJY.ACTION.EXAM.PROCESS";

	/** 广播--联考--中评分情况bundel */
	public static final String YJY_ACTION_UNITE_PROCESS = "YJY.ACTION.UNITE.PROCESS";

	/** 广播--获取班级或者学生数量--学生页面 */
	public static final String YJY_ACTION_UPDATE_STUDENT_MSGNUM = "YJY.ACTION.UPDATE.STUDENT.MSGNUM";

	/** 广播--更新学生页面未读标志 */
	public static final String YJY_ACTION_UPDATE_STUDENT_BADGE = "YJY.ACTION.UPDATE.STUDENT.BADGEE";

	/** 广播--学生页面--更新科目icon图片 */
	public static final String YJY_ACTION_UPDATE_SUBJECT_ICON = "YJY.ACTION.UPDATE.SUNJECT.ICON";

	/** 广播--更新班圈消息 */
	public static final String YJY_ACTION_WORK_UPDATE = "YJY.ACTION.WORK.UPDATE";

	/** 班级圈成员动态私息 **/
	public static final String CLASS_UPDATE_NUMBER = "CLASS_UPDATE_NUMBER";
	
	
	/**
	 * Same string value as MSX_ACTION_CHECKNEW_PARAME_KEY, so either constant names the same key
	 * wherever it is used.
	 */
	public static final String YJY_ACTION_CHECKNEW_PARAME_KEY = "CHECKNEW_KEY";

	/** 广播--教学版章节 UPDATE OK 继续组卷 */
	public static final String YJY_ACTION_UPDATE_INFO = "YJY.ACTION.UPDATE_INFO";

	/** 广播--更新班级圈内用户头像 */
	public static final String YJY_ACTION_UPDATE_HEADIMG = "YJY.ACTION.UPDATE.HEADIMG";

	/** 广播--私人老师资源中心，判别是否已读 */
	public static final String BROADCAST_WEEKEXER_PRIVATE_ITEM_HAS_READ = "broadcast_weekexer_private_item_has_read";
	
	/**
	 * Not a compile-time constant because it calls Environment, so it is computed at class
	 * initialization; concatenation turns the File into its path string, and the trailing slash
	 * lets the paths below just append a folder name.
	 */
	public static final String YJY_BASE_PATH = Environment
			.getExternalStorageDirectory() + "/yjtc/yjy/";

	public static final String YJY_AFINAL_TMP_PATH = YJY_BASE_PATH
			+ "urltmp/img/";

	public static final String YJY_START_TMP_PATH = YJY_BASE_PATH
			+ "starttmp/";

	public static final String YJY_IMG_TMP_PATH = YJY_BASE_PATH + "imgtmp/";

	static {
		// Runs once when the class is first initialized, after the path fields above are set,
		// since static initializers run in textual order; mkdirs also creates missing parents, so
		// each call stands on its own.
		creatFolder(YJY_BASE_PATH);
		creatFolder(YJY_AFINAL_TMP_PATH);
		creatFolder(YJY_START_TMP_PATH);
		creatFolder(YJY_IMG_TMP_PATH);
	}

	/** 创建文件夹 */
	private static void creatFolder(String folderPath) {
		File destDir = new File(folderPath);
		// Skips paths that already exist, whether as a folder or as a file.
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
	}

}
