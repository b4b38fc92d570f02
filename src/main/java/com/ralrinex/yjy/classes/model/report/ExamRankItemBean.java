/*
 * Serializable row of an exam ranking: a student's id, name, avatar, number, score, rank, rank
 * change and a header name.
 */
package com.ralrinex.yjy.classes.model.report;

import java.io.Serializable;

public class ExamRankItemBean implements Serializable{

    public String student_id;

    public String name;

    public String avatar;

    public String studentNo;

    public float score;

    public int rankChange;

    public int studentRank;

    public String examHeadName;

    /**
     * Leaves student_id, studentRank and examHeadName unset.
     */
    public ExamRankItemBean(String name, String avatar, String studentNo, float score, int rankChange) {
        this.name = name;
        this.avatar = avatar;
        this.studentNo = studentNo;
        this.score = score;
        this.rankChange = rankChange;
    }

}
