/*
 * Statistics for one school in the report, with per-class averages, per-topic error data and a
 * chart address string. Unlike the class bean, its extreme scores are ints and pass_rate is a
 * double.
 */
package com.ralrinex.yjy.mark.unite.model;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：联考总报告里面的学校
 * 获取联考数据统计（学校统计）
 */
public class PyUnionStatisSchoolBean implements Serializable {

    public int attendNum;
    public double avg_score;
    public String classNum;
    public int highestScore;
    public int lowestScore;
    public String schoolName;

    public List<ClassStatisEntity> classStatis;
    public List<PyUnionTopicStatisEntity> topicStatis;
    public String circleUrl;
    public double pass_rate;


    /**
     * Class entries here hold averages, ids, names and sizes only.
     */
    public static class ClassStatisEntity implements Serializable {

        public double avg_score;
        public int classId;
        public String className;
         public String gradeName;
        public int studentNum;

    }
}
