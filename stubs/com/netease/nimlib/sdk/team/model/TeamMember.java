// Stand-in for the NetEase IM SDK, which cannot be had here.
package com.netease.nimlib.sdk.team.model;

/**
 * 群成员
 */
public interface TeamMember {
    /** 群昵称，没有时为null */
    String getTeamNick();
}
