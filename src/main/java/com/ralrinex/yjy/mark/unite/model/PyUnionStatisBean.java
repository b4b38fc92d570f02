/*
 * Holds the overall union exam report. It combines per-topic error statistics and per-school
 * statistics, each school nesting its own per-class figures. It also carries school and attendance
 * counts, highest and lowest scores, pass rate and average, all as ints.
 */
package com.ralrinex.yjy.mark.unite.model;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：联考总报告
 * 获取联考数据统计（总统计）
 */
public class PyUnionStatisBean implements Serializable{

    /**
     * 圆形占比图的地址
     */
    public String circleUrl;
    public List<PyUnionTopicStatisEntity> topicStatis;
    public List<SchoolStatisEntity> schoolStatis;

    /**
     * Each school carries its own class list, so the report forms a two-level tree of schools and
     * classes.
     */
    public static class SchoolStatisEntity implements Serializable {
        public int schoolId;
        public String schoolName;
        public int classNum;
        public int studentNum;
        public int avg_score;

        public List<ClassStatisEntity> classStatis;

        public static class ClassStatisEntity implements Serializable {
            public int classId;
            public String classNum;
            public String gradeName;
            public int studentNum;
            public int avg_score;

        }
    }

    public int schoolNum;
    public int attendNum;
    public int highestScore;
    public int lowestScore;
    public int pass_rate;//总及格率
    public int avg_score;//总平均分
}
