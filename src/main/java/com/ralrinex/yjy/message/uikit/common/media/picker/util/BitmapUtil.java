/*
 * Recolors a bitmap into a new ARGB_8888 copy of the same size, leaving the source bitmap
 * untouched.
 */
package com.ralrinex.yjy.message.uikit.common.media.picker.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * 图片工具
 */
public class BitmapUtil {

    /**
     * 把图片的颜色换成 color（保留透明度，即按原图形状着色）
     */
    public static Bitmap changeBitmapColor(Bitmap bitmap, int color) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN keeps the source pixel's alpha and replaces its color with the filter color.
        // Transparent areas stay transparent, and every opaque pixel becomes color at its original
        // opacity.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return result;
    }
}
