// Stand-in for the NetEase IM SDK, which cannot be had here.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

/**
 * 用户资料服务
 */
public interface UserService {
    /**
     * 从本地缓存取用户资料（登录时同步了自己和好友的资料），没有时返回null
     */
    NimUserInfo getUserInfo(String account);

    /**
     * 从服务器取用户资料并存入本地缓存，不存在的账号不在结果中
     */
    InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts);
}
