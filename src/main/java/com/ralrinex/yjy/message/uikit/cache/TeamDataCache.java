/*
 * Singleton that looks up a member's nickname inside a team through the SDK's blocking
 * queryTeamMemberBlock, so each call runs synchronously on the caller's thread.
 */
package com.ralrinex.yjy.message.uikit.cache;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.TeamMember;

/**
 * 群数据
 */
public class TeamDataCache {

    private static TeamDataCache instance;

    public static synchronized TeamDataCache getInstance() {
        if (instance == null) {
            instance = new TeamDataCache();
        }
        return instance;
    }

    /**
     * 成员在群里的昵称，没有时返回null
     */
    public String getTeamNick(String teamId, String account) {
        // No local caching happens here; every call goes to the SDK.
        TeamMember member = NIMClient.getService(TeamService.class).queryTeamMemberBlock(teamId, account);
        return member == null ? null : member.getTeamNick();
    }
}
