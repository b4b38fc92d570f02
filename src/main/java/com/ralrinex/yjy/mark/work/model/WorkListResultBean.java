/*
 * Holds one homework's result as public fields: paper and homework details, progress, and a list
 * of classes. Each class lists its students with an error rate, a submit time and an evaluation
 * flag.
 */
package com.ralrinex.yjy.mark.work.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.List;

public class WorkListResultBean extends BaseBean {
	private static final long serialVersionUID = -1285627794772366793L;
	public String preview;
	public String paperNo;

	public int homeworkId;
	public String lastInfo;
	public int progress;
	public String subject;
	public String paperName;
	public String homeworkName;
	public List<ClassItem> classItems;	

public WorkListResultBean() {
		super();
	}

	/**
	 * ClassItem and StudentItems are inner, not static, classes, so each instance needs an
	 * enclosing WorkListResultBean to be created.
	 */
	public class ClassItem{
		public int classId;
		public String className;
		public String gradeName;
		public List<StudentItems> studentItems;
		public int submitNum;
		public int totalNum;
	}

	public class StudentItems{
		public String studentId;
		public String avatar;
		public String name;
		public String studentNo;
		public float errorRate;
		public String stime;
		public boolean hasEvaluate;
	}
}
