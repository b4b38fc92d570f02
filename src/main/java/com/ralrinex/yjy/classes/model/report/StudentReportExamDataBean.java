/*
 * Student exam section: an exam count, which starts at 10, and four chart addresses.
 */
package com.ralrinex.yjy.classes.model.report;

public class StudentReportExamDataBean {
    public int examCount =10;
    public String abilityStructChartUrl;
    public String knowledgeChartUrl;
    public String questionTypeChartUrl;
    public String examGrowChartUrl;
}
