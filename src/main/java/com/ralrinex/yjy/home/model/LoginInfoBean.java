/*
 * Holds the login response: teacher id, auth key, int contact and type flags, a success flag, an
 * IM token and server time as a string.
 */
package com.ralrinex.yjy.home.model;

import java.io.Serializable;

/**
 *================================================
 * 登录bean信息
 *================================================
 */
public class LoginInfoBean implements Serializable{

    public String teacherId;
    public String auth_key;
    public int hasPhoneNo;
    public int hasEmail;
    public int teacherType;
    public int schoolType;
    public boolean ok;
    public String im_token;
    public String serverTime;
}
