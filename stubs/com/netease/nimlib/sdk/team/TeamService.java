// Stand-in for the NetEase IM SDK, which cannot be had here.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 群服务
 */
public interface TeamService {
    /**
     * 同步查询群成员，群不存在或不是成员时返回null
     */
    TeamMember queryTeamMemberBlock(String teamId, String account);

    /**
     * 同步查询群资料，群不存在时返回null
     */
    Team queryTeamBlock(String teamId);

    /**
     * 建群：当前账号和members为成员，未登录时回调 onFailed(1000)
     */
    InvocationFuture<Team> createTeam(Map<TeamFieldEnum, Serializable> fields, TeamTypeEnum type, String postscript, List<String> members);
}
