/*
 * Serializable row of a homework ranking: student id, name, avatar, number, status text, submit
 * and right rates, and a header name.
 */
package com.ralrinex.yjy.classes.model.report;

import java.io.Serializable;

public class HomeworkItemRank implements Serializable {

    public String name;

    public String studentId;

    public String avatar;

    public String studentNo;

    public String status;

    /**
     * 提交率
     */
    public int submitRate;

    /**
     * 正确率
     */
    public int rightRate;

    public String homeWorkHeadName;

    /**
     * Leaves studentId, status and homeWorkHeadName unset, while the empty constructor leaves
     * every field at its default.
     */
    public HomeworkItemRank(String name, String avatar, String studentNo, int submitRate, int rightRate) {
        this.name = name;
        this.avatar = avatar;
        this.studentNo = studentNo;
        this.submitRate = submitRate;
        this.rightRate = rightRate;
    }

    public HomeworkItemRank() {
    }
}
