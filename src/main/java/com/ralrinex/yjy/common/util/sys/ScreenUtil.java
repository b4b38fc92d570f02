/*
 * Gives the screen's shorter and longer pixel edges from the current display metrics, so the
 * results do not change with orientation; for example, 1080x1920 gives 1080 and 1920 either way.
 */
package com.ralrinex.yjy.common.util.sys;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸：横竖屏切换时用短边、长边计算
 */
public class ScreenUtil {

    /**
     * 屏幕短边（px）
     */
    public static int getMinLen(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    /**
     * 屏幕长边（px）
     */
    public static int getMaxLen(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.max(dm.widthPixels, dm.heightPixels);
    }
}
