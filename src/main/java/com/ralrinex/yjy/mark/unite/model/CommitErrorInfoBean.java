/*
 * Serializable value holder for one abnormal-answer submission. It carries a teacher id, union
 * exam id, judge log id, abnormal flag and score, all set by the constructor and public for direct
 * access.
 */
package com.ralrinex.yjy.mark.unite.model;

import java.io.Serializable;

/**
 * 功能：提交小题异常信息实体
 */


public class CommitErrorInfoBean implements Serializable {
    public String teacherId;
    public int unionexamid;
    public int judgeLogId;
    public int isAbnormal;
    public float score;

    public CommitErrorInfoBean(String teacherId, int unionexamid, int judgeLogId, int isAbnormal, float score) {
        this.teacherId = teacherId;
        this.unionexamid = unionexamid;
        this.judgeLogId = judgeLogId;
        this.isAbnormal = isAbnormal;
        this.score = score;
    }

    /**
     * Lists every field for logging; teacherId is printed without quotes.
     */
    @Override
    public String toString() {
        return "CommitErrorInfoBean{" +
                "teacherId=" + teacherId +
                ", unionexamid=" + unionexamid +
                ", judgeLogId=" + judgeLogId +
                ", isAbnormal=" + isAbnormal +
                ", score=" + score +
                '}';
    }
}
