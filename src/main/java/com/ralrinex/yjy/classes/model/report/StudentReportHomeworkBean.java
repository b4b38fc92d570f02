/*
 * Plain holder for one homework entry in a student report, with its paper and right rate.
 */
package com.ralrinex.yjy.classes.model.report;

public class StudentReportHomeworkBean {
    public String homeworkName;
    public String homeworkDate;
    public String paperNo;
    public String paperName;
    public float rightRate;
}
