package com.ralrinex.yjy.mark.exam.model.exam_student;

/**
 * Description :学生基本信息
 */
public class StudentInfoBean {
    public int studentId;// 学生id
    public String name; // 姓名
    public String avatar; // 头像
    public String gradeName; // 年级
    public String className; // 班级
    public int gender; // 性别
    public String studentNo; // 学号
    public float score; // 分数
}
