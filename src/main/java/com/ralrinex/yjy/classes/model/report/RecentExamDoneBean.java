package com.ralrinex.yjy.classes.model.report;

public class RecentExamDoneBean {
    public int examId;
    public String name;//考试名称
    public float score;
    public int attendClassNum;
    public String classRank;//  班级排名
    public String classIds;//多个班级ids
    public int rateChange;//排名变化

    //the code below are not real data from net or local
    public RecentExamDoneBean(String name, float score, String classRank, int rateChange) {
        this.name = name;
        this.score = score;
        this.classRank = classRank;
        this.rateChange = rateChange;
    }

    public static RecentExamDoneBean setData() {
        return new RecentExamDoneBean("数学八月初测评联考", 80.3f, "8", 2);
    }
}
