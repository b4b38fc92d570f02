/*
 * Models one student's submitted homework: the answer picture URLs, spoken and text comments, and
 * a right rate. Under these sit big topics, and each topic holds small items with the standard
 * answer, the student's answer and the mark state. Numeric-looking values such as rightRate and
 * sortId are kept as strings.
 */
package com.ralrinex.yjy.mark.work.model;

import java.io.Serializable;
import java.util.List;

public class StudentItems {

	public List<String> submitPics;//学生提交作业后保存用户答案的url
	public String studentId;//对应的学生ID
	public String name;		//学生名字
	public String evaluateAudioUrl;//学生对应的语音评语
	public String evaluateAudioDuration;//保存的时长
	public String evaluateTxt;//学生对应的文本评语
	public String rightRate;//百分比的正确率
	public String avatar;
	public List<TopicItems> topicItems;

    public class TopicItems{//大题
        public String topicId;
        public String name;
        public int type;//大题的类型，分为客观题主观题
        public List<SubtopicItems> subtopicItems;

    }

    public class SubtopicItems implements Serializable{
		public String subtopicId;//小题的ID，页面跳转之后查看大图
		public String sortId;//小题的序号
		public String contentUrl; // 获取该展示单项所需要的url
		public String evaluateAudioUrl;//对应的语音评语
		public String evaluateAudioDuration;//保存的时长
		public String evaluateTxt;//对应的文本评语
		public String answer;	//小题的规范答案
		public String useranswer; //小题的学生答案
		public int markType; //批改状态	对/错
    }


}
