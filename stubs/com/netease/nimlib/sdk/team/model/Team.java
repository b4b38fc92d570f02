// Stand-in for the NetEase IM SDK, which cannot be had here.
package com.netease.nimlib.sdk.team.model;

/**
 * 一个群
 */
public interface Team {
    String getId();

    /** 群名 */
    String getName();
}
