/*
 * Holds a student's DutyItem list, which is null until a response or caller sets it.
 */
package com.ralrinex.yjy.classes.model.bean;

import java.util.ArrayList;

/**
 * description: 班级详情页面学生的绑定职务Bean类
 */
public class StudentDutyBean {

    public ArrayList<DutyItem> dutyItems;
}
