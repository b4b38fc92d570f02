/*
 * Selectable student row holding name, id, sort letters, stage, avatar, solo class id and bund
 * flag.
 */
package com.ralrinex.yjy.classes.model.bean;

/**
 * description: 点选选择人物排序Item
 */
public class SelStudentItem {
    public String name;
    public int studentId;
    public String sortLetters;
    public String studentDuty;
    public int stageId;
    public String stageName;
    public String studentNo;
    public String avatar;
    public int soloClassId;
    /**
     * Starts as the string 0; the constructor sets neither this field nor studentDuty, studentNo,
     * avatar or soloClassId.
     */
    public String homeworkSubjectIds = "0";
    public int isBund;

    public SelStudentItem(String name, int studentId, String sortLetters, int stageId, String stageName, int isBund) {
        this.name = name;
        this.studentId = studentId;
        this.sortLetters = sortLetters;
        this.stageId = stageId;
        this.stageName = stageName;
        this.isBund = isBund;
    }
}
