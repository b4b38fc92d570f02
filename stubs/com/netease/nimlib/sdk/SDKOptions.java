// Stand-in for the NetEase IM SDK, which cannot be had here.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

/**
 * SDK初始化配置，只保存配置项
 */
public class SDKOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    /** 图片、文件、log等数据的存放目录 */
    public String sdkStorageRootPath;
    /** 是否预下载附件缩略图 */
    public boolean preloadAttach;
    /** 附件缩略图的尺寸 */
    public int thumbnailSize;
    public MessageNotifierCustomization messageNotifierCustomization;
    public UserInfoProvider userInfoProvider;
}
