/*
 * Wraps the SelStudentItem list, which is null until assigned.
 */
package com.ralrinex.yjy.classes.model.bean;

import java.util.ArrayList;

/**
 * description: 班级进入的进入所有的学生
 */
public class SelectStudentBean {
    public ArrayList<SelStudentItem> studentList;
}
