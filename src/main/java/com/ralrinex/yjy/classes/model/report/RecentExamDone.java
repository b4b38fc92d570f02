package com.ralrinex.yjy.classes.model.report;

public class RecentExamDone {

    public int examId;

    public int isUnionExam;

    public String name;

    public float averageScore;

    public int passRate;

}
