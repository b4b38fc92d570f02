/*
 * A right-rate chart address plus the homework period figures from HomeworkData.
 */
package com.ralrinex.yjy.classes.model.report;

public class StudentReportHomeWorkData {

    public String rightChartUrl;
    public HomeworkData.SectionData sectionData;
}
