package com.ralrinex.yjy.message.custommessage;

import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.ralrinex.yjy.message.controler.P2PChatSetActivity;
import com.ralrinex.yjy.message.controler.team.AdvancedTeamSetActivity;
import com.ralrinex.yjy.message.custommessage.checkpoint.CheckpointAction;
import com.ralrinex.yjy.message.uikit.session.SessionCustomization;

import java.util.List;

/**
 * 会话的定制与打开
 */
public class SessionHelper {

    private static SessionCustomization p2pCustomization;

    /**
     * 初始化单聊的定制：带“开始闯关”操作
     */
    public static void init() {
        p2pCustomization = new SessionCustomization();
        p2pCustomization.actions.add(new CheckpointAction());
    }

    public static SessionCustomization getP2pCustomization() {
        if (p2pCustomization == null) {
            init();
        }
        return p2pCustomization;
    }

    /**
     * 打开单聊：进入与该联系人的会话设置界面
     */
    public static void startP2PSession(Context context, String account, RecentContact recent, List<RecentContact> items) {
        P2PChatSetActivity.launch(context, account, recent, items);
    }

    /**
     * 打开群聊：进入群设置界面（该界面目前不区分群，不传teamId）
     */
    public static void startTeamSession(Context context, String teamId) {
        Intent intent = new Intent(context, AdvancedTeamSetActivity.class);
        context.startActivity(intent);
    }
}
