/*
 * Student exam detail: score and rank ranges, a time, and row lists by question type, ability and
 * knowledge.
 */
package com.ralrinex.yjy.classes.model.report;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.List;

public class StudentReportExamData extends BaseBean {

    public float maxScore;

    public String ctime;

    public float minScore;

    public int minRank;

    public int maxRank;

    public List<StudentReportExamQuestionList> questionTypeItems;

    public List<StudentReportExamAbilityList> abilityItems;

    public List<StudentReportExamKnowList> knowledgeItems;

    /**
     * Uses StudentReportExamZhishiList, whose count is an int, unlike the string counts of the
     * other row types.
     */
    public List<StudentReportExamZhishiList> examKnowledgeItems;
}
