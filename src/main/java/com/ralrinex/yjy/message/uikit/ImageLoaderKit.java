/*
 * Reads avatar bitmaps from universal-image-loader's memory cache.
 */
package com.ralrinex.yjy.message.uikit;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;

/**
 * 头像图片的加载与缓存（基于 universal-image-loader）
 */
public class ImageLoaderKit {

    /**
     * 从内存缓存中取用户头像，用于通知栏；不读磁盘，以免阻塞UI进程。没有时返回null
     */
    public static Bitmap getNotificationBitmapFromCache(UserInfoProvider.UserInfo user) {
        // Returns null for a null user, an empty avatar URL, or a loader that has not been
        // initialized.
        if (user == null || TextUtils.isEmpty(user.getAvatar()) || !ImageLoader.getInstance().isInited()) {
            return null;
        }
        // The memory cache can hold several sizes for one URI; only the first found is returned.
        List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(user.getAvatar(),
                ImageLoader.getInstance().getMemoryCache());
        return bitmaps.isEmpty() ? null : bitmaps.get(0);
    }
}
