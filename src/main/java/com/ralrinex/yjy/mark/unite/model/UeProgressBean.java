/*
 * Holds joint-marking progress detail: one generalTask summary plus groupTask entries, each with a
 * rule id, rule name, rule progress and its own GeneralTaskBean rows. changeLiatAdapterData
 * flattens those groups into one list, stamping the group-level values and style 0 onto the first
 * row of each group.
 */
package com.ralrinex.yjy.mark.unite.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 联合阅卷管理详情队列Model
 */
public class UeProgressBean extends BaseBean {

    /**
     * groupTask : [{"groupDatas":[{"judgeNum":3,"avgBaseNum":33,"judgeCompletePercent":70,"judgeOverdueNum":3,"judgeShouldFactor":1.0,"judgeReviewableNum":0,"judgeHandleNum":4,"judgeExceptionNameAndPercent":[{"percent":6,"exceptionName":"审题失误"}],"ruleName":"科学化","gid":0,"ruleProgress":76,"isBasicTask":1,"remainNum":20,"judgeCompleteNum":21,"judgeReviewableTime":0,"judgeAvgTime":0,"judgeEfficiency":0,"scanType":2,"taskNum":30},{"judgeNum":3,"avgBaseNum":33,"judgeCompletePercent":80,"judgeOverdueNum":0,"judgeShouldFactor":0.8,"judgeReviewableNum":0,"judgeHandleNum":5,"judgeExceptionNameAndPercent":[],"ruleName":"科学化","gid":1,"ruleProgress":83,"isBasicTask":0,"remainNum":5,"judgeCompleteNum":32,"judgeReviewableTime":3,"judgeAvgTime":5.41,"judgeEfficiency":5,"scanType":2,"taskNum":40},{"judgeNum":3,"avgBaseNum":66,"judgeCompletePercent":65,"judgeOverdueNum":7,"judgeShouldFactor":0.5,"judgeReviewableNum":0,"judgeHandleNum":7,"judgeExceptionNameAndPercent":[{"percent":7,"exceptionName":"扫描不清"}],"ruleName":"科学化","gid":1,"ruleProgress":73,"isBasicTask":1,"remainNum":43,"judgeCompleteNum":58,"judgeReviewableTime":3,"judgeAvgTime":5.41,"judgeEfficiency":5,"scanType":2,"taskNum":60}],"rid":4}]
     * totalSize : 1
     * generalTask : {"judgeNum":3,"judgeCompletePercent":74,"judgeOverdueNum":10,"judgeShouldFactor":1.0,"judgeReviewableNum":0,"judgeHandleNum":16,"judgeExceptionNameAndPercent":[{"percent":17,"exceptionName":"扫描不清"},{"percent":11,"exceptionName":"审题失误"},{"percent":11,"exceptionName":"语言不规范"},{"percent":11,"exceptionName":"表意不清"}],"remainNum":63,"judgeCompleteNum":186,"judgeReviewableTime":3,"teacherNum":12,"judgeAvgTime":5.4,"key":0,"judgeEfficiency":16,"taskNum":161}
     */

    public GeneralTaskBean generalTask;
    public List<GroupTask> groupTask;

    /**
     * Walks groupTask in order and appends every row of each group to a new list, skipping groups
     * whose groupDatas is null or empty. A null or empty groupTask gives an empty list, never
     * null. The rows are the same objects held in groupTask, not copies, so changes made here also
     * show through groupTask, and a second call simply sets the same values again. Example: groups
     * with rid 4 (three rows) and rid 5 (no rows) yield three rows, the first with rid 4 and style
     * 0.
     */
    public List<GeneralTaskBean> changeLiatAdapterData() {
        ArrayList<GeneralTaskBean> returnList = new ArrayList<GeneralTaskBean>();
        if (groupTask != null && groupTask.size() > 0) {
            for (int i = 0; i < groupTask.size(); i++) {
                if (groupTask.get(i).groupDatas != null && groupTask.get(i).groupDatas.size() > 0) {
                    // Only the first row of a group is changed; the other rows keep whatever rid,
                    // ruleName, ruleProgress and style they already had.
                    GeneralTaskBean bean = groupTask.get(i).groupDatas.get(0);
                    bean.style = 0;
                    bean.rid = groupTask.get(i).rid;
                    bean.ruleName = groupTask.get(i).ruleName;
                    bean.ruleProgress = groupTask.get(i).ruleProgress;
                    returnList.addAll(groupTask.get(i).groupDatas);
                }
            }
        }
        return returnList;
    }

    /**
     * One rule's block: rid, ruleName and ruleProgress describe the group as a whole, and
     * changeLiatAdapterData copies them onto its first row.
     */
    public class GroupTask {
        /**
         * groupDatas : [{"judgeNum":3,"avgBaseNum":33,"judgeCompletePercent":70,"judgeOverdueNum":3,"judgeShouldFactor":1,"judgeReviewableNum":0,"judgeHandleNum":4,"judgeExceptionNameAndPercent":[{"percent":6,"exceptionName":"审题失误"}],"ruleName":"科学化","gid":0,"ruleProgress":76,"isBasicTask":1,"remainNum":20,"judgeCompleteNum":21,"judgeReviewableTime":0,"judgeAvgTime":0,"judgeEfficiency":0,"scanType":2,"taskNum":30},{"judgeNum":3,"avgBaseNum":33,"judgeCompletePercent":80,"judgeOverdueNum":0,"judgeShouldFactor":0.8,"judgeReviewableNum":0,"judgeHandleNum":5,"judgeExceptionNameAndPercent":[],"ruleName":"科学化","gid":1,"ruleProgress":83,"isBasicTask":0,"remainNum":5,"judgeCompleteNum":32,"judgeReviewableTime":3,"judgeAvgTime":5.41,"judgeEfficiency":5,"scanType":2,"taskNum":40},{"judgeNum":3,"avgBaseNum":66,"judgeCompletePercent":65,"judgeOverdueNum":7,"judgeShouldFactor":0.5,"judgeReviewableNum":0,"judgeHandleNum":7,"judgeExceptionNameAndPercent":[{"percent":7,"exceptionName":"扫描不清"}],"ruleName":"科学化","gid":1,"ruleProgress":73,"isBasicTask":1,"remainNum":43,"judgeCompleteNum":58,"judgeReviewableTime":3,"judgeAvgTime":5.41,"judgeEfficiency":5,"scanType":2,"taskNum":60}]
         * rid : 4
         */
        public int rid;
        public String ruleName;
        public int ruleProgress;

        public List<GeneralTaskBean> groupDatas;
    }
}
