/*
 * Holds the data for one exercise item: its ids, completion state, error-book flag, content url,
 * the teacher's text and audio comments, difficulty, usage counts and a list of audio entries.
 * Fields are private and reached through plain getter and setter pairs that neither validate nor
 * copy, and toString prints every field for logging.
 */
package com.ralrinex.yjy.mark.work.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.ArrayList;

/**
 * 功能：单道习题的实体类
 */
public class WeekExerProbDetailBean extends BaseBean {
    private String smallItemId;

    private String topicID;             //题目id
    /**
     * Boxed Integer, so it is null when unset. Unboxing a null into an int throws
     * NullPointerException, and comparing two Integer objects with == compares references, not
     * values.
     */
    private Integer doResult;           //完成情况  0:没有提问  1：有批阅, 2：有批阅，未查看  3：问题解决,  4：提交了没有批阅
    /**
     * Kept as a String rather than a number, so any arithmetic needs an explicit parse, which
     * fails on null or non-numeric text.
     */
    private String  exerciseCount;      //习题数量
    /**
     * Null, or any value other than the two listed, matches neither state.
     */
    private Integer isAddErrorbook;     //是否已加入错题本(1，是；2，不是)
    private String url;                 //习题url
    private String audioComment;        //语音评论地址
    private Integer audioDuration;      //语音评论时长
    private String textComment;         //老师批阅评论
    private Integer difficulty;         //习题难度
    private Integer allRightRate;       //全对率

    private Integer entriesNumber;      //参考次数
    private Integer collectNumber;      //标记使用次数

    /**
     * Boxed Boolean with three states: true, false, and null when never set.
     * Boolean.TRUE.equals(...) reads it without risking an unboxing NullPointerException.
     */
    private Boolean hasReadComment;     //标记老师评语是否已读

    private ArrayList<WeekExerProDetailAudioBean> audioItemList;  //音频列表

    public String getSmallItemId() {
        return smallItemId;
    }

    public void setSmallItemId(String smallItemId) {
        this.smallItemId = smallItemId;
    }

    public String getTopicID() {
        return topicID;
    }

    public void setTopicID(String topicID) {
        this.topicID = topicID;
    }

    public Integer getDoResult() {
        return doResult;
    }

    public void setDoResult(Integer doResult) {
        this.doResult = doResult;
    }

    public String getExerciseCount() {
        return exerciseCount;
    }

    public void setExerciseCount(String exerciseCount) {
        this.exerciseCount = exerciseCount;
    }

    public Integer getIsAddErrorbook() {
        return isAddErrorbook;
    }

    public void setIsAddErrorbook(Integer isAddErrorbook) {
        this.isAddErrorbook = isAddErrorbook;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAudioComment() {
        return audioComment;
    }

    public void setAudioComment(String audioComment) {
        this.audioComment = audioComment;
    }

    public Integer getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(Integer audioDuration) {
        this.audioDuration = audioDuration;
    }

    public String getTextComment() {
        return textComment;
    }

    public void setTextComment(String textComment) {
        this.textComment = textComment;
    }

    public Integer getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Integer difficulty) {
        this.difficulty = difficulty;
    }

    public Integer getAllRightRate() {
        return allRightRate;
    }

    public void setAllRightRate(Integer allRightRate) {
        this.allRightRate = allRightRate;
    }

    public Integer getEntriesNumber() {
        return entriesNumber;
    }

    public void setEntriesNumber(Integer entriesNumber) {
        this.entriesNumber = entriesNumber;
    }

    public Integer getCollectNumber() {
        return collectNumber;
    }

    public void setCollectNumber(Integer collectNumber) {
        this.collectNumber = collectNumber;
    }

    public Boolean getHasReadComment() {
        return hasReadComment;
    }

    public void setHasReadComment(Boolean hasReadComment) {
        this.hasReadComment = hasReadComment;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this bean. It is null if never set.
     */
    public ArrayList<WeekExerProDetailAudioBean> getAudioItemList() {
        return audioItemList;
    }

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public void setAudioItemList(ArrayList<WeekExerProDetailAudioBean> audioItemList) {
        this.audioItemList = audioItemList;
    }

    @Override
    public String toString() {
        // Built by string concatenation, so null fields print as the word null. The audio list
        // prints through ArrayList.toString, which calls toString on each element.
        return "WeekExerProbDetailBean{" +
                "smallItemId='" + smallItemId + '\'' +
                ", topicID='" + topicID + '\'' +
                ", doResult=" + doResult +
                ", exerciseCount='" + exerciseCount + '\'' +
                ", isAddErrorbook=" + isAddErrorbook +
                ", url='" + url + '\'' +
                ", audioComment='" + audioComment + '\'' +
                ", audioDuration=" + audioDuration +
                ", textComment='" + textComment + '\'' +
                ", difficulty=" + difficulty +
                ", allRightRate=" + allRightRate +
                ", entriesNumber=" + entriesNumber +
                ", collectNumber=" + collectNumber +
                ", hasReadComment=" + hasReadComment +
                ", audioItemList=" + audioItemList +
                '}';
    }
}
