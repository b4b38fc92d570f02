/*
 * Serializable bean with public fields for a teacher profile: contact details, gender as an int,
 * subject and stage data, and a list of ClassInfo grade and class name pairs.
 */
package com.ralrinex.yjy.me.model;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 教师信息bean
 */

public class TeacherInfoDevelopBean implements Serializable{
    public String avatar;     //头像
    public String name;      //老师姓名
    public String teacherTypeName;
    public String professional; //专业
    public String birthday;
    public String qq;
    public String email;
    public String weixin;
    public String phone;
    public int gender;//1男，0女
    public List<ClassInfo> classList;
    public String subjects;//任课科目
    public int stageId;
    public String stageName;//学段名称
    public String schoolName;
    public String homeworkSubjectIds;

    /**
     * ClassInfo is a non-static inner class, so each instance is tied to an enclosing
     * TeacherInfoDevelopBean instance.
     */
    public class ClassInfo{
        public String gradeName;
        public String className;
    }
}
