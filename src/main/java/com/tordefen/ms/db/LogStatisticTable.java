/*
 * Stores log statistic records as two JSON text columns in t_logStatistic. makeValues serializes
 * the basic and action parts with JsonUtils. parseCursor deserializes them back into LogBasicInfo
 * and LogActionInfo and turns the row id into a string.
 */
package com.tordefen.ms.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.util.Log;

import com.tordefen.ms.bean.LogActionInfo;
import com.tordefen.ms.bean.LogBasicInfo;
import com.tordefen.ms.bean.LogStatisticBean;
import com.tordefen.ms.util.JsonUtils;

public class LogStatisticTable implements BaseColumns{
	public static final String TABLE_NAME = "t_logStatistic";
	public static final String COLUMN_BASIC = "c_basic";
	public static final String COLUMN_ACTIONS = "c_actions";
	
	/**
	 * _ID is an integer primary key, which SQLite makes an alias of the rowid, so rows inserted
	 * without it get the next id automatically.
	 */
	public static final String CREATE_TABLE = "create table "
		    + TABLE_NAME + "("
		    + _ID + "  integer primary key," 
		    + COLUMN_BASIC + " text," 
		    + COLUMN_ACTIONS + " text" 
		    + ")";
	
	/**
	 * Leaves _ID out so the database assigns it. Each part is serialized once for its column and
	 * once more for the Log.e line.
	 */
	public static ContentValues makeValues(LogStatisticBean logStatisticBean) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(COLUMN_BASIC, JsonUtils.toJson(logStatisticBean.basicInfo));
		Log.e("LOG", "basicInfo:" + JsonUtils.toJson(logStatisticBean.basicInfo));
		contentValues.put(COLUMN_ACTIONS, JsonUtils.toJson(logStatisticBean.actionInfo));
		Log.e("LOG", "actionInfo:" + JsonUtils.toJson(logStatisticBean.actionInfo));
		return contentValues;
	}
	public static LogStatisticBean parseCursor(Cursor cursor){
		LogStatisticBean logStatisticBean = new LogStatisticBean();
		// Columns are read by position (id, c_basic, c_actions), and the int id becomes a string,
		// e.g. 42 becomes "42".
		logStatisticBean.id = cursor.getInt(0)+"";
		logStatisticBean.basicInfo = JsonUtils.fromJson(cursor.getString(1), LogBasicInfo.class);
		logStatisticBean.actionInfo = JsonUtils.fromJson(cursor.getString(2), LogActionInfo.class);
		return logStatisticBean;
	}
}
