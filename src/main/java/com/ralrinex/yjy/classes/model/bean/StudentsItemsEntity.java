/*
 * Serializable student row with number, gender, status and privacy flags, avatar, phone, sort
 * letters, duty and service tag.
 */
package com.ralrinex.yjy.classes.model.bean;

import java.io.Serializable;

public class StudentsItemsEntity implements Serializable {

    /**
     * studentNo : 11
     * gender : 0
     * status : 0
     * isPrivate : 1
     * studentId : 1
     * name : 先进生
     */

    public String studentNo;
    public int gender;
    public int status;
    public int isPrivate;
    public String avatar;
    public int studentId;
    public String studentPhone;
    public String name;
    public int isSolo;
    public String serviceTag;
    public String sortLetters;
    public String studentDuty;
    public int isBund;

    /**
     * Sets only name and studentNo; every other field keeps its default of 0 or null.
     */
    public StudentsItemsEntity(String name, String no) {
        this.name = name;
        this.studentNo = no;
    }
}
