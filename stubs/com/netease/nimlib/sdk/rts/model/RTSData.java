// Stand-in for the NetEase IM SDK, which cannot be had here.
package com.netease.nimlib.sdk.rts.model;

/**
 * 实时会话（白板）的信息
 */
public interface RTSData {
    /** 对方账号 */
    String getAccount();

    /** 本地会话id */
    String getLocalSessionId();
}
