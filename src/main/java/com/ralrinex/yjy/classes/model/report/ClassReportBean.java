/*
 * Serializable class report for one subject: term, teacher, grade, server time, the latest exam
 * and homework summaries, and the chart data for both.
 */
package com.ralrinex.yjy.classes.model.report;

import java.io.Serializable;

public class ClassReportBean implements Serializable {

    public boolean ok;
    public long serverTime;
    public String termName;
    public String teacherName;
    public String gradeName;
    public int subjectId;
    public String subjectName;
    public RecentExamDone recentExamDone;
    public RecentHomeworkDone recentHomeworkDone;
    public HomeworkData homeworkData;
    public ExamData examData;

}
