/*
 * Serializable record of one student, all set at once by the constructor: group letter, duty,
 * gender, name, student number and avatar.
 */
package com.ralrinex.yjy.classes.model.bean;

import java.io.Serializable;

public class TextBean implements Serializable {

    public String groupLetter;

    public String studentDuty;

    public int gender;

    public String name;

    public String studentNo;

    public String avatar;

    /**
     * The parameter order differs from the field order: name and avatar come before gender.
     */
    public TextBean(String groupLetter, String name, String avatar, int gender, String studentNo, String studentDuty) {
        this.groupLetter = groupLetter;
        this.name = name;
        this.avatar = avatar;
        this.gender = gender;
        this.studentNo = studentNo;
        this.studentDuty = studentDuty;
    }
}
