// Stand-in for the NetEase IM SDK, which cannot be had here.
package com.netease.nimlib.sdk.msg.attachment;

/**
 * 自定义消息附件的解析器，由应用注册：把附件的json还原成应用自己的附件对象
 */
public interface MsgAttachmentParser {
    MsgAttachment parse(String attach);
}
