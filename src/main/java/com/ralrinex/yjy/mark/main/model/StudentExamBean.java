/*
 * Represents one student in a statistics list. The constructor sets id, name, avatar and score but
 * not classId, which stays 0 until it is assigned.
 */
package com.ralrinex.yjy.mark.main.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

/**
 * 学生列表数据
 * 
 */
public class StudentExamBean extends BaseBean{
	
	/** 学生id */
	public int studentId;
	/** 学生姓名  */
	public String name;
	/** 学生头像 */
	public String avatar;
	/**  分数 */
	public float score;
    /**   班级Id */
    public int classId;


    /**  构造方法   */
    public StudentExamBean(int studentId, String name, String avatar,float score) {
        this.studentId = studentId;
        this.name = name;
        this.avatar = avatar;
        this.score = score;
    }
}
