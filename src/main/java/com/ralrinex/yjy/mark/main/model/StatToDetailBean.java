/*
 * Carries the detail of one offline exam question reached from statistics. It holds a structure
 * code, number and content link, knowledge points, the students who answered right and wrong,
 * selected option results, the same results shown as letters, and audio items. toString covers
 * most fields but omits fullScore, answerRight, rightAnswer and audioItemList.
 */
package com.ralrinex.yjy.mark.main.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;
import com.ralrinex.yjy.mark.exam.model.AnswerResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 线下考试-统计中到题目详情数据
 * 
 */
public class StatToDetailBean extends BaseBean{

	/** 题目结构 1单选 2多选 3主观题  */
	public int topicStructure; 
	/**  题目数或者 题号  */
	public int subtopicNum;
	/**  题目内容 url*/
	public String contentUrl;
	/** 有多层是，这里为 题目  */
	public int subtopicId;
	/** 题目名称*/
	public String topicName;
	/**  有多层时的内容，平均分  */
	public float fullScore;
	/**  有多层时的内容，难度系数  */
	public int errorRate;
	/**  题目知识点 */
	public List<String> topicPointItems;
	/**  单选题答对学生名单  */
	public List<StudentExamBean> rightItems;
	/**  单选题答错学生列表    */
	public List<StudentExamBean> wrongItems;
	/**  是初始化值，后期赋值变化 */
	public String answerRight;
	
	/**
	 * Kept separate from answerRight; nothing in this class copies one into the other.
	 */
	public String rightAnswer;
	/** 选择题中选选项   */
	public List<AnswerResultBean> answerItems; 
	/** 以A,B,C,D 代替选中  */
	public List<AnswerResultBean> singleAnswerItems ;
	/** 音频对列 */
	public  ArrayList<AudioItemBean> audioItemList ;
	/**    音频 bean*/
    public class AudioItemBean extends BaseBean{
         public String audioId ;
         public String audioUrl ;
    };
    
    @Override
    public String toString() {
        // The lists print through each element's own toString.
        return "StatToDetailBean{" +
                "topicStructure=" + topicStructure +
                ", subtopicNum=" + subtopicNum +
                ", contentUrl='" + contentUrl + '\'' +
                ", subtopicId=" + subtopicId +
                ", topicName='" + topicName + '\'' +
                ", errorRate=" + errorRate +
                ", topicPointItems=" + topicPointItems +
                ", rightItems=" + rightItems +
                ", wrongItems=" + wrongItems +
                ", answerItems=" + answerItems +
                ", singleAnswerItems=" + singleAnswerItems +
                '}';
    }
}
