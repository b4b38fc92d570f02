/*
 * Holds the auth_key token plus im_token and im_accid as a serializable bean with public fields.
 */
package com.ralrinex.yjy.me.model;

import java.io.Serializable;

/**
 * @Description: 注册、登录Bean
 */

public class ChangePasswordBean implements Serializable{
    public String auth_key; //返回的token
    public String im_token;
    public String im_accid;
}
