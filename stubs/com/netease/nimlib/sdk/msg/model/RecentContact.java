// Stand-in for the NetEase IM SDK, which cannot be had here.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 最近联系人：一个会话及其最后一条消息
 */
public interface RecentContact {
    /** 对方账号或群id */
    String getContactId();

    SessionTypeEnum getSessionType();

    /** 最后一条消息的uuid */
    String getRecentMessageId();

    /** 最后一条消息的文本内容 */
    String getContent();

    /** 最后一条消息的附件 */
    MsgAttachment getAttachment();

    /** 最后一条消息的时间（毫秒） */
    long getTime();

    int getUnreadCount();

    /** 应用自定义的标签位，如置顶 */
    long getTag();

    void setTag(long tag);
}
