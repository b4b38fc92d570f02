// Stand-in for the NetEase IM SDK, which cannot be had here.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;

/**
 * 系统消息相关的观察者注册
 */
public interface SystemMessageObserver {
    /**
     * 系统消息未读数变化（登录切换账号时也会回调）
     */
    void observeUnreadCountChange(Observer<Integer> observer, boolean register);
}
