/*
 * Keeps one text record per DataType in the unstruct_info table through a DatabaseHelper it
 * creates. After each statement it closes the database, so the next call opens it again through
 * the helper.
 */
package com.tordefen.ms.dao;

import android.content.Context;
import android.database.Cursor;

import com.tordefen.ms.domain.UnstructData;
import com.tordefen.ms.domain.UnstructData.DataType;

public class UnstructDataDao {
	
	private DatabaseHelper databaseHelper;
	
	public UnstructDataDao(Context context) {
		this.databaseHelper = new DatabaseHelper(context);
	}

	/**
	 * 清空非结构化数据
	 */
	public void clean() {
		String sql = "DELETE FROM " + DatabaseHelper.TableNames.unstruct_info.name();
		this.databaseHelper.getWritableDatabase().execSQL(sql);
		this.databaseHelper.getWritableDatabase().close();
	}
	
	public void close() {
		this.databaseHelper.close();
	}

	/**
	 * 保存非结构化数据
	 */
	public void save(DataType type, String data, String time) {
		// Removing the type's old rows first means a successful save leaves exactly one row for
		// that type.
		this.deleteByType(type);
		String sql = "INSERT INTO " + DatabaseHelper.TableNames.unstruct_info.name() + "(type,data,time)VALUES(?,?,?)";
		// time is bound as text, although the column is declared long.
		Object[] bindArgs = {type.name(), data, time};
		this.databaseHelper.getWritableDatabase().execSQL(sql, bindArgs);
		this.databaseHelper.getWritableDatabase().close();
	}
	
	/**
	 * 删除非结构化数据
	 */
	public void deleteByType(DataType type) {
		String sql = "DELETE FROM " + DatabaseHelper.TableNames.unstruct_info.name() + " WHERE type = ?";
		String[] bindArgs = new String[] { type.name() };
		this.databaseHelper.getWritableDatabase().execSQL(sql, bindArgs);
		this.databaseHelper.getWritableDatabase().close();
	}
	
	/**
	 * 查询非结构化数据
	 */
	public UnstructData getByType(DataType type) {
		String sql = "SELECT * FROM " + DatabaseHelper.TableNames.unstruct_info.name() + " WHERE type = ?";
		UnstructData result = null;
		Cursor cursor = null;
		try {
			String[] selectionArgs = new String[] { type.name() };
			cursor = this.databaseHelper.getReadableDatabase().rawQuery(sql, selectionArgs);
			// Only the first matching row is read, with data and time taken from columns 2 and 3
			// in the order DatabaseHelper.onCreate declares them; no row gives null.
			if (cursor.moveToFirst()) {
				result = new UnstructData();
				result.type = type;
				result.data = cursor.getString(2);
				result.time = cursor.getString(3);
			}
		} finally {
			if (cursor != null) {
				cursor.deactivate();
				cursor.close();
			}
		}
		
		
		return result;
	}
}
