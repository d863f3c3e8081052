/*
 * Opens the app's SQLite database through one shared helper and builds its schema from the
 * CREATE_TABLE strings of the content, cache and log statistic tables. Android calls onCreate when
 * the file is first created and onUpgrade when the stored version is below DATABASE_VERSION. On
 * upgrade, tables are dropped and then recreated, so rows in any dropped table are lost.
 */
package com.tordefen.ms.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BMCCServiceSQLiteOpenHelper extends SQLiteOpenHelper{
	private static final String DATABASE_NAME = "bmccservice2x.db";
	/**
	 * Raising this number makes Android run onUpgrade the next time an older database file is
	 * opened.
	 */
	private static final int DATABASE_VERSION = 5;

	/**
	 * Created lazily by getInstance and then reused for the rest of the process.
	 */
	private static BMCCServiceSQLiteOpenHelper instance = null;
	public static BMCCServiceSQLiteOpenHelper getInstance(Context context) {
		synchronized (context) {
			if (instance == null){
				instance = new BMCCServiceSQLiteOpenHelper(context);
			}
		}
		return instance;
	}
	
	private BMCCServiceSQLiteOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		createAllTable(db);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		dropAllTable(db);
		createAllTable(db);
	}
	
	/**
	 * Each statement has its own try, so an error in one, such as a table that already exists, is
	 * swallowed and the next statement still runs.
	 */
	private void createAllTable(SQLiteDatabase db){
		try{
			db.execSQL(ContentTable.CREATE_TABLE);
		}catch(Exception e){
			
		}
		try{
			db.execSQL(CacheTable.CREATE_TABLE);
		}catch(Exception e){
			
		}
		try{
			db.execSQL(LogStatisticTable.CREATE_TABLE);
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Drops only the content table; the cache and log statistic tables stay, so createAllTable's
	 * later attempts to create them fail silently and their rows remain.
	 */
	private void dropAllTable(SQLiteDatabase db){
		try{
			db.execSQL("DROP TABLE IF EXISTS " + ContentTable.TABLE_NAME);
		}catch(Exception e){
			
		}
	}
}
