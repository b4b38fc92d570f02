/*
 * Exam summary for a class report that adds to BaseBean the exam name, date and paper, plus the
 * average, deviation, excellent rate and pass rate.
 */
package com.ralrinex.yjy.classes.model.report;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

public class ClassReportExamBean extends BaseBean {

    public String examName;
    public String examDate;
    public String paperNo;
    public String paperName;
    public float averageScore;
    public int standardDev;
    public int excellentRate;
    public int passRate;


}
