// Stand-in for the NetEase IM SDK, which cannot be had here.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.team.model.TeamMember;

/**
 * 群服务
 */
public interface TeamService {
    /**
     * 同步查询群成员，群不存在或不是成员时返回null
     */
    TeamMember queryTeamMemberBlock(String teamId, String account);
}
