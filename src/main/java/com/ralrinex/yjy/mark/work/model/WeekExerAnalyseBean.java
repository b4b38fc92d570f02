/*
 * Holds the analysis of one holiday weekly exercise for one subject: marking mode, ids and names,
 * comment flags, rates, counts, answer images, error points and big topics. Every field is private
 * and reached only through plain getters and setters. The numeric and flag fields use boxed types,
 * so each one is null until it is set. Only the two lists start non-null, as empty lists, and the
 * setters replace them with whatever list is passed, null included.
 */
package com.ralrinex.yjy.mark.work.model;

import java.util.ArrayList;

/**
 * 寒暑假周练分析的 bean
 */
public class WeekExerAnalyseBean {

    /**
     * 批改的方式 1 是普通批改的 2 是补救的方式
     */
    private Integer markType;

    /**
     * 作业的 id
     */
    private Integer workbookId;
    /**
     * 周组名称
     */
    private String weekName;

    /**
     * 学科id
     */
    private String subjectId;
    /**
     * 学科名字
     */
    private String subjectName;
    /**
     * 习字：：7
     * 一一：3
     * 讲评：2
     * 讲解：1
     * 作业：5  :只显示习字，其他是中文名：";
     */
    private String exerciseNum;


    /**
     * 是否有老师的语音点评
     */
    private Boolean hasComment;
    /**
     * 是否是老师点评过就显示，老师没有点评就显示没有点评
     */
    private Boolean hasReadComment;
    /**
     * 正确率 int  ，暂时不确定格式
     */
    private Integer rightRate;
    /**
     * 耗时 int  ，暂时不确定格式
     */
    private Integer spendTime;
    /**
     * size 表示试卷中题的个数int
     */
    private Integer itemsCount;
    /**
     * size 表示试卷中错选题的个数int
     */
    private Integer commontsCount;


    /**
     * 图片信息
     */
    private ArrayList<WeekExerAnalyseImgBean> answerImages = new ArrayList<>();//：：图片list buffer
    /**
     * 出错知识点信息
     */
    private String errorPoints;//：：多个知识点信息，用逗号分隔	：；字符串


    /**
     * 大题列表信息
     */
    private ArrayList<WeekExerAnalyseBigTopicBean> bigItemList = new ArrayList<>();


    /**
     * The value is boxed, so a caller that unboxes it into an int gets a NullPointerException when
     * it was never set.
     */
    public Integer getMarkType() {
        return markType;
    }

    public void setMarkType(Integer markType) {
        this.markType = markType;
    }

    public Integer getWorkbookId() {
        return workbookId;
    }

    public void setWorkbookId(Integer workbookId) {
        this.workbookId = workbookId;
    }

    public String getWeekName() {
        return weekName;
    }

    public void setWeekName(String weekName) {
        this.weekName = weekName;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    /**
     * The code is a string, so matching it against the numbers listed on the field needs string
     * equality, not ==.
     */
    public String getExerciseNum() {
        return exerciseNum;
    }

    public void setExerciseNum(String exerciseNum) {
        this.exerciseNum = exerciseNum;
    }

    public Boolean getHasComment() {
        return hasComment;
    }

    public void setHasComment(Boolean hasComment) {
        this.hasComment = hasComment;
    }

    public Boolean getHasReadComment() {
        return hasReadComment;
    }

    public void setHasReadComment(Boolean hasReadComment) {
        this.hasReadComment = hasReadComment;
    }

    /**
     * This is the rate for the whole exercise; each big topic carries its own rate in
     * WeekExerAnalyseBigTopicBean.
     */
    public Integer getRightRate() {
        return rightRate;
    }

    public void setRightRate(Integer rightRate) {
        this.rightRate = rightRate;
    }

    public Integer getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(Integer spendTime) {
        this.spendTime = spendTime;
    }

    public Integer getItemsCount() {
        return itemsCount;
    }

    public void setItemsCount(Integer itemsCount) {
        this.itemsCount = itemsCount;
    }

    /**
     * Kept apart from itemsCount; nothing here keeps it at or below that count.
     */
    public Integer getCommontsCount() {
        return commontsCount;
    }

    public void setCommontsCount(Integer commontsCount) {
        this.commontsCount = commontsCount;
    }

    /**
     * Returns the list itself, not a copy, so changes made by the caller change this bean.
     */
    public ArrayList<WeekExerAnalyseImgBean> getAnswerImages() {
        return answerImages;
    }

    /**
     * Stores the given list itself, so passing null makes getAnswerImages return null instead of
     * the initial empty list.
     */
    public void setAnswerImages(ArrayList<WeekExerAnalyseImgBean> answerImages) {
        this.answerImages = answerImages;
    }

    /**
     * Several points arrive as one comma-separated string, and splitting them is left to the
     * caller.
     */
    public String getErrorPoints() {
        return errorPoints;
    }

    public void setErrorPoints(String errorPoints) {
        this.errorPoints = errorPoints;
    }

    public ArrayList<WeekExerAnalyseBigTopicBean> getBigItemList() {
        return bigItemList;
    }

    /**
     * Replaces the list as a whole; a null argument removes the empty-list default.
     */
    public void setBigItemList(ArrayList<WeekExerAnalyseBigTopicBean> bigItemList) {
        this.bigItemList = bigItemList;
    }
}
