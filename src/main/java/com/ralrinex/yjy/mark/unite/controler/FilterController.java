/*
 * Holds the grading record id, position and student id captured before filtering and writes them
 * back into the activity when filtering ends.
 */
package com.ralrinex.yjy.mark.unite.controler;

/**
 * 筛选答案时的现场保存：进入筛选前记下当前批阅的卷子，退出筛选后恢复，再按它重新请求
 */
public class FilterController {

	private PyUniteActivity activity;
	// 进入筛选前的批改记录id、位置、学生id
	private int judgeLogId;
	private int currentPostion;
	private int studentId;

	public FilterController(PyUniteActivity activity) {
		this.activity = activity;
	}

	/**
	 * 保存进入筛选前的状态
	 */
	public void saveCache(int judgeLogId, int currentPostion, int studentId) {
		// Each call overwrites the previous snapshot; if it was never called, revertCache writes
		// zeros.
		this.judgeLogId = judgeLogId;
		this.currentPostion = currentPostion;
		this.studentId = studentId;
	}

	/**
	 * 退出筛选，恢复进入筛选前的状态
	 */
	public void revertCache() {
		activity.setJudgeLogId(judgeLogId);
		activity.setstudentId(studentId);
		activity.ui.currentPostion = currentPostion;
	}
}
