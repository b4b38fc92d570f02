// Stand-in for the NetEase IM SDK, which cannot be had here.
package com.netease.nimlib.sdk.msg.attachment;

/**
 * 消息附件，自定义消息的附件由应用实现；这里的消息只在内存中传递，附件对象原样交给接收方，
 * 只有从本地消息记录读出时（MsgService.queryMessageList）才经toJson和应用注册的解析器还原
 */
public interface MsgAttachment {
    /**
     * 附件写成json，send为true时用于发送
     */
    String toJson(boolean send);
}
