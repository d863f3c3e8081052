/*
 * Creates and opens the channel_ms_db SQLite file with its single unstruct_info table, and offers
 * thin wrappers that run any SQL string on it.
 */
package com.tordefen.ms.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "channel_ms_db";

	private static final int DATABASE_VERSION = 1;

	public static enum TableNames {
		unstruct_info, // 非结构化资料
	}
	
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer sqlExec = new StringBuffer("CREATE TABLE IF NOT EXISTS ");
		sqlExec.append(TableNames.unstruct_info.name());
		// UnstructDataDao.getByType relies on this column order (id, type, data, time) when it
		// reads data at index 2 and time at index 3.
		sqlExec.append("(id integer primary key autoincrement,");
		sqlExec.append("type varchar(10),");
		sqlExec.append("data varchar(500),"); // 非结构化数据内容
		sqlExec.append("time long)");
		db.execSQL(sqlExec.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table with all its rows and recreates it empty.
		db.execSQL("DROP TABLE IF EXISTS " + TableNames.unstruct_info.name() + ";");
		onCreate(db);
	}
	
	public void clearAllData() {
		getWritableDatabase().execSQL("DELETE FROM " + TableNames.unstruct_info.name() + ";");
	}

	@Override
	public void close() {
		super.close();
	}
	
	public boolean insert(String insert) {
		// Runs the statement as given; these wrappers return true or throw, never false.
		getWritableDatabase().execSQL(insert);
		return true;
	}

	public boolean update(String update) {
		getWritableDatabase().execSQL(update);
		return true;
	}

	public boolean delete(String del){
		getWritableDatabase().execSQL(del);
		return true;
	}
	
	public Cursor query(String query) {
		// The caller owns the returned cursor and must close it.
		Cursor cur = getReadableDatabase().rawQuery(query, null);
		return cur;
	}


}
