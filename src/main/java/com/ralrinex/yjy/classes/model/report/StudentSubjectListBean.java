/*
 * Serializable subject entry for StudentReportInfoBean's subject list, keeping the id as a String
 * and the isSelfSubject flag as an int. Its serialVersionUID differs from the info bean's, and all
 * three fields are set at construction.
 */
package com.ralrinex.yjy.classes.model.report;

import java.io.Serializable;

public class StudentSubjectListBean implements Serializable {
    private static final long serialVersionUID = -7266312744799781398L;
    public String subjectId;
    public String subjectName;
    public int isSelfSubject;

    public StudentSubjectListBean(String subjectId, String subjectName, int isSelfSubject) {
        this.subjectId = subjectId;
        this.subjectName = subjectName;
        this.isSelfSubject = isSelfSubject;
    }
}
