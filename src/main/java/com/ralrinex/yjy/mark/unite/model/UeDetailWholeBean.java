/*
 * Holds one row of a joint-marking detail list: type 0 or 1 picks upper or lower title, and isOpen
 * with nested beans lets a row carry child rows.
 */
package com.ralrinex.yjy.mark.unite.model;

import java.util.ArrayList;

/**
 * 联合阅卷详情List的Model
 */
public class UeDetailWholeBean {
    public ArrayList<UeDetailWholeBean> beans;

    public boolean isOpen;
    public int type = 0;//类型  0：上标题  1：下标题
    public String name;//名称
    public String teacherName;//老师姓名
    public int taskNum;//任务数量

    @Override
    public String toString() {
        // ArrayList.toString calls toString on each child, so nested rows print in full.
        return "UeDetailWholeBean{" +
                "beans=" + beans +
                ", isOpen=" + isOpen +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", teacherName='" + teacherName + '\'' +
                ", taskNum=" + taskNum +
                '}';
    }
}
