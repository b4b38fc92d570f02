/*
 * A name and count pair, both strings, for knowledge rows in a student exam report. A static
 * builder supplies sample rows.
 */
package com.ralrinex.yjy.classes.model.report;

import java.util.ArrayList;
import java.util.List;

public class StudentReportExamKnowList {
    public String name;
    public String num;

    public StudentReportExamKnowList(String name, String num) {
        this.name = name;
        this.num = num;
    }

    //the code below are not real data from net or local
    public static List<StudentReportExamKnowList> setData() {
        // Builds a fresh list of five rows, numbered 1 to 5, on each call.
        List<StudentReportExamKnowList> data = new ArrayList<>();
        data.add(new StudentReportExamKnowList("语文的作文", "1"));
        data.add(new StudentReportExamKnowList("数学", "2"));
        data.add(new StudentReportExamKnowList("思想品德", "3"));
        data.add(new StudentReportExamKnowList("唐宋元明清的历史", "4"));
        data.add(new StudentReportExamKnowList("化学", "5"));
        return data;
    }
}
