/*
 * Holds a task list for idle marking: the latest deadline, the total task count, how many tasks
 * are marked, and the TaskItem list. Both the outer class and TaskItem take all their fields
 * through constructors that store the arguments as given. Their toString methods print the values
 * as text.
 */
package com.ralrinex.yjy.mark.unite.model.liankao;

import java.util.List;

public class PyUniteUnbaseTaskListInfo {

    public String etime;                  // 最晚截止时间
    public int taskTotalNum;              // 总分题数量
    public int hasJudgedNum;              // 已经批改的分题数量
    public List<TaskItem> taskItems;      // 分题信息集合

    /**
     * The counts are passed apart from taskItems, so they stay whatever the caller gives even if
     * the list holds a different number of items.
     */
    public PyUniteUnbaseTaskListInfo(String etime, int taskTotalNum, int hasJudgedNum, List<TaskItem> taskItems) {
        this.etime = etime;
        this.taskTotalNum = taskTotalNum;
        this.hasJudgedNum = hasJudgedNum;
        this.taskItems = taskItems;
    }

    @Override
    public String toString() {
        // hasJudgedNum is not printed, so two objects that differ only in that count give the same
        // text.
        return "PyUniteUnbaseTaskListInfo{" +
                "etime='" + etime + '\'' +
                ", taskTotalNum=" + taskTotalNum +
                ", smallItems=" + taskItems +
                '}';
    }

    /**
     * Has the same fields as PyUniteUnBaseInfoBean.TaskItem except toTeacherIsLeader, but is
     * filled through a constructor instead of field by field.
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
         * Arguments follow field declaration order. Because several neighbouring parameters are
         * ints, a swapped pair such as isJudged and isAbnormal still compiles, so callers must
         * keep this order.
         */
        public TaskItem(int judgeLogId, int itemInfoId, float score, int isJudged, int isAbnormal,
                        int studentId, float finalScore, String topicName, String abnormalReason,
                        String toTeacher) {
            this.judgeLogId = judgeLogId;
            this.itemInfoId = itemInfoId;
            this.score = score;
            this.isJudged = isJudged;
            this.isAbnormal = isAbnormal;
            this.studentId = studentId;
            this.finalScore = finalScore;
            this.topicName = topicName;
            this.abnormalReason = abnormalReason;
            this.toTeacher = toTeacher;
        }

        @Override
        public String toString() {
            // topicName is printed without quotes while abnormalReason and toTeacher are quoted;
            // for example, name A with a null reason prints topicName=A, abnormalReason='null'.
            return "SmallItem{" +
                    "judgeLogId=" + judgeLogId +
                    ", itemInfoId=" + itemInfoId +
                    ", score=" + score +
                    ", isJudged=" + isJudged +
                    ", isAbnormal=" + isAbnormal +
                    ", studentId=" + studentId +
                    ", finalScore=" + finalScore +
                    ", topicName=" + topicName +
                    ", abnormalReason='" + abnormalReason + '\'' +
                    ", toTeacher='" + toTeacher + '\'' +
                    '}';
        }
    }
}
