/*
 * Gives every DAO subclass the one shared SQLite database held by the helper, plus a check for
 * whether a table exists. The database is never closed here, so subclasses call
 * getReadableDatabase or getWritableDatabase each time they need it.
 */
package com.tordefen.ms.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tordefen.ms.db.BMCCServiceSQLiteOpenHelper;
import com.tordefen.ms.util.LogUtil;

/**
 * DAO基类，所有DAO共用同一个BMCCServiceSQLiteOpenHelper，数据库不关闭
 */
public class BaseDao {

	private BMCCServiceSQLiteOpenHelper helper;

	public BaseDao(Context context) {
		helper = BMCCServiceSQLiteOpenHelper.getInstance(context);
	}

	public SQLiteDatabase getReadableDatabase() {
		return helper.getReadableDatabase();
	}

	public SQLiteDatabase getWritableDatabase() {
		return helper.getWritableDatabase();
	}

	/**
	 * 判断表是否存在
	 * 
	 * @param tableName 表名
	 * @return sqlite_master中有该名称的表时返回true
	 */
	public boolean tabIsExist(String tableName) {
		boolean result = false;
		if (tableName == null) {
			return result;
		}
		Cursor cursor = null;
		try {
			// The name is bound as a parameter rather than spliced into the SQL, and sqlite_master
			// lists every table, so the count is 1 for an existing table and 0 otherwise.
			cursor = getReadableDatabase().rawQuery(
					"select count(*) from sqlite_master where type = 'table' and name = ?",
					new String[] { tableName });
			if (cursor.moveToFirst()) {
				result = cursor.getInt(0) > 0;
			}
		} catch (Exception e) {
			// Any failure is logged only when debug logging is on, and result stays false.
			if (LogUtil.isDebugEnabled())
				LogUtil.LogE(getClass(), "catch exception, tabIsExist:" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}
}
