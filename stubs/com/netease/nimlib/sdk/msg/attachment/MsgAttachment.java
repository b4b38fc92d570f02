// Stand-in for the NetEase IM SDK, which cannot be had here.
package com.netease.nimlib.sdk.msg.attachment;

/**
 * 消息附件，自定义消息的附件由应用实现；这里的消息只在内存中传递，附件对象原样交给接收方
 */
public interface MsgAttachment {
}
