/*
 * Student report: exam average, weekly homework submit and right rates, the latest exam, homework
 * and exercise, and the knowledge, homework, exam and exercise sections.
 */
package com.ralrinex.yjy.classes.model.report;

public class StudentReportDetailInfoBean {

    public float examAverageScore;

    public float weekHwSubmitRate;

    public RecentExamDoneBean recentExamDone;

    public RecentHomeworkDone recentHomeworkDone;

    public RecentExerciseDone recentExerciseDone;

    public float weekHwRightRate;

    public StudentReportKnowledgeBean knowledgeData;

    public StudentReportHomeWorkData homeworkData;

    public StudentReportExamDataBean examData;

    public StudentReportExerciseData exerciseData;

}
