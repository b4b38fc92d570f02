/*
 * Serializable summary of the latest exam: id, union-exam flag, name, average score and pass rate.
 */
package com.ralrinex.yjy.classes.model.report;

import java.io.Serializable;

public class RecentExamDone implements Serializable {

    public int examId;

    public int isUnionExam;

    public String name;

    public float averageScore;

    public int passRate;

}
