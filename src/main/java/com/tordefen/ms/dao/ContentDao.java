/*
 * Stores content beans in t_content per phone number. Each bean's contentSecBeanList is turned
 * into JSON text on the way in and back into a list on the way out. secBean2JSON runs before every
 * insert and json2SecBean on every row read, so the list itself is never a column. updateContent
 * only changes the read flag.
 */
package com.tordefen.ms.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.db.ContentTable;

import java.util.ArrayList;
import java.util.List;

public class ContentDao extends BaseDao
{

    public ContentDao(Context context)
    {
        super(context);
    }

    public boolean insertContent(ContentBean cb)
    {
        boolean result = false;
        // Serializing first puts the JSON on the bean before its values are built; the passed bean
        // itself is modified.
        cb = secBean2JSON(cb);
        ContentValues cv = ContentTable.makeVaules(cb);
        SQLiteDatabase db = this.getWritableDatabase();
        result = db.insert("t_content", null, cv) != -1;

        return result;
    }

    public boolean updateContent(String cID, String phoneNum)
    {
        boolean result = false;
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("c_hasread", ContentTable.MESSAGE_READ);

        String[] whereArgs = new String[] { cID, phoneNum };
        // update and delete return row counts, so this and deleteContent return true even when no
        // row matches cID and phoneNum.
        result = db.update("t_content", cv, "c_cid = ? AND c_phonenum = ? ", whereArgs) != -1;

        return result;
    }

    public boolean deleteContent(String cID, String phoneNum)
    {
        boolean result = false;
        SQLiteDatabase db = this.getWritableDatabase();

        String[] whereArgs = new String[] { cID, phoneNum };
        result = db.delete("t_content", "c_cid = ? AND c_phonenum = ? ", whereArgs) != -1;

        return result;
    }

    public List<ContentBean> getContentListByColumn(String phoneNum, String column)
    {
        List<ContentBean> contentList = null;
        SQLiteDatabase db = this.getReadableDatabase();

        String[] args = new String[] { phoneNum, column };
        // Matches rows whose c_args equals the column argument; when nothing matches, the result
        // is null rather than an empty list.
        Cursor cursor = db.query("t_content", null, "c_phonenum = ? AND c_args = ?", args, null, null, null);
        if (cursor != null && cursor.moveToFirst())
        {
            contentList = new ArrayList<ContentBean>();
            ContentBean cb;
            do
            {
                cb = ContentTable.parseCursor(cursor);
                cb = json2SecBean(cb);
                contentList.add(cb);
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed())
            cursor.close();

        return contentList;
    }

    public List<ContentBean> getContentListBySql(String sql, String[] selectionArgs)
    {
        List<ContentBean> contentList = null;
        SQLiteDatabase db = this.getReadableDatabase();

        // Takes raw SQL from the caller, and each row goes through the same JSON step as in
        // getContentListByColumn.
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        if (cursor != null && cursor.moveToFirst())
        {
            contentList = new ArrayList<ContentBean>();
            ContentBean cb;
            do
            {
                cb = ContentTable.parseCursor(cursor);
                cb = json2SecBean(cb);
                contentList.add(cb);
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed())
            cursor.close();

        return contentList;
    }

    public ContentBean secBean2JSON(ContentBean cb)
    {
        // A null list leaves secBeanJSON as it was; Gson errors are printed and the bean is
        // returned without JSON.
        if (cb != null && cb.contentSecBeanList != null)
        {
            try
            {
                Gson gson = new Gson();
                cb.secBeanJSON = gson.toJson(cb.contentSecBeanList);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return cb;
    }

    public ContentBean json2SecBean(ContentBean cb)
    {
        // The JSON is decoded only when the bean already has a non-null list, which is then
        // replaced; otherwise secBeanJSON stays as text.
        if (cb != null && cb.contentSecBeanList != null)
        {
            try
            {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic List<ContentSecBean> type, so
                // Gson builds ContentSecBean elements; a failure leaves the old list in place.
                cb.contentSecBeanList = gson.fromJson(cb.secBeanJSON, new TypeToken<List<ContentSecBean>>()
                {
                }.getType());
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return cb;
    }
}
