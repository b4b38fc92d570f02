/*
 * Class info reply: name, number, grade, place, avatar, bar code URL, student and apply counts,
 * join code, and lists of subjects, students, teachers, books, service providers and report-card
 * subjects.
 */
package com.ralrinex.yjy.student.model;

import com.ralrinex.yjy.classes.model.bean.BookItemsEntity;
import com.ralrinex.yjy.classes.model.bean.StudentsItemsEntity;
import com.ralrinex.yjy.classes.model.bean.TeachersItemsEntity;
import com.ralrinex.yjy.classes.model.report.SubjectItemsEntity;
import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.List;

public class StudentClassInfoBean extends BaseBean {

    public String gradeName;
    /**
     * None of these lists is initialized here, so each stays null until assigned, unlike the lists
     * in GetJoinApplyBean.
     */
    public List<SubjectItemsEntity> subjectItems;
    public String place;
    public String className;
    public String classNo;
    public String avatar;
    public int studentsNum;
    public int applyNum;
    public String joinCode;
    public List<StudentsItemsEntity> studentsItems;//学生
    public List<TeachersItemsEntity> teacherItesms;//老师
    public List<BookItemsEntity> classBookItems;//教材
    public List<ServiceItemsEntity> serviceItems;//服务方
    public String btime;
    public String barCodeUrl;
    public List<SubjectItemsEntity> reportSubjectItems;//成绩单相关

}
