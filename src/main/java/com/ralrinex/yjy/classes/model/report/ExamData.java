/*
 * Exam section of a class report: top and low scorers, students who rose or fell in rank, chart
 * addresses and an exam count.
 */
package com.ralrinex.yjy.classes.model.report;

import java.io.Serializable;
import java.util.List;

public class ExamData implements Serializable {

    public List<ExcellentStudent> excellentStudents;

    /**
     * This list reuses ExcellentStudent, so low scorers carry a score, not a rank change.
     */
    public List<ExcellentStudent> poorscoreStudents;

    public List<AdvanceStudent> advanceStudents;
    public List<AdvanceStudent> backStudents;

    public String abilityStructChartUrl;
    public String knowledgeChartUrl;
    public String questionTypeChartUrl;
    public String examGrowChartUrl;

    /**
     * 考试次数
     */
    public int examCount;


    /**
     * The non-static inner classes need an ExamData instance to be created, and
     * getExcellentStudent and getAdvanceStudent supply one from outside.
     */
    public class ExcellentStudent implements Serializable {
        public String name;
        public String avatar;
        public float score;
        public int studentId;
    }

    public class AdvanceStudent implements Serializable {
        public String name;
        public String avatar;
        public int rankChange;
        public int studentId;
    }

    public ExcellentStudent getExcellentStudent() {
        return new ExcellentStudent();
    }

    public AdvanceStudent getAdvanceStudent() {
        return new AdvanceStudent();
    }
}
