package com.ralrinex.yjy.message.uikit.recent;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * 最近联系人列表的回调
 */
public interface RecentContactsCallback {

    /** 列表加载完成 */
    void onRecentContactsLoaded();

    /** 未读总数变化 */
    void onUnreadCountChange(int unreadCount);

    /** 点击了一项，items为当前整个列表 */
    void onItemClick(RecentContact recent, List<RecentContact> items);

    /** 附件消息的摘要，返回null时用默认摘要 */
    String getDigestOfAttachment(MsgAttachment attachment);

    /** 提示消息的摘要 */
    String getDigestOfTipMsg(RecentContact recent);
}
