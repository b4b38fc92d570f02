/*
 * Turns a resource id into a Bitmap by decoding a one-shot input stream that is closed once
 * decoding finishes.
 */
package com.ralrinex.yjy.common.util.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片读取
 */
public class BitmapScale {

    /**
     * 以流的方式读取资源图片，不按屏幕密度缩放，比 decodeResource 省内存
     */
    public static Bitmap ReadBitmapById(Context context, int resId) {
        InputStream in = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            // The stream is closed whether or not decoding throws; a failed close is only printed,
            // so a decoded bitmap is still returned.
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
