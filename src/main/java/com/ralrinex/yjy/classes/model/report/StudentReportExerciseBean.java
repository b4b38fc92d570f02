/*
 * One exercise entry: name, date, right rate, paper number and paper name.
 */
package com.ralrinex.yjy.classes.model.report;

public class StudentReportExerciseBean {
    public String exerciseName;
    public String exerciseDate;
    public float rightRate;
    public String paperNo;
    public String paperName;
}
