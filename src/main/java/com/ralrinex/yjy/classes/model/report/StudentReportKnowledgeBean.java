/*
 * Holds the chart URL for a student report's knowledge section.
 */
package com.ralrinex.yjy.classes.model.report;

public class StudentReportKnowledgeBean {
    public String knowledgeGenChartUrl;
}
