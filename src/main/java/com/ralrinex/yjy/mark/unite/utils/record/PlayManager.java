/*
 * Media player subclass that keeps the recording path passed to its constructor.
 */
package com.ralrinex.yjy.mark.unite.utils.record;

import com.ralrinex.yjy.common.util.sys.FLMediaPlayer;

/**
 * 语音评语播放，播放给定路径的录音文件
 */
public class PlayManager extends FLMediaPlayer {

	private String path;

	public PlayManager(String path) {
		this.path = path;
	}
}
