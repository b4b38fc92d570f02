/*
 * Serializable subject record whose subjectId is an int, unlike StudentSubjectListBean.
 */
package com.ralrinex.yjy.classes.model.report;

import java.io.Serializable;

public class SubjectItemsEntity implements Serializable{

    public int subjectId;
    public String subjectName;
    public int isSelfSubject;

}
