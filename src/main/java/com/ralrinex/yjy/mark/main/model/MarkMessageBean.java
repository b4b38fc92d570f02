/*
 * Holds five separate unread counts, one each for class exams, homework questionnaires,
 * collaborative exams, students joining a class and teachers joining a group.
 */
package com.ralrinex.yjy.mark.main.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

/**
 * 未读消息数量
 * 
 */
public class MarkMessageBean extends BaseBean {

    private static final long serialVersionUID = -5001183705860755853L;

    /**
     * 未读班级试卷数量
     */
    public int examNoReadNum;

    /**
     * 未读作业问卷数量
     */
    public int homeworkNoReadNum;

    /**
     * 未读协作考试数量
     */
    public int unionexamNoReadNum;

    /**
     * 学生加入班级未读数量
     */
    public int studentJoinNum;
    
    /**
     * 老师加入协作小组未读数量
     */
    public int orgStudentJoinNum;
}
