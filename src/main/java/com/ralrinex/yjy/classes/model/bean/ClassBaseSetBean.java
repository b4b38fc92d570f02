/*
 * Holds a class's basic settings as plain public fields with no base type: names, class number,
 * entry year, join code, int allow flags, and three LeaderItemBean lists for the head teacher,
 * class officers and subject teachers.
 */
package com.ralrinex.yjy.classes.model.bean;

import java.util.ArrayList;

public class ClassBaseSetBean {


    /**
     * className : 2班
     * classCustomName : 2两班
     * classNum : 2
     * allowSet : 0
     * leaderItems : []
     * allowMatch : 1
     * enterYear : 2017
     */
    public boolean ok;
    public String avatar;
    public String className;
    public String classCustomName;
    public int classNum;
    public int allowSet;
    public int allowMatch;
    public int enterYear;
    public String etime;
    public int gradeId;
    public String gradeName;
    public String joinCode;
    public int applyNum;

    /* 班主任 */
    public ArrayList<LeaderItemBean> leaderItems;
    /* 班干部 */
    public ArrayList<LeaderItemBean> representatives;
    /* 科任老师 */
    public ArrayList<LeaderItemBean> teachers;
}
