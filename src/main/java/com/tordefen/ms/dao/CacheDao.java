/*
 * Stores cached reply text in t_cache, keyed by c_key and stamped with the time of its last write.
 * Callers fetch a row with getCacheByCkey and pass it to isValidCache with a lifetime in minutes
 * to decide whether it is still fresh. insertCache and updateCache both reset the stamp, and the
 * methods that touch the database are synchronized on the dao instance.
 */
package com.tordefen.ms.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tordefen.ms.bean.CacheBean;
import com.tordefen.ms.db.CacheTable;
import com.tordefen.ms.util.DataUtil;
import com.tordefen.ms.util.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CacheDao extends BaseDao
{

    /**
     * Lifetime in minutes that isValidCache uses when the caller passes zero or a negative value.
     */
    private static int default_cache_time = 30;

    public CacheDao(Context context)
    {
        super(context);
    }

    public synchronized boolean insertCache(CacheBean cb)
    {
        long result = -1;
        // Overwrites the caller's bean with the current time, using the same pattern string that
        // isValidCache parses, so a newly inserted row counts as fresh.
        cb.dateTime = DataUtil.getSystemTime("yyyy-MM-dd HH:mm:ss");
        ContentValues cv = CacheTable.makeVaules(cb);
        SQLiteDatabase db = this.getWritableDatabase();

        try
        {
            result = db.insert("t_cache", null, cv);
        } catch (Exception e)
        {
            if (LogUtil.isDebugEnabled())
                LogUtil.LogE(getClass(), "catch exception, insertCache:" + e.getMessage());
        }
        // False both when insert reports -1 and when it throws, since result then keeps its
        // initial -1.
        return result != -1;
    }

    public synchronized boolean updateCache(String key, String content)
    {
        long result = -1;
        SQLiteDatabase db = this.getWritableDatabase();

        try
        {
            ContentValues cv = new ContentValues();
            cv.put("c_content", content);
            cv.put("c_datetime", DataUtil.getSystemTime("yyyy-MM-dd HH:mm:ss"));

            String[] whereArgs = new String[] { key };
            result = db.update("t_cache", cv, "c_key = ?", whereArgs);
        } catch (Exception e)
        {
            if (LogUtil.isDebugEnabled())
                LogUtil.LogE(getClass(), "catch exception, updateCache:" + e.getMessage());
        }
        // update returns the number of rows changed, so this is true even when no row has the key;
        // only an exception makes it false.
        return result != -1 ? true : false;
    }

    public synchronized boolean deleteCache(String key)
    {
        long result = -1;
        SQLiteDatabase db = this.getWritableDatabase();

        // Inside LIKE, a % or _ in key also acts as a wildcard, so key "a_" also removes a row
        // keyed "ab1".
        try
        {
            // 删除所有以 key 开头的缓存
            db.execSQL("delete from t_cache where c_key like ?", new Object[] { key + "%" });
        } catch (Exception e)
        {
            if (LogUtil.isDebugEnabled())
                LogUtil.LogE(getClass(), "catch exception, deleteCache:" + e.getMessage());
        }
        return result != -1 ? true : false;
    }

    public synchronized boolean clearCache()
    {
        long result = -1;
        SQLiteDatabase db = this.getWritableDatabase();

        try
        {
            String sqlcmd = String.format("delete from %s", "t_cache");
            db.execSQL(sqlcmd);
        } catch (Exception e)
        {
            if (LogUtil.isDebugEnabled())
                LogUtil.LogE(getClass(), "catch exception, clearCache:" + e.getMessage());
        }
        return result != -1 ? true : false;
    }

    public synchronized CacheBean getCacheByCkey(String key)
    {
        CacheBean cb = null;
        SQLiteDatabase db = this.getReadableDatabase();

        try
        {
            String[] args = new String[] { key };
            Cursor cursor = db.query("t_cache", null, "c_key = ?", args, null, null, null);
            if (cursor != null && cursor.moveToFirst())
            {
                cb = new CacheBean();
                do
                {
                    // Each row replaces the previous bean, so with duplicate keys the last row in
                    // cursor order is returned; no row, or an exception, gives null.
                    cb = CacheTable.parseCursor(cursor);
                } while (cursor.moveToNext());
            }
            if (!cursor.isClosed())
                cursor.close();
        } catch (Exception e)
        {
            if (LogUtil.isDebugEnabled())
                LogUtil.LogE(getClass(), "catch exception, getCacheByCkey:" + e.getMessage());
        }

        return cb;
    }

    public boolean isValidCache(CacheBean cb, int cacheMinute)
    {
        boolean result = false;
        Date date = null;

        // A stamp that is not exactly 19 characters, the length of the pattern's output, is
        // treated as stale without being parsed.
        if (cb != null && cb.dateTime.length() == 19)
        {
            if (cacheMinute <= 0)
                cacheMinute = default_cache_time;

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

            try
            {
                date = sdf.parse(cb.dateTime);
            } catch (ParseException e)
            {
                e.printStackTrace();
            }

            if (date != null)
            {
                // Age in whole minutes, truncated: a row stored 29 min 50 s ago gives 29, which
                // passes a 30-minute lifetime, while 30 min gives 30 and fails. A stamp in the
                // future gives a negative age and is rejected.
                long time = (new Date().getTime() - date.getTime()) / (1000 * 60);
                if (time >= 0)
                {
                    if (time < cacheMinute)
                        result = true;
                }
            }
        }

        return result;
    }

    public synchronized CacheBean getContentListBySql(String sql, String[] selectionArgs)
    {
        CacheBean cb = null;
        SQLiteDatabase db = this.getReadableDatabase();

        // Runs SQL supplied by the caller without catching exceptions, so errors reach the caller;
        // like getCacheByCkey, it returns the last row or null.
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        if (cursor != null && cursor.moveToFirst())
        {
            cb = new CacheBean();
            do
            {
                cb = CacheTable.parseCursor(cursor);
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed())
            cursor.close();

        return cb;
    }
}
