/*
 * Report-page profile of a student: personal and contact data, the organisation, and lists of
 * classes, subjects, class books, teachers and family members. It also holds int values such as
 * isMaster and hasClassHistory. The three nested static classes each hold one class, one teacher
 * or one family member. Every field is public and set directly.
 */
package com.ralrinex.yjy.student.model;

import com.ralrinex.yjy.classes.model.bean.BookItemsEntity;
import com.ralrinex.yjy.classes.model.report.StudentSubjectListBean;
import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.List;

public class OTOStudentReportBean extends BaseBean {
    public int stageId;
    public int gender;
    public int hasClassHistory;
    public String gradeName;
    public String name;
    public String msxUserName;
    public List<ClassItemsEntity> classItems;
    public List<StudentSubjectListBean> subjectList;
    public int isMaster;
    public String dutyName;
    public String stageName;
    public List<BookItemsEntity> classBookItems;
    public String classNo;
    public String avatar;
    public String className;
    public int msxUserId;
    public String msxPhone;
    public List<TeacherItesmsEntity> teacherItesms;
    public String orgName;
    public String studentNo;
    public String studentPhone;
    public List<FamilyEntity> family;

    /**
     * Its only constructor takes arguments, so there is no no-argument constructor and code that
     * creates an entry must pass all five values.
     */
    public static class ClassItemsEntity {
        public String className;
        public String classNo;
        public String nearTime;
        public int classId;
        public int classType;
        public String btime;
        public int totalHour;
        public int completeHour;

        /**
         * Builds an entry in code from a name, number, type, completed hours and a time value;
         * fields this constructor does not assign keep Java defaults, 0 or null.
         */
        public ClassItemsEntity(String className, String classNo, int classType, int completeHour, String nearTime) {
            this.className = className;
            this.classNo = classNo;
            this.classType = classType;
            this.completeHour = completeHour;
            this.btime = nearTime;
        }
    }

    public static class TeacherItesmsEntity {
        public String avatar;
        public String subjectName;
        public String name;
        public int subjectId;
        public String phone;
        public String roleName;


    }

    public static class FamilyEntity {
        public String name;
        public String roleName;
        public String avatar;
        public String phoneNumber;


    }
}
