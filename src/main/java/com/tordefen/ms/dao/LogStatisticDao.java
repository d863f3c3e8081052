/*
 * Queues log statistic rows in t_logStatistic and hands them out in batches by ascending _id.
 * getData returns up to count rows starting at the smallest id, and delete(List) later removes
 * that same id range. getUniqueInstance creates one shared instance from the first context passed
 * in.
 */
package com.tordefen.ms.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tordefen.ms.bean.LogStatisticBean;
import com.tordefen.ms.db.LogStatisticTable;
import com.tordefen.ms.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class LogStatisticDao extends BaseDao
{
    private static LogStatisticDao uniqueInstance;

    private LogStatisticDao(Context context)
    {
        super(context);
    }

    public static LogStatisticDao getUniqueInstance(Context context)
    {
        // Later calls return the first instance and ignore their context argument.
        if (uniqueInstance == null)
        {
            uniqueInstance = new LogStatisticDao(context);
        }
        return uniqueInstance;
    }

    public boolean insert(LogStatisticBean logStatisticBean)
    {
        Log.d("LogStatisticDao", "开始插入数据啦啦啦");
        long result = -1;
        ContentValues cv = LogStatisticTable.makeValues(logStatisticBean);
        SQLiteDatabase db = this.getWritableDatabase();
        try
        {
            result = db.insert("t_logStatistic", null, cv);
        } catch (Exception e)
        {
            if (LogUtil.isDebugEnabled())
                LogUtil.LogE(getClass(), "catch exception, insert t_logStatistic : " + e.getMessage());
        }
        return result != -1;
    }

    public boolean delete(List<LogStatisticBean> logBeanList)
    {
        boolean result = false;
        if (logBeanList != null && logBeanList.size() >= 1)
        {
            int beginPostion = 0;
            int count = 0;
            LogStatisticBean bean = logBeanList.get(0);
            try
            {
                // The list is treated as one contiguous id range from its first bean to its last,
                // as getData returns them in ascending order: ids 5 through 14 give count 10. A
                // non-numeric id returns false without deleting.
                beginPostion = Integer.parseInt(bean.id);
                bean = logBeanList.get(logBeanList.size() - 1);
                int endPosition = Integer.parseInt(bean.id);
                count = endPosition - beginPostion + 1;
            } catch (Exception e)
            {
                if (LogUtil.isDebugEnabled())
                    LogUtil.LogE(getClass(), "catch exception, delete t_logStatistic : " + e.getMessage());
                return result;
            }
            result = delete(beginPostion, count);
        }
        return result;
    }

    public List<LogStatisticBean> getData(int count)
    {
        List<LogStatisticBean> logStatisticBeans = null;
        if (count <= 0)
        {
            return logStatisticBeans;
        }
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try
        {
            // Reading the id bounds first lets the batch be chosen as an id range rather than a
            // row limit.
            cursor = db.rawQuery("select min(_id) , max(_id) from  t_logStatistic ", null);
            if (cursor != null && cursor.moveToFirst())
            {
                LogStatisticBean logStatisticBean;
                int min = cursor.getInt(0);
                int max = cursor.getInt(1);
                // Clamps count to the span of ids: min 5, max 12 and a request for 20 give 8, so
                // the range is 5 to 12. Gaps in the ids mean fewer than count rows come back.
                if (max - min + 1 < count)
                {
                    count = max - min + 1;
                }
                // Closed and cleared before reuse, so the finally block closes only the second
                // cursor and not the first one again.
                cursor.close();
                cursor = null;
                String[] selectionArgs = { min + "", min + count - 1 + "" };
                cursor = db.query("t_logStatistic", null, " _id between ? and ? ", selectionArgs, null, null, " _id asc");
                if (cursor != null && cursor.moveToFirst())
                {
                    logStatisticBeans = new ArrayList<LogStatisticBean>();
                    do
                    {
                        logStatisticBean = LogStatisticTable.parseCursor(cursor);
                        logStatisticBeans.add(logStatisticBean);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e)
        {
            if (LogUtil.isDebugEnabled())
                LogUtil.LogE(getClass(), "catch exception, t_logStatistic : " + e.getMessage());
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        // Null when count is not positive, when no row lies in range, or on an exception.
        return logStatisticBeans;
    }

    public boolean delete(int beginPosition, int count)
    {
        int result = -1;
        if (count > 0)
        {
            SQLiteDatabase db = this.getWritableDatabase();
            // Bounds are inclusive: begin 5 and count 10 delete ids 5 to 14.
            String[] whereArgs = { beginPosition + "", beginPosition + count - 1 + "" };
            try
            {
                // An exception leaves result at -1, which never equals a positive count, so the
                // method returns false.
                result = db.delete("t_logStatistic", "  _id between ? and ? ", whereArgs);
            } catch (Exception e)
            {
                if (LogUtil.isDebugEnabled())
                    LogUtil.LogE(getClass(), "catch exception, delete t_logStatistic : " + e.getMessage());
            }
            // Returns true when exactly count rows were removed, and false when the deleted count
            // differs from count.
            return result == count;
        } else
        {
            return false;
        }
    }
}
