/*
 * Holds one join-class application: its type and status, the parent's fields, and the applicant
 * student's fields. It is Serializable, so a whole Apply can be put into an Intent or Bundle
 * extra.
 */
package com.ralrinex.yjy.student.model.baseBean;

import java.io.Serializable;

public class Apply implements Serializable
{
    public boolean isLast;
    public boolean isAllLast;

    public int applyType;

    public int applyStatus;

    public String applyId;

    public String message;

    public String time;

    public String avatar;//头像

    public String msxName;//后台 家长姓名

    public String msxPhone;//后台 家长电话

    public int bind_type;

    public int msxGender;

    public String studentId;

    public String studentBundMsxId;

    public String studentName;

    public String studentPhone;

    public int studentGender;
    public String studentAvatar;

}
