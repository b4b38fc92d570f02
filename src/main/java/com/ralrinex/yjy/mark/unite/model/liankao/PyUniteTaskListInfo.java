/*
 * Plain data holder for a task-list response: server time, success flag, a judge task count and
 * one TaskItem per student.
 */
package com.ralrinex.yjy.mark.unite.model.liankao;

import java.util.List;

public class PyUniteTaskListInfo {

    public long serverTime;
    public boolean ok;
    public int judgeTaskNum;
    public List<TaskItem> taskItems;

    public static class TaskItem {
        /**
         * studentId : 1151
         * judgeLogIds : 11932,11971
         * isAbnormal : 1
         * score : 1.1
         * isJudged : 0
         */

        public float studentId;
        /**
         * Holds several log ids as a single comma-separated string rather than a list.
         */
        public String judgeLogIds;
        public int isAbnormal;
        public float score;
        public int isJudged;
    }
}
