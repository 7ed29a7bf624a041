/*
 * Keeps an on-device SQLite table of address text (full address plus country, province, city and
 * district) keyed by geohash, stored under the ConfigProvider storage path. SQLiteOpenHelper
 * drives the class: it calls onCreate on the first open, onUpgrade when the stored version is
 * below DATABASE_VERSION, and onOpen on every open. An upgrade does no migration, so it discards
 * all cached rows and rebuilds the table empty.
 */
package com.meituan.mars.android.libmain.locator.gears.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.mars.android.libmain.provider.ConfigProvider;
import com.meituan.mars.android.libmain.utils.LogUtils;

public class GeohashDbHelper extends SQLiteOpenHelper {

    private static final String TAG = "GeohashDbHelper ";
    private static final String DATABASE_NAME = "MarsGeohashDb.db";
    /**
     * Raising this number makes the next open run onUpgrade, which empties the cache; for example,
     * a file stored at version 3 is dropped and rebuilt when opened at 4.
     */
    private static final int DATABASE_VERSION = 4;

    public static final String TABLE_NAME = "MarsGeohashTable";
    public static final String COLUMN_GEOHASH_KEY = "GEOHASH";
    public static final String COLUMN_ADDRESS_FULL_INFO = "ADDRESS";

    public static final String COLUMN_COUNTRY = "COUNTRY";
    public static final String COLUMN_PROVINCE = "PROVINCE";
    public static final String COLUMN_CITY = "CITY";
    public static final String COLUMN_DISTRICT = "DISTRICT";

    public GeohashDbHelper(Context context) {
        // No separator is inserted here; the file name is appended directly to whatever string the
        // storage path returns.
        super(context, ConfigProvider.getInstance(context).getStoragePath() + DATABASE_NAME,
                null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // Identifiers are bracket-quoted, and GEOHASH has no unique constraint, so the same
            // key can appear in more than one row.
            String SQL_CREATE = new StringBuffer()
                    .append("CREATE TABLE IF NOT EXISTS [" + TABLE_NAME + "] (")
                    .append("[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ")
                    .append("[" + COLUMN_GEOHASH_KEY + "] TEXT,")
                    .append("[" + COLUMN_ADDRESS_FULL_INFO + "] TEXT,")
                    .append("[" + COLUMN_COUNTRY + "] TEXT,")
                    .append("[" + COLUMN_PROVINCE + "] TEXT,")
                    .append("[" + COLUMN_CITY + "] TEXT,")
                    .append("[" + COLUMN_DISTRICT + "] TEXT)")
                    .toString();
            db.execSQL(SQL_CREATE);
            LogUtils.d(TAG + "GeohashDatabase is created");
        } catch (Exception e) {
            // The exception is logged and not rethrown, so the open still completes even when the
            // table was not created.
            LogUtils.d(TAG + "create GeohashDatabase exception: " + e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion == oldVersion) {
            return;
        } else {
            // just drop it and rebuild
            try {
                String SQL_UPGRADE = "DROP TABLE IF EXISTS " + TABLE_NAME;
                db.execSQL(SQL_UPGRADE);
                // Reusing onCreate keeps the rebuilt schema identical to a fresh install.
                onCreate(db);
                LogUtils.d(TAG + "upgrade GeohashDatabase success");
            } catch (Exception e) {
                LogUtils.d(TAG + "upgrade GeohashDatabase exception: " + e.getMessage());
            }
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        LogUtils.d(TAG + "GeohashDatabase is Opened");
    }
}
