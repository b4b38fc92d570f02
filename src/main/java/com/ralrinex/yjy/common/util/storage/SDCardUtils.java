/*
 * Checks whether external storage is mounted and, when it is, records its root directory in the
 * file field.
 */
package com.ralrinex.yjy.common.util.storage;

import android.os.Environment;

import java.io.File;

/**
 * SD卡工具类
 */
public class SDCardUtils {

	/**
	 * Set only by a check that finds storage mounted; it stays null until then.
	 */
	private File file;

	/**
	 * 检测手机是否有SDCard
	 * 
	 * @return 有SDCard ：true ， 没有SDCard ：false
	 */
	private boolean isMounted() {
		boolean b;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			file = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
			b = true;
		} else b = false;

		return b;
	}

}
