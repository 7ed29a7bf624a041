/*
 * Static read, write and delete access to crash records in tb_store_crash through the shared
 * CacheDBHelper. addCrashData stores one CrashEntity field per column. getCrashData rebuilds the
 * newest rows into entities. deleteCrashData removes rows by guid.
 */
package com.meituan.android.common.performance.serialize;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.meituan.android.common.performance.statistics.crash.CrashEntity;

import java.util.ArrayList;
import java.util.List;

public class StoreCrashDao {
    /**
     * Fetched when the class initializes, so the first use of any method obtains the helper.
     */
    private static CacheDBHelper mDB = CacheDBHelper.getInstance();

    /**
     * Orders by id DESC with limitCount as the row limit, so 5 returns the five newest records.
     * Any failure returns the entities collected so far, which may be none.
     */
    public static List<CrashEntity> getCrashData(int limitCount) {
        List<CrashEntity> dataList = new ArrayList<CrashEntity>();
        Cursor cursor = null;
        try {
            cursor = mDB.query("tb_store_crash",
                    new String[]{"log", "guid", "activity", "version", "option", "ts", "uuid", "city", "net", "ch"},
                    null, null, null, null, "id DESC", String.valueOf(limitCount));

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    CrashEntity entity = new CrashEntity();
                    // Column indexes follow the projection order: 0 is log and 9 is ch.
                    entity.setLog(cursor.getString(0));
                    entity.setGuid(cursor.getString(1));
                    entity.setCrashActivityName(cursor.getString(2));
                    entity.setcVersion(cursor.getString(3));
                    // An empty or null option leaves the entity's own default in place.
                    if (!TextUtils.isEmpty(cursor.getString(4))) {
                        entity.setOption(cursor.getString(4));
                    }
                    entity.setTs(cursor.getLong(5));
                    entity.setUuid(cursor.getString(6));
                    entity.setCity(cursor.getLong(7));
                    entity.setNet(cursor.getString(8));
                    entity.setCh(cursor.getString(9));
                    dataList.add(entity);
                } while (cursor.moveToNext());
            }
        } catch (Throwable ignored) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return dataList;
    }

    /**
     * Returns false only for a null entity. Otherwise it returns true without checking the insert
     * result.
     */
    public static boolean addCrashData(CrashEntity entity) {
        if (entity == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("log", entity.getLog());
        values.put("guid", entity.getGuid());
        values.put("activity", entity.getCrashActivityName());
        values.put("version", entity.getcVersion());
        values.put("option", entity.getOption());
        values.put("ts", Long.valueOf(entity.getTs()));
        values.put("uuid", entity.getUuid());
        values.put("city", Long.valueOf(entity.getCity()));
        values.put("net", entity.getNet());
        values.put("ch", entity.getCh());
        mDB.insert("tb_store_crash", values);
        return true;
    }

    /**
     * The array binds to the single "?" placeholder, and every row with that guid is deleted. It
     * always returns true.
     */
    public static boolean deleteCrashData(String[] guid) {
        mDB.delete("tb_store_crash", "guid=?", guid);
        return true;
    }
}
