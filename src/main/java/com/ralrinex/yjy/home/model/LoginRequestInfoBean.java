/*
 * Carries the username and password sent with a login request.
 */
package com.ralrinex.yjy.home.model;

/**
 * Describe:登录请求bean
 */

public class LoginRequestInfoBean {
    public String username;
    public String userpwd;
}
