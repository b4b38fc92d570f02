/*
 * A name and count pair, both strings, for question-type rows in a student exam report. A static
 * builder supplies sample rows.
 */
package com.ralrinex.yjy.classes.model.report;

import java.util.ArrayList;
import java.util.List;

public class StudentReportExamQuestionList {
    public String name;
    public String num;

    public StudentReportExamQuestionList(String name, String num) {
        this.name = name;
        this.num = num;
    }

    //the code below are not real data from net or local
    public static List<StudentReportExamQuestionList> setData() {
        // Builds a fresh list of five rows, numbered 1 to 5, on each call, so changes made by one
        // caller do not reach another.
        List<StudentReportExamQuestionList> data = new ArrayList<>();
        data.add(new StudentReportExamQuestionList("超级选择题", "1"));
        data.add(new StudentReportExamQuestionList("很牛逼的填空题", "2"));
        data.add(new StudentReportExamQuestionList("判断题", "3"));
        data.add(new StudentReportExamQuestionList("多题", "4"));
        data.add(new StudentReportExamQuestionList("不明是非的问答题", "5"));
        return data;
    }
}
