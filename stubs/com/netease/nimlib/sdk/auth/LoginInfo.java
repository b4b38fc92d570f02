// Stand-in for the NetEase IM SDK, which cannot be had here.
package com.netease.nimlib.sdk.auth;

/**
 * 登录信息：账号和令牌
 */
public class LoginInfo {
    private final String account;
    private final String token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }
}
