// Stand-in for the NetEase IM SDK, which cannot be had here.
package com.netease.nimlib.sdk.team.constant;

/**
 * 群类型：普通群（讨论组）
 */
public enum TeamTypeEnum {
    Normal
}
