// Stand-in for the NetEase IM SDK, which cannot be had here.
package com.netease.nimlib.sdk.uinfo.model;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

/**
 * 云信用户资料
 */
public interface NimUserInfo extends UserInfoProvider.UserInfo {
}
