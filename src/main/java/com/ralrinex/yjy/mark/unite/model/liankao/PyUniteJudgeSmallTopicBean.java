/*
 * Holds what is shown for one small question under marking: ids, scores, scan images, answer text
 * and html, the reasons and teachers behind hard-to-score cases, and nested lists of cut regions,
 * per-question full marks and audio entries. The static nested types are plain field holders with
 * no behaviour.
 */
package com.ralrinex.yjy.mark.unite.model.liankao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PyUniteJudgeSmallTopicBean {
	public boolean ok;
	public long serverTime;
	public int judgeLogId;      //卷批改记录唯一id
	public int itemInfoId;      //试卷id
	public int bigitemId;       //分题id
	public int smallitemId;     //小题id
	public int isCollectTopic;  //小题是否被收藏
	public int smallSortId;     //小题类型
	public String name;     // 子题名称
	public int question_nums;   //小题题目数
	public String[] scanImages; //卷题图片
	public float fullScore;
	public float score;
	public int itemInfoStatus;
	public int item_number;     //小题数
	public int isJudged; // 是否批改 1-正常批改 2-闲置批改
	public int isAbnormal; // 是否为异步难分
	public String abnormalReason;
	public String tit_no; // 试卷编号
	public String answer_right; // 题目正确答案
	public String[] fromReasons;  // 难分原因解析
	public String[] fromTeachers; // 难分老师名字
	public List<QuestionPieceListG> questionPieceListG; // 高考题目分数切图
	public List<QuestionItem> questionItems;        // 题目id及其对应的满分
	public ArrayList<AudioItemBean> audioItemList;   // 音频相关信息
	public String answer_html; // 题目正确答案的html格式
	public List<CutPieceList> cutPieceList;
	public String createTime;   // 区分正常批改与难分
	public float finalScore;    // 表明该客观题的难分最终分数

	/**
	 * Gives the position and size of one question's cut region on a scanned page, located by
	 * pageNum and its start x and y.
	 */
	public static class QuestionPieceListG {
		public float height;                    //题目切图高
		public float width;                     //题目切图宽
		public float start_x;                   //开始x轴
		public float start_y;                   //开始y轴
		public int pageNum;                 //页码
		public int questionId;              //题目id
	}

	/**
	 * Has the same region fields as QuestionPieceListG, keyed by cutPieceId instead of a question
	 * id.
	 */
	public static class CutPieceList{
		public int cutPieceId;
		public float height;
		public float width;
		public float start_x;
		public float start_y;
		public int pageNum;
	}

	/**
	 * Pairs a question id with its number and the highest score that question can get.
	 */
	public static class QuestionItem {
		public int questionId;          // 题目id
		public int question_number;     // 题号
		public float point;     // 该题目对应的最高分
	}

	/**
	 * Unlike the other nested types this one is non-static, so an instance can only be created
	 * through an enclosing PyUniteJudgeSmallTopicBean.
	 */
	public class AudioItemBean implements Serializable {
		public String audioId;      // 音频Id
		public String audioUrl;     // 音频链接
	}
}
