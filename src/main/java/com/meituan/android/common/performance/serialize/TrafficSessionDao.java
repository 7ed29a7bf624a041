/*
 * Keeps at most one traffic session string in tb_traffic_session. Each add clears the table before
 * inserting, and each read returns all content rows and then empties the table, so stored data is
 * handed out once.
 */
package com.meituan.android.common.performance.serialize;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class TrafficSessionDao {
    private static CacheDBHelper mDB = CacheDBHelper.getInstance();

    public static List<String> getTrafficSessionData() {
        List<String> dataList = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = mDB.query("SELECT content FROM tb_traffic_session");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    dataList.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } catch (Throwable ignored) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Runs even when the query failed, so rows are cleared whether or not they were read.
        deleteTrafficSessionData();
        return dataList;
    }

    public static boolean addTrafficSessionData(String session) {
        // The clear happens before the input check, so passing null or "" wipes the stored session
        // and returns false.
        deleteTrafficSessionData();

        if (session == null ||
                session.length() == 0)
            return false;

        ContentValues values = new ContentValues();
        values.put("content", session);
        mDB.insert("tb_traffic_session", values);
        return true;
    }

    public static boolean deleteTrafficSessionData() {
        // A null where clause deletes every row.
        mDB.delete("tb_traffic_session", null, null);
        return true;
    }
}
