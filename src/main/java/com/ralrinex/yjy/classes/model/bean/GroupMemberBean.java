/*
 * Member row holding an id, avatar, name and a sortLetters string.
 */
package com.ralrinex.yjy.classes.model.bean;

/**
 * description: 班组详情页面成员Bena
 */
public class GroupMemberBean {
    public int studentId;
    public String avatar;
    public String name;
    public String sortLetters;
}
