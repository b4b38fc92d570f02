/*
 * Helpers for creating a group. One builds the ContactSelectActivity Option used to pick members.
 * The other creates a normal team through the SDK's TeamService and opens its chat on success.
 * Results are reported as toasts through MyToast.
 */
package com.ralrinex.yjy.message.uikit.team.helper;

import android.content.Context;
import android.widget.Toast;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.ralrinex.yjy.message.custommessage.SessionHelper;
import com.ralrinex.yjy.message.uikit.contact_selector.activity.ContactSelectActivity;
import com.ralrinex.yjy.message.util.MyToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 群相关的辅助方法
 */
public class TeamHelper {

    /**
     * 创建群时选择成员的参数：memberAccounts已勾选，最多选teamCapacity人
     */
    public static ContactSelectActivity.Option getCreateContactSelectOption(List<String> memberAccounts, int teamCapacity) {
        ContactSelectActivity.Option option = new ContactSelectActivity.Option();
        option.title = "选择群成员";
        // Copied, so later changes to the picker's list do not touch the caller's list.
        option.alreadySelectedAccounts = new ArrayList<String>(memberAccounts);
        // The picker compares this limit against every checked row, including the pre-checked
        // ones.
        option.maxSelectNum = teamCapacity;
        return option;
    }

    /**
     * 用选中的成员建讨论组，成功后打开群聊
     */
    public static void createNormalTeam(final Context context, List<String> memberAccounts) {
        HashMap<TeamFieldEnum, Serializable> fields = new HashMap<TeamFieldEnum, Serializable>();
        // Only the name field is sent with the team.
        fields.put(TeamFieldEnum.Name, "讨论组");
        // memberAccounts is passed as given; the current user is not added here.
        NIMClient.getService(TeamService.class).createTeam(fields, TeamTypeEnum.Normal, "", memberAccounts)
                .setCallback(new RequestCallback<Team>() {
                    @Override
                    public void onSuccess(Team team) {
                        MyToast.show(context, "创建成功", Toast.LENGTH_SHORT);
                        // The session opens only on success, using the id from the returned team.
                        SessionHelper.startTeamSession(context, team.getId());
                    }

                    @Override
                    public void onFailed(int code) {
                        MyToast.show(context, "创建失败: " + code, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        MyToast.show(context, "创建失败", Toast.LENGTH_SHORT);
                    }
                });
    }
}
