// Stand-in for the NetEase IM SDK, which cannot be had here.
package com.netease.nimlib.sdk.team.constant;

/**
 * 建群时可设置的群资料
 */
public enum TeamFieldEnum {
    Name
}
