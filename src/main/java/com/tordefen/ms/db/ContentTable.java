/*
 * Defines the t_content table that stores ContentBean records and converts between the two.
 * makeVaules turns every bean field into a column value, and parseCursor rebuilds a bean from a
 * row by column position. Because of this, the column order in CREATE_TABLE, the puts and the
 * reads must stay aligned. The read state is kept as an int using MESSAGE_NO_READ and
 * MESSAGE_READ.
 */
package com.tordefen.ms.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.tordefen.ms.bean.ContentBean;

public class ContentTable implements BaseColumns{
	public static final String TABLE_NAME = "t_content";
	public static final String COLUMN_CID = "c_cid";
	public static final String COLUMN_COLUMN = "c_column";
	public static final String COLUMN_CATEGORY = "c_category";
	public static final String COLUMN_OUTERCID = "c_outercid";
	public static final String COLUMN_TITLE = "c_title";
	public static final String COLUMN_TEXT = "c_text";
	public static final String COLUMN_IMG = "c_img";
	public static final String COLUMN_URL = "c_url";
	public static final String COLUMN_PHONELINK = "c_phonelink";
	public static final String COLUMN_TYPE = "c_type";
	public static final String COLUMN_NAME = "c_name";
	public static final String COLUMN_SUBOUTERCID = "c_suboutercid";
	public static final String COLUMN_TAG = "c_tag";
	public static final String COLUMN_SDATE = "c_sdate";
	public static final String COLUMN_REMARK = "c_remark";
	public static final String COLUMN_BIZTAG = "c_biztag";
	public static final String COLUMN_ARGS = "c_args";
	public static final String COLUMN_SECBEANJSON = "c_secbeanjson";
	public static final String COLUMN_PHONENUM = "c_phonenum";
	public static final String COLUMN_HASREAD = "c_hasread";
	
	/**
	 * No column is a key or unique, so storing the same cid twice gives two rows. Every column is
	 * text except the last one, c_hasread, which is an int.
	 */
	public static final String CREATE_TABLE = "create table "
		    + TABLE_NAME + "("
		    + COLUMN_CID + " text," 
		    + COLUMN_COLUMN + " text," 
		    + COLUMN_CATEGORY + " text," 
		    + COLUMN_OUTERCID + " text," 
		    + COLUMN_TITLE + " text," 
		    + COLUMN_TEXT + " text," 
		    + COLUMN_IMG + " text," 
		    + COLUMN_URL + " text," 
		    + COLUMN_PHONELINK + " text," 
		    + COLUMN_TYPE + " text," 
		    + COLUMN_NAME + " text," 
		    + COLUMN_SUBOUTERCID + " text," 
		    + COLUMN_TAG + " text," 
		    + COLUMN_SDATE + " text," 
		    + COLUMN_REMARK + " text," 
		    + COLUMN_BIZTAG + " text," 
		    + COLUMN_ARGS + " text," 
		    + COLUMN_SECBEANJSON + " text,"
		    + COLUMN_PHONENUM + " text,"
		    + COLUMN_HASREAD + " int"
		    + ")";
	
	/**
	 * These are the two values expected in c_hasread, which parseCursor reads back with getInt.
	 */
	public static final int MESSAGE_NO_READ = 0;//未读
	public static final int MESSAGE_READ = 1;//已读
	
	public static final String ARGS_MESSAGE = "message";
	
	/**
	 * Puts all twenty bean fields, null ones included, so an update with these values overwrites
	 * every column. The bean's argsName field fills c_args.
	 */
	public static ContentValues makeVaules(ContentBean contentBean){
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_CID, contentBean.cid);
		cv.put(COLUMN_COLUMN, contentBean.column);
		cv.put(COLUMN_CATEGORY, contentBean.category);
		cv.put(COLUMN_OUTERCID, contentBean.outercid);
		cv.put(COLUMN_TITLE, contentBean.title);
		cv.put(COLUMN_TEXT, contentBean.text);
		cv.put(COLUMN_IMG, contentBean.img);
		cv.put(COLUMN_URL, contentBean.url);
		cv.put(COLUMN_PHONELINK, contentBean.phoneLink);
		cv.put(COLUMN_TYPE, contentBean.type);
		cv.put(COLUMN_NAME, contentBean.name);
		cv.put(COLUMN_SUBOUTERCID, contentBean.suboutercid);
		cv.put(COLUMN_TAG, contentBean.tag);
		cv.put(COLUMN_SDATE, contentBean.sDate);
		cv.put(COLUMN_REMARK, contentBean.remark);
		cv.put(COLUMN_BIZTAG, contentBean.bizTag);
		cv.put(COLUMN_ARGS, contentBean.argsName);
		cv.put(COLUMN_SECBEANJSON, contentBean.secBeanJSON);
		cv.put(COLUMN_PHONENUM, contentBean.phoneNum);
		cv.put(COLUMN_HASREAD, contentBean.hasRead);
		
		return cv;
	}
	
	/**
	 * Reads columns 0 to 19 by index, matching the CREATE_TABLE order, so the query must project
	 * all columns in table order. A shorter or reordered projection would put values into the
	 * wrong fields or fail on a missing index.
	 */
	public static ContentBean parseCursor(Cursor cursor){
		ContentBean cb = new ContentBean();
		
		cb.cid = cursor.getString(0);
		cb.column = cursor.getString(1);
		cb.category = cursor.getString(2);
		cb.outercid = cursor.getString(3);
		cb.title = cursor.getString(4);
		cb.text = cursor.getString(5);
		cb.img = cursor.getString(6);
		cb.url = cursor.getString(7);
		cb.phoneLink = cursor.getString(8);
		cb.type = cursor.getString(9);
		cb.name = cursor.getString(10);
		cb.suboutercid = cursor.getString(11);
		cb.tag = cursor.getString(12);
		cb.sDate = cursor.getString(13);
		cb.remark = cursor.getString(14);
		cb.bizTag = cursor.getString(15);
		cb.argsName = cursor.getString(16);
		cb.secBeanJSON = cursor.getString(17);
		cb.phoneNum = cursor.getString(18);
		cb.hasRead = cursor.getInt(19);
		return cb;
	}
}
