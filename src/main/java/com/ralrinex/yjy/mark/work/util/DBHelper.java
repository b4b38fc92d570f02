/*
 * Extends SQLiteOpenHelper at version 1 with empty onCreate and onUpgrade, so tables exist only
 * after a caller runs createTables, and later columns come from addColumn. Each method catches
 * exceptions, logs them under TAG and returns false, null or nothing instead of throwing. Table
 * names, column names and where clauses are concatenated into the SQL text, while values go in as
 * bind arguments.
 */
package com.ralrinex.yjy.mark.work.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * @description 数据库底层操作：表由使用者通过 createTables 建立，操作失败时返回 false / null
 * 
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String TAG = "DBHelper";
	/**
	 * With onUpgrade empty, schema changes rely on addColumn rather than a version bump.
	 */
	private static final int DATABASE_VERSION = 1;

	public DBHelper(Context context, String databaseName) {
		super(context, databaseName, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 清空数据表数据 */
	public void clearData(String tableName) {
		try {
			getWritableDatabase().execSQL("DELETE FROM " + tableName);
		} catch (Exception e) {
			Log.e(TAG, "clearData: " + e.toString());
		}
	}

	/** 在一个事务中执行建表语句 */
	public boolean createTables(String[] listSql) {
		SQLiteDatabase db;
		try {
			db = getWritableDatabase();
		} catch (Exception e) {
			Log.e(TAG, "createTables: " + e.toString());
			return false;
		}
		// A failing statement skips setTransactionSuccessful, so endTransaction rolls back every
		// statement run before it.
		db.beginTransaction();
		try {
			for (String sql : listSql) {
				db.execSQL(sql);
			}
			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			Log.e(TAG, "createTables: " + e.toString());
			return false;
		} finally {
			db.endTransaction();
		}
	}

	/** 添加新的字段，字段已存在时不做处理 */
	public void addColumn(String tableName, String columnName, String columnType) {
		try {
			// LIMIT 0 returns only the column names, which is all getColumnIndex needs; it returns
			// −1 when the column is absent.
			Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
			boolean exist = cursor.getColumnIndex(columnName) != -1;
			cursor.close();
			// Because of this check, repeating the call for an existing column does nothing.
			if (!exist) {
				getWritableDatabase().execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + columnType);
			}
		} catch (Exception e) {
			Log.e(TAG, "addColumn: " + e.toString());
		}
	}

	public boolean insert(String sql, Object[] objects) {
		try {
			// True only means no exception was thrown; execSQL reports nothing about rows written.
			getWritableDatabase().execSQL(sql, objects);
			return true;
		} catch (Exception e) {
			Log.e(TAG, "insert: " + e.toString());
			return false;
		}
	}

	public boolean delete(String table, String whereClause, String[] values) {
		try {
			// The affected-row count is discarded, so a delete that matches nothing still returns
			// true.
			getWritableDatabase().delete(table, whereClause, values);
			return true;
		} catch (Exception e) {
			Log.e(TAG, "delete: " + e.toString());
			return false;
		}
	}

	public boolean update(String table, ContentValues values, String whereClause, String[] selectionArgs) {
		try {
			// Same as delete: zero rows updated still returns true.
			getWritableDatabase().update(table, values, whereClause, selectionArgs);
			return true;
		} catch (Exception e) {
			Log.e(TAG, "update: " + e.toString());
			return false;
		}
	}

	/** 查询，失败时返回 null，用完由调用者关闭 */
	public Cursor select(String sql, String[] objects) {
		try {
			return getReadableDatabase().rawQuery(sql, objects);
		} catch (Exception e) {
			Log.e(TAG, "select: " + e.toString());
			return null;
		}
	}

	/** 判定对应的表是否存在 */
	public boolean isTableExist(String tableName) {
		Cursor cursor = select("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
				new String[]{tableName});
		if (cursor == null) {
			return false;
		}
		// COUNT(*) always yields one row; moveToFirst guards the read anyway.
		boolean result = cursor.moveToFirst() && cursor.getInt(0) > 0;
		cursor.close();
		return result;
	}

	/** 根据where子句查询指定的数据表中记录是否存在 */
	public boolean isRecordExist(String tableName, String whereClause, String[] selectionArgs) {
		// LIMIT 1 stops at the first match, since only existence matters.
		Cursor cursor = select("SELECT 1 FROM " + tableName + " WHERE " + whereClause + " LIMIT 1", selectionArgs);
		if (cursor == null) {
			return false;
		}
		boolean result = cursor.moveToFirst();
		cursor.close();
		return result;
	}
}
