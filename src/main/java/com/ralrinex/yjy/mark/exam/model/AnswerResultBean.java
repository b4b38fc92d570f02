/*
 * Bundles an answer string with a list of student exam entries and inherits from BaseBean. Both
 * values are set together through the one constructor.
 */
package com.ralrinex.yjy.mark.exam.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;
import com.ralrinex.yjy.mark.main.model.StudentExamBean;

import java.util.ArrayList;

public class AnswerResultBean extends BaseBean {

    public String answer;
    public ArrayList<StudentExamBean> studentItems;


    /**
     * Stores both references as passed, so any later change to the caller's list also shows
     * through studentItems.
     */
    public AnswerResultBean(String answer, ArrayList<StudentExamBean> studentItems) {
        this.answer = answer;
        this.studentItems = studentItems;
    }
}
