/*
 * Maps CacheBean objects to and from rows of the t_cache table: makeVaules builds the
 * ContentValues for an insert or update, and parseCursor reads a row back into a bean.
 */
package com.tordefen.ms.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.tordefen.ms.bean.CacheBean;

public class CacheTable implements BaseColumns{
	public static final String TABLE_NAME = "t_cache";
	public static final String COLUMN_CKEY = "c_key";
	public static final String COLUMN_CONTENT = "c_content";
	public static final String COLUMN_CDATETIME = "c_datetime";
	
	/**
	 * c_key is the primary key, so inserting a second row with the same key fails unless the
	 * caller replaces or updates the row.
	 */
	public static final String CREATE_TABLE = "create table "
		    + TABLE_NAME + "("
		    + COLUMN_CKEY + " text not null primary key," 
		    + COLUMN_CONTENT + " text," 
		    + COLUMN_CDATETIME + " text" 
		    + ")";
	
	public static ContentValues makeVaules(CacheBean cacheBean){
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_CKEY, cacheBean.key);
		cv.put(COLUMN_CONTENT, cacheBean.content);
		cv.put(COLUMN_CDATETIME, cacheBean.dateTime);
		return cv;
	}
	
	/**
	 * Reads columns 0 to 2 by position, so the cursor must return c_key, c_content and c_datetime
	 * in that order, as a select of all columns does.
	 */
	public static CacheBean parseCursor(Cursor cursor){
		CacheBean cb = new CacheBean();
		
		cb.key = cursor.getString(0);
		cb.content = cursor.getString(1);
		cb.dateTime = cursor.getString(2);
		
		return cb;
	}
}
