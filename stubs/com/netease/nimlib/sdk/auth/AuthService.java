// Stand-in for the NetEase IM SDK, which cannot be had here.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

/**
 * 登录服务
 */
public interface AuthService {
    /**
     * 用账号和令牌登录，账号或令牌不对时回调 onFailed(302)
     */
    AbortableFuture<LoginInfo> login(LoginInfo info);
}
