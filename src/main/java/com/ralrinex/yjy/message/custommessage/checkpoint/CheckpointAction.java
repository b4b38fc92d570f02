/*
 * An input-panel action that opens CheckpointSetActivity for the current session account. Its
 * helper builds a P2P custom message from a CheckpointAttachment, stores it locally and sends it
 * through the NIM message service.
 */
package com.ralrinex.yjy.message.custommessage.checkpoint;

import android.util.Log;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.message.uikit.session.actions.BaseAction;

/**
 * 开始闯关自定义Action
 */
public class CheckpointAction extends BaseAction {

    public CheckpointAction() {
        super(R.drawable.message_plus_rts_selector, R.string.input_panel_checkpoint);
    }

    @Override
    public void onClick() {
        //打开闯关编辑界面
        Log.e("CheckpointAction", getAccount());
        // Passes the session account along, so the edit screen can address the message back to the
        // same peer.
        CheckpointSetActivity.lanch(getActivity(), getAccount());
    }

    //发送自定义消息CheckpointAttachment
    public void sendCustomMessage(CheckpointAttachment attachment, String mAccount) {
        Log.e("CheckpointAction", mAccount);
        IMMessage msg = MessageBuilder.createCustomMessage(mAccount, SessionTypeEnum.P2P, attachment);
        // The same IMMessage is first saved to local history and then sent.
        NIMClient.getService(MsgService.class).saveMessageToLocal(msg, true);
        NIMClient.getService(MsgService.class).sendMessage(msg, true);
    }

}
