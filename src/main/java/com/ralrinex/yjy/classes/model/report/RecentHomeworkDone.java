package com.ralrinex.yjy.classes.model.report;

public class RecentHomeworkDone {

    public int homeworkId;

    public String name;

    public float submitRate;

    public float rightRate;

    public int homeworkType;
}
