// Stand-in for the NetEase IM SDK, which cannot be had here.
package com.netease.nimlib.sdk.friend.model;

/**
 * 好友关系
 */
public interface Friend {
    /** 备注名，没有时为null */
    String getAlias();
}
