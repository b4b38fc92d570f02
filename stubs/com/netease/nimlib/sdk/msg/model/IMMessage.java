// Stand-in for the NetEase IM SDK, which cannot be had here.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.Map;

/**
 * 一条消息
 */
public interface IMMessage {
    /** 发送者账号 */
    String getFromAccount();

    /** 文本内容 */
    String getContent();

    /** 附件，文本消息为null */
    MsgAttachment getAttachment();

    /** 远程扩展字段，没有时为null */
    Map<String, Object> getRemoteExtension();
}
