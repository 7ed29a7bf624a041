/*
 * Keeps an on-device SQLite cache of location records, each row holding KEY, NB, LOC and TIME as
 * text, in a file under the ConfigProvider storage path. SQLiteOpenHelper calls onCreate on the
 * first open, onUpgrade when the stored version is below DATABASE_VERSION, and onOpen on every
 * open. An upgrade drops the table and rebuilds it empty.
 */
package com.meituan.mars.android.libmain.locator.gears.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.mars.android.libmain.provider.ConfigProvider;
import com.meituan.mars.android.libmain.utils.LogUtils;

public class LocationDbHelper extends SQLiteOpenHelper {

    private static final String TAG = "LocationDbHelper ";
    private static final String DATABASE_NAME = "MarsLocationDb.db";
    /**
     * Bumping this version clears every cached location on the next open, because onUpgrade drops
     * the table instead of migrating it.
     */
    private static final int DATABASE_VERSION = 2;

    public static final String TABLE_NAME = "MarsLocationTable";

    public LocationDbHelper(Context context) {
        super(context, ConfigProvider.getInstance(context).getStoragePath() + DATABASE_NAME,
                null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            String SQL_CREATE = new StringBuffer()
                    .append("CREATE TABLE IF NOT EXISTS [" + TABLE_NAME + "] (")
                    .append("[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ")
                    .append("[KEY] TEXT,")
                    .append("[NB] TEXT,")
                    .append("[LOC] TEXT,")
                    .append("[TIME] TEXT)")
                    .toString();
            db.execSQL(SQL_CREATE);
            LogUtils.d(TAG + "LocationDatabase is created");
        } catch (Exception e) {
            // Failures are only logged, so the helper still opens even if the table is missing.
            LogUtils.d(TAG + "create LocationDatabase exception: " + e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == newVersion) {
            return;
        } else {
            // just drop it and rebuild
            try {
                String SQL_UPGRADE = "DROP TABLE IF EXISTS " + TABLE_NAME;
                db.execSQL(SQL_UPGRADE);
                onCreate(db);
                LogUtils.d(TAG + "upgrade LocationDatabase success");
            } catch (Exception e) {
                LogUtils.d(TAG + "upgrade LocationDatabase exception: " + e.getMessage());
            }
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        LogUtils.d(TAG + "LocationDatabase is Opened");
    }
}
