/*
 * A name and count pair, both held as strings, for ability rows in a student exam report. A static
 * builder supplies sample rows.
 */
package com.ralrinex.yjy.classes.model.report;

import java.util.ArrayList;
import java.util.List;

public class StudentReportExamAbilityList {
    public String name;
    public String num;

    public StudentReportExamAbilityList(String name, String num) {
        this.name = name;
        this.num = num;
    }

    //the code below are not real data from net or local
    public static List<StudentReportExamAbilityList> setData() {
        // Returns a new list of four rows, numbered 1 to 4, on each call, so a caller may change
        // it without affecting other callers.
        List<StudentReportExamAbilityList> data = new ArrayList<>();
        data.add(new StudentReportExamAbilityList("语文课", "1"));
        data.add(new StudentReportExamAbilityList("数学课", "2"));
        data.add(new StudentReportExamAbilityList("思想品德课", "3"));
        data.add(new StudentReportExamAbilityList("计算机课", "4"));
        return data;
    }
}
