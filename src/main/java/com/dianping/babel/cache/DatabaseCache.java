/*
 * Reads and writes single rows of one table through the shared helper, handing rows out as
 * CacheEntry objects.
 */
package com.dianping.babel.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dianping.dataservice.mapi.impl.DPCacheDatabaseHelper;

/**
 * One table (c0, c1 or c2) of the MAPI cache database: key K, stored time T, payload H and body V.
 */
public class DatabaseCache {

    private final DPCacheDatabaseHelper helper;
    private final String table;

    public DatabaseCache(DPCacheDatabaseHelper helper, String table) {
        this.helper = helper;
        this.table = table;
    }

    /** The stored row for the key, or null. */
    public CacheEntry get(String key) {
        // Columns are requested in the order T, H, V, which fixes the indexes 0, 1 and 2 used
        // below; only the first matching row is read.
        Cursor cursor = helper.getReadableDatabase().query(table, new String[]{"T", "H", "V"}, "K = ?",
                new String[]{key}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new CacheEntry(cursor.getBlob(2), cursor.getString(1), cursor.getLong(0));
        } finally {
            // The cursor is closed on every path, including the early return when there is no row.
            cursor.close();
        }
    }

    /** Stores the row, replacing an older one under the same key. */
    public void put(String key, long timestamp, String payload, byte[] data) {
        ContentValues values = new ContentValues();
        values.put("K", key);
        values.put("T", timestamp);
        values.put("H", payload);
        values.put("V", data);
        // The replace comes from SQLite's conflict handling, so it acts on the table's unique or
        // primary-key columns.
        helper.getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
