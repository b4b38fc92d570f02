package com.ralrinex.yjy.mark.main.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

public class MarkWorkBean extends BaseBean {

    private static final long serialVersionUID = -3890237309823131391L;

    /**  考试ID  */
    public String homeworkId;
    /**  考试名称  */
    public String name;
    /**  考试时间  */
    public String ctime;
    /**  考试年级  */
    public String grade;
    /**  考试科目  */
    public String subject;
    /**  考试科目对应的 id */
    public String subjectId;
    /**  分类 1扫描题目中的题号 2每个题目独立  */
    public int classType;
    /**  全班人数  */
    public int attendNum;
    /**  作业类型 1作业问卷 2老师就职问卷  */
    public int homeworkType;
    /**  试卷已扫数量(学生提交人数)  */
    public int submitNum;
    /**  试卷已报数量(单纯被老师提交数)  */
    public int reportedNum;
    /**  是否只有扫描试卷  */
    public int isOnlyScan;
    /**  是否已阅  */
    public int isRead;
    /**  学生姓名  */
    public String studentName;

}
