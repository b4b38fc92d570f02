/*
 * Pixel sizes of the display, read from the given Context's resources.
 */
package com.ralrinex.yjy.message.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸（像素）
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 宽高中较短的一边
     */
    public static int getMinLen(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The shorter edge does not change with rotation. For example, 1080 by 1920 gives 1080 in
        // both portrait and landscape.
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    /**
     * 宽高中较长的一边
     */
    public static int getMaxLen(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.max(dm.widthPixels, dm.heightPixels);
    }
}
