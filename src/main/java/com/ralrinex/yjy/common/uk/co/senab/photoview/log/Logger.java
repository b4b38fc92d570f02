package com.ralrinex.yjy.common.uk.co.senab.photoview.log;

/**
 * Very simple Logger interface which can be used with PhotoView. All methods
 * match those in Android's Log class.
 */
public interface Logger {

	public int d(String tag, String msg);

	public int d(String tag, String msg, Throwable tr);

	public int e(String tag, String msg);

	public int e(String tag, String msg, Throwable tr);

	public int i(String tag, String msg);

	public int i(String tag, String msg, Throwable tr);

	public int v(String tag, String msg);

	public int v(String tag, String msg, Throwable tr);

	public int w(String tag, String msg);

	public int w(String tag, String msg, Throwable tr);
}
