/*
 * User account: avatar, gender code, numeric id, name and the phone used as the account.
 */
package com.ralrinex.yjy.student.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

public class MxsAccountBean extends BaseBean{
    public String avatar;   //头像
    public int userGender;     //性别 0-未知,1-男,2-女
    public int userId;
    public String userName;
    public String userPhone;//账号

}
