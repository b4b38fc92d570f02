/*
 * Recorder subclass that hands its superclass a File built from the given path string.
 */
package com.ralrinex.yjy.mark.unite.utils.record;

import com.ralrinex.yjy.mark.work.util.RecorderManager;

import java.io.File;

/**
 * 语音评语录音，录到给定路径的文件
 */
public class RecordManager extends RecorderManager {

	public RecordManager(String path) {
		super(new File(path));
	}
}
