/*
 * Lazily created singleton that counts friends by asking the SDK's FriendService on every call, so
 * the count follows the SDK's current friend list rather than a stored copy.
 */
package com.ralrinex.yjy.message.uikit.cache;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

/**
 * 好友数据
 */
public class FriendDataCache {

    private static FriendDataCache instance;

    public static synchronized FriendDataCache getInstance() {
        if (instance == null) {
            instance = new FriendDataCache();
        }
        return instance;
    }

    public int getMyFriendCounts() {
        return NIMClient.getService(FriendService.class).getFriendAccounts().size();
    }
}
