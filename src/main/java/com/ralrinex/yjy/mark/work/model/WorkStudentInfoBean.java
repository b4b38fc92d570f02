/*
 * Carries one student's homework result: status, right rate, paper images and topics. Each topic
 * lists subtopics with the student's answer, the correct answer, teacher evaluation text or audio,
 * marks, audio items and regions cut from the paper pages.
 */
package com.ralrinex.yjy.mark.work.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;
import com.ralrinex.yjy.mark.exam.model.AudioItemBean;
import com.ralrinex.yjy.mark.exam.model.exam_student.PaperSectionHeader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkStudentInfoBean extends BaseBean{
	private static final long serialVersionUID = -1439890134756436842L;
	public StudentResult studentResult;
	public WorkStudentInfoBean() {
		super();
	}
	
	/**
	 * StudentResult, TopicItems and SubtopicItems are inner classes, so each instance is bound to
	 * an enclosing WorkStudentInfoBean and cannot be created without one.
	 */
	public class StudentResult{
		public int status;
		public float rightRate;
		public List<TopicItems> topicItems;
		public String studentPaperImgs;
		public String studentPaperImgsSmall;
	}
	public class TopicItems{
		public String topicName;
		public String topicId;
		public String titNo;
		/**
		 * Starts as an empty list, so a newly built TopicItems has it non-null unless it is
		 * reassigned.
		 */
		public ArrayList<PaperSectionHeader> sectionHeaderList=new ArrayList<PaperSectionHeader>();
		public List<SubtopicItems> subtopicItems;
		public int parentId;
		public int topicStructure;
		public int bigItemDirLevel;
	}
	public class SubtopicItems extends AudioItemBean implements Serializable{
		public String subtopicId;
		public String useranswer;
		public String answer;
		public String contentUrl;
		public String evaluateTxt;
		public String evaluateAudioUrl;
		public int evaluateAudioDuration;
		public int markType;
		public int subStructure;
		public int sortId;
		public ArrayList<MarkBean> markList;
		public ArrayList<AudioItemBean> audioItemList;
		public ArrayList<CutPieces> cutPieces;
		/**
		 * Nested in the inner SubtopicItems, so creating one needs a SubtopicItems instance. Each
		 * piece marks a rectangle by its start point, width and height on page pageNum.
		 */
		public class CutPieces implements Serializable { //切图信息
			public float start_x;
			public float start_y;
			public float width;
			public float height;
			public int pageNum;
		}
	}
	
}
