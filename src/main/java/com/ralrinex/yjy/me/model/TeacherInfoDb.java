/*
 * xUtils table mapping for the locally stored teacher account. Each annotated field is a column of
 * teacherInfo, with id as the primary key. Phone, email, password, headImg and avatar have getters
 * and setters. Name, school_name, serverTime, teacherId and im_token have setters only, so from
 * Java code they are written but not read back through this class.
 */
package com.ralrinex.yjy.me.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 教师信息表：保存登录账号、密码和头像，用于自动登录
 */
@Table(name = "teacherInfo")
public class TeacherInfoDb {

    @Column(name = "id", isId = true)
    private int id;

    @Column(name = "phone")
    private String phone;          //手机号

    @Column(name = "email")
    private String email;          //邮箱

    @Column(name = "password")
    private String password;       //登录密码

    @Column(name = "name")
    private String name;           //老师姓名

    @Column(name = "school_name")
    private String school_name;    //所属学校

    @Column(name = "serverTime")
    private String serverTime;     //登录时的服务器时间

    @Column(name = "teacherId")
    private String teacherId;

    @Column(name = "im_token")
    private String im_token;       //云信 token

    @Column(name = "headImg")
    private String headImg;        //头像图片（Base64）

    @Column(name = "avatar")
    private String avatar;         //头像地址

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public void setteacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setIm_token(String im_token) {
        this.im_token = im_token;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
