/*
 * A right-rate chart address plus the exercise period figures.
 */
package com.ralrinex.yjy.classes.model.report;

public class StudentReportExerciseData {

    public String rightChartUrl;

    public ExerciseData.SectionData sectionData;
}
