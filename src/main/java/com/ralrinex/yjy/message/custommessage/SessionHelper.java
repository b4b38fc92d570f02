/*
 * Builds the one-to-one session customization lazily and opens chat screens. init creates the
 * customization with the checkpoint action and registers the custom attachment parser with the SDK
 * and the checkpoint view holder with the UI kit. getP2pCustomization calls init on first use, so
 * an explicit init call afterwards builds a new customization and repeats both registrations.
 */
package com.ralrinex.yjy.message.custommessage;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.ralrinex.yjy.message.controler.ChatRoomActivity;
import com.ralrinex.yjy.message.custommessage.checkpoint.CheckpointAction;
import com.ralrinex.yjy.message.custommessage.checkpoint.CheckpointAttachment;
import com.ralrinex.yjy.message.custommessage.checkpoint.MsgViewHolderCheckpoint;
import com.ralrinex.yjy.message.uikit.NimUIKit;
import com.ralrinex.yjy.message.uikit.session.SessionCustomization;

import java.util.List;

/**
 * 会话的定制与打开
 */
public class SessionHelper {

    private static SessionCustomization p2pCustomization;

    /**
     * 初始化单聊的定制：带“开始闯关”操作；注册自定义消息的附件解析器和显示
     */
    public static void init() {
        p2pCustomization = new SessionCustomization();
        p2pCustomization.actions.add(new CheckpointAction());
        // Without this parser, incoming custom attachments could not be turned into
        // CheckpointAttachment objects.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        NimUIKit.registerMsgItemViewHolder(CheckpointAttachment.class, MsgViewHolderCheckpoint.class);
    }

    public static SessionCustomization getP2pCustomization() {
        // init runs only while the field is still null; later calls return the same instance.
        if (p2pCustomization == null) {
            init();
        }
        return p2pCustomization;
    }

    /**
     * 打开单聊：进入与该联系人的会话界面，其设置按钮进入会话设置界面
     */
    public static void startP2PSession(Context context, String account, RecentContact recent, List<RecentContact> items) {
        // Both session kinds open ChatRoomActivity and differ only in session type. The team
        // variant passes null for the recent contact and the list.
        ChatRoomActivity.start(context, account, SessionTypeEnum.P2P, recent, items);
    }

    /**
     * 打开群聊：进入群的会话界面，其设置按钮进入群设置界面（该界面目前不区分群）
     */
    public static void startTeamSession(Context context, String teamId) {
        ChatRoomActivity.start(context, teamId, SessionTypeEnum.Team, null, null);
    }
}
