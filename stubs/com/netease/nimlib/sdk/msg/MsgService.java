// Stand-in for the NetEase IM SDK, which cannot be had here.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * 消息服务（当前登录账号的消息和最近联系人）
 */
public interface MsgService {
    /**
     * 发送消息，发送方和接收方的最近联系人随之更新，未登录时回调 onFailed(1000)
     */
    InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend);

    /**
     * 只存入本地消息记录，notify为true时通知最近联系人变化和收到消息的观察者
     */
    InvocationFuture<Void> saveMessageToLocal(IMMessage msg, boolean notify);

    /**
     * 按uuid同步查询本地消息
     */
    List<IMMessage> queryMessageListByUuidBlock(List<String> uuids);

    /**
     * 查询与某个会话的本地消息记录，按时间从旧到新：跳过最新的offset条后的最新limit条
     */
    InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum sessionType, long offset, int limit);

    /**
     * 注册自定义消息附件的解析器
     */
    void registerCustomAttachmentParser(MsgAttachmentParser customParser);

    /**
     * 清空与某个会话的本地消息记录，最近联系人保留
     */
    void clearChattingHistory(String account, SessionTypeEnum sessionType);

    /**
     * 查询最近联系人，按时间从新到旧
     */
    InvocationFuture<List<RecentContact>> queryRecentContacts();

    /**
     * 保存最近联系人的修改（如标签）
     */
    void updateRecent(RecentContact recent);
}
