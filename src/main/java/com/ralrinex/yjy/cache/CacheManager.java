/*
 * Caches response strings in a local SQLite table named cache, keyed by the full request URL. Only
 * URLs whose part before the '?' appears in the list given to setupCacheUrls are stored or read.
 * init must run before any cache call, since getHelper throws until the helper exists. updateCache
 * writes to the table and getCache reads from it, both through the same static helper and URL list
 * shared by the whole process.
 */
package com.ralrinex.yjy.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class CacheManager {

    private static final String DB_NAME = "cache.db";
    private static final int DB_VERSION = 1;
    private static CacheDBHelper mCacheDBHelper;
    /**
     * Stays null until setupCacheUrls runs, and while null nothing is cached or returned. Matching
     * uses List.contains, so a base URL must equal an entry exactly.
     */
    private static List<String> urlList;

    public static void init(Context context) {
        mCacheDBHelper = new CacheDBHelper(context, DB_NAME, null, DB_VERSION);
        mCacheDBHelper.getReadableDatabase();
    }

    public static CacheDBHelper getHelper() {
        if (mCacheDBHelper != null) {
            return mCacheDBHelper;
        }
        throw new IllegalStateException("CacheDBHelper not initialized");
    }

    public static void setupCacheUrls(List<String> _urlList) {
        urlList = _urlList;
    }

    public static void updateCache(String url, String requestData) {
        if (!TextUtils.isEmpty(url)) {
            // URLs without a '?' are never cached. For "a/b?x=1" the base "a/b" must be
            // registered, but the row key is the whole "a/b?x=1", so each query string gets its
            // own row.
            int index = url.indexOf("?");
            if (index != -1) {
                String oriUrl = url.substring(0, index);
                if (urlList != null && urlList.contains(oriUrl)) {
                    SQLiteDatabase db = getHelper().getReadableDatabase();
                    ContentValues values = new ContentValues();
                    Cursor cursor = db.query("cache", new String[]{"cachedata"}, "cacheurl = ?", new String[]{url}, null, null, null);
                    // An existing row for the URL is overwritten and a missing one is inserted, so
                    // this method keeps one row per URL.
                    if (cursor.moveToNext()) {
                        values.put("cachedata", requestData);
                        db.update("cache", values, "cacheUrl = ?", new String[]{url});
                    } else {
                        values.put("cacheurl", url);
                        values.put("cachedata", requestData);
                        db.insert("cache", null, values);
                    }
                    cursor.close();
                }
            }
        }
    }

    /**
     * Returns null for an empty URL, a URL without '?', an unregistered base URL, or a URL with no
     * stored row.
     */
    public static String getCache(String url) {
        String response = null;
        if (!TextUtils.isEmpty(url)) {
            int index = url.indexOf("?");
            if (index != -1) {
                String oriUrl = url.substring(0, index);
                if (urlList != null && urlList.contains(oriUrl)) {
                    SQLiteDatabase db = getHelper().getReadableDatabase();
                    Cursor cursor = db.query("cache", new String[]{"cachedata"}, "cacheurl = ?", new String[]{url}, null, null, null);
                    if (cursor.moveToNext()) {
                        response = cursor.getString(cursor.getColumnIndex("cachedata"));
                        Log.i("main", "-->>  " + response);
                        cursor.close();
                    } else {
                        cursor.close();
                    }
                }
            }
        }
        return response;
    }

}
