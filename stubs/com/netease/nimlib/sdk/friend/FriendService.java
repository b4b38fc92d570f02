// Stand-in for the NetEase IM SDK, which cannot be had here.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.friend.model.Friend;

import java.util.List;

/**
 * 好友服务（当前登录账号的好友）
 */
public interface FriendService {
    List<String> getFriendAccounts();

    /** 不是好友时返回null */
    Friend getFriendByAccount(String account);
}
