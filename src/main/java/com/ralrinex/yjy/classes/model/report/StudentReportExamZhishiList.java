/*
 * A name with an integer count, for exam knowledge rows.
 */
package com.ralrinex.yjy.classes.model.report;

public class StudentReportExamZhishiList {

    public String name;
    public int num;
}
