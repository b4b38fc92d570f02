/*
 * Implemented by the app and passed to NimUIKit.init. When one is set, ContactSelectActivity takes
 * the friend list from it instead of from the SDK cache.
 */
package com.ralrinex.yjy.message.uikit.contact;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

import java.util.List;

/**
 * 通讯录提供者，由应用实现
 */
public interface ContactProvider {

    /**
     * 我的好友的资料
     */
    List<UserInfoProvider.UserInfo> getUserInfoOfMyFriends();

    int getMyFriendsCount();

    String getUserDisplayName(String account);
}
