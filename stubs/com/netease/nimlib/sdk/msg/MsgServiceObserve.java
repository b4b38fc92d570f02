// Stand-in for the NetEase IM SDK, which cannot be had here.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * 消息相关的观察者注册
 */
public interface MsgServiceObserve {
    /**
     * 最近联系人变化，回调变化了的最近联系人
     */
    void observeRecentContact(Observer<List<RecentContact>> observer, boolean register);

    /**
     * 收到消息（含saveMessageToLocal要求通知的消息）
     */
    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);
}
