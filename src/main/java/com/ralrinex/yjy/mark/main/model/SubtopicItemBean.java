/*
 * Holds one sub-question in a detail view: its id and order number, full and earned score, written
 * and audio marking comments with duration, and a list of audio items. For two-level data it also
 * holds the question text, content link, right and user answers, option count and an answer check
 * code.
 */
package com.ralrinex.yjy.mark.main.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *  详情 子题目 数据
 * 
 */
public class SubtopicItemBean extends BaseBean{

	/**  子题目编号 */
	public int subtopicId;
	/**  子题目的序号 主观题 1234.. 选择题  ABCD或者1234 填空题顺序编号*/
	public int sortId;
	/**  子题目的分数 */
	public float score;
	/**  子题目的试卷得分*/
	public float examScore;
	/**  阅卷评语  */
	public String evaluateTxt;
	/**  阅卷音频评语url  */
	public String evaluateAudioUrl;
	/**  阅卷音频评语时长  */
	public String evaluateAudioDuration;

    //两层数据所需
    /**  题目文本内容 */
    public String brief;
    /**  题目内容 */
    public String contentUrl;
    /**  正确答案 */
    public String rightAnswer;
    /**  选项数量   */
    public int optionNum;
    /**  用户答案   */
    public String userAnswer;
    /**  答案是否正确  (0是未答题；1答对；2题答错)*/
    public int answerCheck;
	/** 音频对列 */
	public  ArrayList<AudioItemBean> audioItemList ;
	/**    音频 bean*/
	public class AudioItemBean implements Serializable{
		/**
		 * A non-static inner class that implements Serializable itself; each instance is bound to
		 * an enclosing SubtopicItemBean.
		 */
		public String audioId ;
		public String audioUrl ;
	};


	@Override
	public String toString() {
		// Prints every field except audioItemList.
		return "SubtopicItemBean{" +
				"subtopicId=" + subtopicId +
				", sortId=" + sortId +
				", score=" + score +
				", examScore=" + examScore +
				", evaluateTxt='" + evaluateTxt + '\'' +
				", evaluateAudioUrl='" + evaluateAudioUrl + '\'' +
				", evaluateAudioDuration='" + evaluateAudioDuration + '\'' +
				", brief='" + brief + '\'' +
				", contentUrl='" + contentUrl + '\'' +
				", rightAnswer='" + rightAnswer + '\'' +
				", optionNum=" + optionNum +
				", userAnswer='" + userAnswer + '\'' +
				", answerCheck=" + answerCheck +
				'}';
	}
}
