/*
 * Plain record for a student in a group, with int type and gender codes plus string duty, number
 * and group letter.
 */
package com.ralrinex.yjy.classes.model.bean;

/**
 * description: 班组成员学生的Bean类
 */
public class GroupStudentBean {
    public String name;
    public int studentId;
    public int type;
    public String studentDuty;
    public String studentNo;
    public int gender;
    public String groupLetter;
    public String avatar;
}
