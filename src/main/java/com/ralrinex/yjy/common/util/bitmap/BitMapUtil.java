/*
 * Loads an image file from local storage into a full-size Bitmap, or returns null.
 */
package com.ralrinex.yjy.common.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 本地图片工具
 */
public class BitMapUtil {

    /**
     * 读取本地图片（科目图标、头像），文件不存在或无法解码时返回 null
     */
    public static Bitmap getDiskBitmap(String path) {
        // isFile is false for missing paths and for directories; path itself must be non-null.
        if (!new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
