/*
 * Serializable summary of one union exam paper. It holds names and time strings, status and role
 * flags, several progress values, task counts in TaskInfo and an array of preview strings.
 */
package com.ralrinex.yjy.mark.unite.model;

import java.io.Serializable;

/**
 * 功能：当前试卷的题目
 */
public class PyUnionBean implements Serializable {
    /**
     * String fields start as empty strings rather than null when the default constructor runs.
     * preview has no default and stays null until set.
     */
    public String paperName = "";
    public int attendNum;

    public int hasCompeledMark;//  "hasCompeledMark", 1
    public int hasMarkTask;//"hasMarkTask", 1
    public String btime = "";
    public String ctime = "";
    public String etime = "";
    public int status;//"status", 1
    public int isManager;//"isManager", 1
    public int isGroupLeader;//"isGroupLeader", 1
    public int selfProgress;
    public float absentRate;//"absentRate", 50
    public int scanProgress;//"scanProgress", 100
    public int allProgress;//"allProgress", 0
    public int selfTaskNum;//"selfTaskNum", 94
    public TaskInfo taskInfo;
    public String unionexamName = "";
    public int isOnlyScan;//"isOnlyScan", 0
    public int teacherNum;//"teacherNum" 1,
    public String[] preview;

    /**
     * Static nested and Serializable, so it is serialized along with the enclosing bean. Each
     * count except basicTaskProgress pairs with a matching Total field.
     */
    public static class TaskInfo implements Serializable {
        public int mySubmissions;//"mySubmissions", 93
        public int mySubmissionsTotal;//"mySubmissionsTotal", 106
        public int multiMark;//"multiMark", 0
        public int multiMarkTotal;//"multiMarkTotal", 0
        public int abnormalMark;//"abnormalMark", 0
        public int abnormalMarkTotal;//"abnormalMarkTotal", 0
        public int endMark;//"endMark", 9
        public int endMarkTotal;//"endMarkTotal", 9
        public float basicTaskProgress;//"basicTaskProgress", 13.04

    }
}
