/*
 * Summarises one class's exam: full and average scores, pass and excellent rates, type and ability
 * counts, chart image URLs, and grade and class names.
 */
package com.ralrinex.yjy.mark.exam.model.exam_resultstativ;

import java.io.Serializable;

/**
 * Description :考试评阅统计数据
 */

public class ScoreItemsEntity implements Serializable {
    public int classId;
    public int fullScore;
    public float avgScore;
    public float passRate;
    public float excellentRate;
    public int questionTypeNum;
    public int abilityTypeNum;
    /**
     * The URL and name strings start as empty strings, not null.
     */
    public String scoreChartUrl = "";
    public String questionTypeChartUrl = "";
    public String abilityStructChartUrl = "";
    public String gradeName= "";//年级
    public String className= "";//班级

}
