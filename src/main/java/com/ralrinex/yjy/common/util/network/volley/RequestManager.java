/*
 * Holds one process-wide Volley request queue and an ImageLoader built on it, both created by init
 * and shared through static fields. The public methods other than init read those fields and throw
 * IllegalStateException if init has not run yet, so init must come before any request, cancel or
 * image load.
 */
package com.ralrinex.yjy.common.util.network.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * 全局 Volley 请求队列：YueApplication 中 init 一次，各页面按 tag 加入和取消请求
 */
public class RequestManager {

    private static RequestQueue mRequestQueue;
    private static ImageLoader mImageLoader;

    public static void init(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        // The loader is built on the same queue, so image fetches run alongside ordinary requests.
        mImageLoader = new ImageLoader(mRequestQueue, new BitmapCache());
    }

    private static RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            throw new IllegalStateException("RequestManager 未初始化");
        }
        return mRequestQueue;
    }

    public static void addRequest(Request<?> request, Object tag) {
        // With a null tag the request keeps whatever tag it already had, so it can be cancelled
        // only through that tag.
        if (tag != null) {
            request.setTag(tag);
        }
        getRequestQueue().add(request);
    }

    /**
     * 取消 tag 相同的全部请求
     */
    public static void cancelAll(Object tag) {
        getRequestQueue().cancelAll(tag);
    }

    public static ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            throw new IllegalStateException("RequestManager 未初始化");
        }
        return mImageLoader;
    }

    /**
     * 图片内存缓存，占最大内存的 1/8
     */
    private static class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

        BitmapCache() {
            // The limit is in bytes because sizeOf reports bitmap byte counts; for example, a 256
            // MB heap limit gives a 32 MB cache. Without the sizeOf override, LruCache would count
            // entries instead of bytes.
            super((int) (Runtime.getRuntime().maxMemory() / 8));
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
