package com.ralrinex.yjy.me.model;

/**
 * @Description: 个人信息Bean
 */

public class TeacherInfoBean {
    public String headImg;       //头像
    public String name;        //老师姓名
    public String school_name; //所属学校
    public int user_type;      //用户类型(1-老师，2-学生)
    public int status;         //老师激活状态(0-未激活，1-激活)
    public String ctime;       //服务到期时间
    public String phone;             //电话
    public String avatar;
    public String last_login_time_e;
}
