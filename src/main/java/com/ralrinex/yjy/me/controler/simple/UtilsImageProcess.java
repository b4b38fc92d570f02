/*
 * Image helpers for avatars. Both decodeSampledBitmapFromResource overloads decode bounds only,
 * pick a power-of-two inSampleSize with calculateInSampleSize, then decode for real, so large
 * images load reduced. Both getPath overloads write PNGs through saveBitmap into
 * RECENT_PHOTO_PATH, naming crops by timestamp and built-in avatars by position, and return the
 * absolute path or null. getRealFilePath turns file and content URIs into paths.
 */
package com.ralrinex.yjy.me.controler.simple;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像图片处理：按尺寸采样解码，保存到最近使用的头像目录，取图片的绝对路径
 */
public class UtilsImageProcess {

    /**
     * 最近使用的头像保存目录（ChoosePhotoActivity 从这里显示最近的头像）
     */
    private static final String RECENT_PHOTO_PATH = Environment.getExternalStorageDirectory() + "/com.ralrinex.yjy/image/RecentPhone";

    /**
     * 按所需尺寸采样解码资源图片
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight; no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Must be reset, or the second decode would also return no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * 按所需尺寸采样解码图片文件
     */
    public static Bitmap decodeSampledBitmapFromResource(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 宽高都不小于所需尺寸的最大 2 的幂采样率
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Example: a 2000x1500 image with a 400x300 request has halves 1000x750. The loop doubles
        // to 2, then to 4 (500>=400, 375>=300), then stops at 250<400. The result is 4, giving a
        // 500x375 bitmap that still covers the request.
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Images already within the requested size on both sides keep a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 保存裁剪后的图片（每次一个新文件）
     *
     * @return 图片路径
     */
    public static String getPath(Bitmap bitmap) {
        // The millisecond timestamp gives each new crop its own file name.
        return saveBitmap(bitmap, System.currentTimeMillis() + ".png");
    }

    /**
     * 保存选中的系统头像，同一个头像保存为同一个文件
     *
     * @param position 系统头像的位置
     * @return 图片路径
     */
    public static String getPath(Bitmap bitmap, String position) {
        // Example: position "3" always maps to photo3.png, so choosing that avatar again
        // overwrites the same file.
        return saveBitmap(bitmap, "photo" + position + ".png");
    }

    private static String saveBitmap(Bitmap bitmap, String fileName) {
        File dir = new File(RECENT_PHOTO_PATH);
        // The mkdirs result is not checked. If it fails, opening the stream throws, which is
        // caught below and yields null.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        FileOutputStream fos = null;
        boolean saved = false;
        try {
            fos = new FileOutputStream(file);
            // The quality value of 100 is ignored for PNG, which is lossless.
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            saved = false;
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // A failed close also counts as a failed save, since buffered bytes may not
                    // have reached the file.
                    saved = false;
                    e.printStackTrace();
                }
            }
        }
        // A partial or empty file is deleted, so callers get either a complete image path or null.
        if (!saved) {
            file.delete();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * 根据 uri 获取图片的绝对路径
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        String data = null;
        // A URI with no scheme is treated as a plain file path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Asks the provider for the MediaStore DATA column. If the cursor is null, empty or
            // lacks the column, data stays null.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 是否有存储卡
     */
    public static boolean hasSdcard() {
        // Only MEDIA_MOUNTED, which is read-write, counts; a read-only card returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
