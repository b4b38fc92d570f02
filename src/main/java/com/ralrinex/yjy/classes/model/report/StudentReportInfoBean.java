/*
 * Serializable holder for a student's profile in a report: class, grade, avatar, name, gender,
 * duty and student number, plus the list of subjects carried as StudentSubjectListBean items,
 * which are themselves Serializable so the whole object can be serialized.
 */
package com.ralrinex.yjy.classes.model.report;

import java.io.Serializable;
import java.util.List;

public class StudentReportInfoBean implements Serializable {
    private static final long serialVersionUID = -7266312744799781399L;

    public String className;
    public String gradeName;
    public String avatar;
    public String name;
    public int gender;
    public String dutyName;
    public String studentNo;
    public List<StudentSubjectListBean> subjectList;
}
