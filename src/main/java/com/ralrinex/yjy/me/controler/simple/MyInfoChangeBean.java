/*
 * Holds the profile fields to submit. The constructors cover an avatar-only change,
 * name/gender/birthday, or those plus email. Fields not set by the chosen constructor stay null.
 */
package com.ralrinex.yjy.me.controler.simple;

/**
 * 修改个人信息时提交的 infos（转成 json），没有赋值的字段不提交
 */
public class MyInfoChangeBean {
	public String avatar;   //头像
	public String name;     //姓名
	public String gender;   //性别 1男 2女
	public String birthday; //生日
	public String email;    //邮箱

	public MyInfoChangeBean(String avatar) {
		this.avatar = avatar;
	}

	public MyInfoChangeBean(String name, String gender, String birthday) {
		this.name = name;
		this.gender = gender;
		this.birthday = birthday;
	}

	public MyInfoChangeBean(String name, String gender, String birthday, String email) {
		this(name, gender, birthday);
		this.email = email;
	}
}
