/*
 * Groups the idle-page response fields with a list of TaskItem entries. The constructor stores
 * each argument as given, and toString prints every field, with each task printed through its own
 * toString.
 */
package com.ralrinex.yjy.mark.unite.model.liankao;

import java.util.List;

/**
 * 闲置默认页信息.
 */
public class PyUniteUnBaseInfoBean {

    public boolean ok;
    public long serverTime;
    public int taskTotalNum;              // 总分题数量
    public String etime;                  // 最晚截止时间
    public List<TaskItem> taskItems;      // 分题信息集合

    /**
     * Keeps the list passed in rather than a copy, so later changes to that list show through
     * taskItems.
     */
    public PyUniteUnBaseInfoBean(boolean ok, long serverTime, int taskTotalNum, String etime, List<TaskItem> taskItems) {
        this.ok = ok;
        this.serverTime = serverTime;
        this.taskTotalNum = taskTotalNum;
        this.etime = etime;
        this.taskItems = taskItems;
    }

    @Override
    public String toString() {
        return "PyUniteUnBaseInfoBean{" +
                "ok=" + ok +
                ", serverTime=" + serverTime +
                ", taskTotalNum=" + taskTotalNum +
                ", etime='" + etime + '\'' +
                ", taskItems=" + taskItems +
                '}';
    }

    /**
     * Describes one task on the idle page. The judged and abnormal flags are ints holding 0 or 1,
     * and toTeacher is a comma-separated teacher list.
     */
    public static class TaskItem {

        public int judgeLogId;       // 卷批改记录唯一id
        public int itemInfoId;       // 试卷id
        public float score;          // 客观题均分
        public int isJudged;         // 是否批改			0-未批，1-已批
        public int isAbnormal;       // 是否为异步难分		0-不是，1-是
        public int studentId;        // 试卷对应的学生Id
        public float finalScore;     // 该客观题的难分最终分数
        public String topicName;     // 分题名称
        public String abnormalReason;// 难分原因
        public String toTeacher;     // 难分所在的老师，为逗号隔开的字符串, 单个难分会带老闲判断
        /**
         * Applies only when toTeacher names a single teacher; 1 marks that teacher as 老闲, and an
         * unset field stays 0.
         */
        public int toTeacherIsLeader;// 如果是设置老师，1-表示老闲，0/null-表示不是老闲，单个老师时


        @Override
        public String toString() {
            // Prints numbers bare and the three string fields in single quotes, so a null
            // topicName prints as topicName='null'; toTeacherIsLeader is not part of the output.
            return "SmallItem{" +
                    "judgeLogId=" + judgeLogId +
                    ", itemInfoId=" + itemInfoId +
                    ", score=" + score +
                    ", isJudged=" + isJudged +
                    ", isAbnormal=" + isAbnormal +
                    ", studentId=" + studentId +
                    ", finalScore=" + finalScore +
                    ", topicName='" + topicName + '\'' +
                    ", abnormalReason='" + abnormalReason + '\'' +
                    ", toTeacher='" + toTeacher + '\'' +
                    '}';
        }
    }
}
