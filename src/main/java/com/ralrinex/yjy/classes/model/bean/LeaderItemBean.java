package com.ralrinex.yjy.classes.model.bean;

/**
 * description: 教室底下负责人Bean
 */
public class LeaderItemBean {

    /* 老师Id */
    public String teacherId;
    /* 学生Id */
    public int studentId;
    /* 订阅科目Id */
    public int subjectId;
    /* 头像 */
    public String avatar;
    /* 姓名 */
    public String name;
    /* 职务 */
    public String dutyName;
    /* 订阅学科 */
    public String subject;

    /* 职务Id */
    public int dutyId;
}
