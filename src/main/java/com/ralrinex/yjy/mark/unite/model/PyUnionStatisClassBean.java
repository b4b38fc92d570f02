/*
 * Statistics for one class in the union exam report. Holds counts, average and extreme scores as
 * doubles, an int pass rate, per-student rows, per-topic error data and a chart address string.
 */
package com.ralrinex.yjy.mark.unite.model;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：联考总报告里面的班级
 * 获取联考数据统计（班级统计）
 */
public class PyUnionStatisClassBean implements Serializable {

    public int attendNum;
    public String className;

    public int studentNum;
    public double avg_score;
    public double highestScore;
    public double lowestScore;
    public String gradeName;
    public int pass_rate;

    public List<StudentStatisEntity> studentStatis;
    public List<PyUnionTopicStatisEntity> topicStatis;
    public String circleUrl;

    /**
     * One student row: id, Name, integer score, rankall and gender code.
     */
    public static class StudentStatisEntity implements Serializable {
        public int studentId;
        public String Name;
        public int score;
        public int rankall;
        public int gender;
    }
}
