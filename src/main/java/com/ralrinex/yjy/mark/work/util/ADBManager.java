/*
 * Wraps one DBHelper opened for a named database and forwards every table, row and query call to
 * it unchanged, returning the helper's result. uninitDatabase closes the helper and drops it. The
 * forwarding methods use mDBHelper without a null check, so reinitDatabase must run before any
 * further call.
 */
package com.ralrinex.yjy.mark.work.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * @description 数据库管理器，封装数据库的操作方法
 * 
 */
public class ADBManager {
	/**
	 * Created in the constructor, replaced by reinitDatabase and set to null by uninitDatabase.
	 */
	private DBHelper mDBHelper;
	private Context mContext;
	private String mDatabaseName;
	
	/** 构造函数 */
	public ADBManager(Context context, String databaseName){
		mContext = context;
		mDatabaseName = databaseName;
		mDBHelper = new DBHelper(mContext, mDatabaseName);
	}
	
	/** 关闭数据库 */
	public void uninitDatabase() {
		if (mDBHelper != null) {
			mDBHelper.close();
			// Nulling the field makes a repeated uninitDatabase call a no-op.
			mDBHelper = null;
		}
	}
	
	/** 重新初始化数据库 */
	public void reinitDatabase(String databaseName) {
		// Keeps the context from construction and only switches the database that the new helper
		// opens.
		mDatabaseName = databaseName;
		mDBHelper = new DBHelper(mContext, mDatabaseName);
	}
	
	/** 获取底层的DBHelper对象 */
	public DBHelper getDBHelper() {
		return mDBHelper;
	}
	
	/** 清空数据表数据 */
	public void clearDBData(String tableName) {
		mDBHelper.clearData(tableName);
	}
	
	/** 创建所传递的数据表 */
	public boolean createTables(String[] listSql){
		return mDBHelper.createTables(listSql);
	}
	
	/** 添加新的字段 */
	public void addColumn(String tableName,String columnName,String columnType) {
		mDBHelper.addColumn(tableName, columnName, columnType);
	}

	/**
	 * 数据库插入操作
	 * @param sql
	 * @param objects
	 * @return
	 */
	public boolean insert(String sql, Object[] objects){
		return mDBHelper.insert(sql, objects);
	}
	
	/**
	 * 数据库删除操作
	 * @param table
	 * @param whereClause
	 * @param values
	 * @return
	 */
	public boolean delete(String table, String whereClause, String[] values){
		return mDBHelper.delete(table, whereClause, values);
	}
	
	/**
	 * 数据库更新操作
	 * @param table
	 * @return
	 */
	public boolean update(String table, ContentValues values, String whereClause, String[] selectionArgs){
		return mDBHelper.update(table, values, whereClause, selectionArgs);
	}
	
	/**
	 * 查询操作
	 * @param sql
	 * @param objects
	 * @return
	 */
	public Cursor select(String sql, String[] objects){
		// The Cursor comes straight from the helper; the caller owns it and should close it after
		// reading.
		return mDBHelper.select(sql, objects);
	}

	/** 判定对应的表是否存在 */
	public boolean isTableExist(String tableName) {
		return mDBHelper.isTableExist(tableName);
	}

	/** 根据where子句查询指定的数据表中记录是否存在 */
	public boolean isRecordExist(String tableName, String whereClause, String[] selectionArgs) {
		return mDBHelper.isRecordExist(tableName, whereClause, selectionArgs);
	}
}
