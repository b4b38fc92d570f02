/*
 * Singleton that reads user profiles through the SDK's UserService and FriendService. Local
 * lookups return what the SDK already holds, and remote fetches go through fetchUserInfo and hand
 * back a single result through the caller's callback. Display names combine the friend alias, the
 * profile name and the raw account. It holds no state of its own besides the instance.
 */
package com.ralrinex.yjy.message.uikit.cache;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户资料缓存：本地取SDK已同步的资料，没有时向服务器获取
 */
public class NimUserInfoCache {

    private static NimUserInfoCache instance;

    public static synchronized NimUserInfoCache getInstance() {
        if (instance == null) {
            instance = new NimUserInfoCache();
        }
        return instance;
    }

    /**
     * 本地已有的用户资料，没有时返回null
     */
    public NimUserInfo getUserInfo(String account) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        return NIMClient.getService(UserService.class).getUserInfo(account);
    }

    /**
     * 从服务器获取用户资料，callback可为null
     */
    public void getUserInfoFromRemote(String account, final RequestCallback<NimUserInfo> callback) {
        // The single account is wrapped in a list because fetchUserInfo takes a batch, and the
        // reply is unwrapped back to its first element.
        List<String> accounts = new ArrayList<String>(1);
        accounts.add(account);
        NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallback<List<NimUserInfo>>() {
            @Override
            public void onSuccess(List<NimUserInfo> users) {
                if (callback != null) {
                    // An empty result list is passed on as a null user rather than as a failure.
                    callback.onSuccess(users.isEmpty() ? null : users.get(0));
                }
            }

            @Override
            public void onFailed(int code) {
                if (callback != null) {
                    callback.onFailed(code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (callback != null) {
                    callback.onException(exception);
                }
            }
        });
    }

    /**
     * 所有好友中本地有资料的
     */
    public List<NimUserInfo> getAllUsersOfMyFriend() {
        // Friends whose profile the SDK has not synced locally are left out, so the result can be
        // shorter than the friend count.
        List<String> accounts = NIMClient.getService(FriendService.class).getFriendAccounts();
        List<NimUserInfo> users = new ArrayList<NimUserInfo>();
        for (String account : accounts) {
            NimUserInfo user = getUserInfo(account);
            if (user != null) {
                users.add(user);
            }
        }
        return users;
    }

    /**
     * 显示名：好友备注 > 昵称 > 账号
     */
    public String getUserDisplayName(String account) {
        String alias = getAlias(account);
        if (!TextUtils.isEmpty(alias)) {
            return alias;
        }
        // Example: no alias and a profile named "N" yields "N"; no alias and no local profile
        // yields the account string itself.
        NimUserInfo user = getUserInfo(account);
        if (user != null && !TextUtils.isEmpty(user.getName())) {
            return user.getName();
        }
        return account;
    }

    /**
     * 好友备注，不是好友或没有备注时返回null
     */
    public String getAlias(String account) {
        Friend friend = NIMClient.getService(FriendService.class).getFriendByAccount(account);
        return friend == null ? null : friend.getAlias();
    }
}
