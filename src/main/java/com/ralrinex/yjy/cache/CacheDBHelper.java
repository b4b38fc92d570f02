/*
 * Opens the SQLite cache database, whose one table maps a full request URL to its stored response
 * text; the URL is the primary key, so each URL has at most one row, and callers supply the file
 * name and version.
 */
package com.ralrinex.yjy.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 接口缓存库：表 cache(cacheurl 完整请求地址, cachedata 返回内容)
 */
public class CacheDBHelper extends SQLiteOpenHelper {

    public CacheDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS cache (cacheurl TEXT PRIMARY KEY, cachedata TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // On any version change, every cached row is dropped and the table is rebuilt empty, so
        // cached responses never survive a version bump.
        db.execSQL("DROP TABLE IF EXISTS cache");
        onCreate(db);
    }
}
