// Stand-in for the NetEase IM SDK, which cannot be had here.
package com.netease.nimlib.sdk.uinfo;

import android.graphics.Bitmap;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 用户信息提供者，由应用实现
 */
public interface UserInfoProvider {

    /**
     * 用户资料
     */
    interface UserInfo {
        String getAccount();

        String getName();

        /** 头像地址，没有时为null */
        String getAvatar();
    }

    UserInfo getUserInfo(String account);

    int getDefaultIconResId();

    Bitmap getTeamIcon(String teamId);

    Bitmap getAvatarForMessageNotifier(String account);

    String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType);
}
