/*
 * Opens a SQLite database file in the configured storage directory. The file holds one table of
 * geohash text and timestamp rows keyed by an autoincrement id. SQLiteOpenHelper calls onCreate
 * when the file is first opened, onUpgrade when the stored version differs from DATABASE_VERSION,
 * and onOpen after every open. Failures while creating or upgrading the table are logged, not
 * thrown.
 */
package com.meituan.mars.android.libmain.offline;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.mars.android.libmain.provider.ConfigProvider;
import com.meituan.mars.android.libmain.utils.LogUtils;

public class OfflineDbHelper extends SQLiteOpenHelper {

    private static final String TAG = "OfflineDbHelper ";

    private static final String DATABASE_NAME = "OfflineDb.db";

    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_NAME = "OfflineTable";

    // table column name
    public static final String COLUMN_GEOHASH = "GEOHASH";

    public static final String COLUMN_TIMESTAMP = "TIMESTAMP";

    public OfflineDbHelper(Context context) {
        // The file path is a plain concatenation, so the storage path must end with its own
        // separator.
        super(context, ConfigProvider.getConfigProvider(context).getStoragePath() + DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        final String COMMA_SRE = ", ";
        final String AUTOINC_MARK = " AUTOINCREMENT";
        final String INT_TYPE = " INTEGER";
        final String TEXT_TYPE = " TEXT";
        final String LONG_TYPE = " LONG";
        final String NOT_NULL = "NOT NULL";
        final String PK = " PRIMARY KEY";

        try {
            // 建表SQL
            final StringBuffer CREATE_TABLE_SQL = new StringBuffer()
                    .append("CREATE TABLE IF NOT EXISTS [" + TABLE_NAME + "] (")
                    .append("[_id]" + INT_TYPE + " " + NOT_NULL + PK + AUTOINC_MARK + COMMA_SRE) //id
                    .append("[" + COLUMN_GEOHASH + "]" + TEXT_TYPE + ",")
                    .append("[" + COLUMN_TIMESTAMP + "]" + LONG_TYPE + ")");
            // The statement is CREATE TABLE IF NOT EXISTS [OfflineTable] ([_id] INTEGER NOT NULL
            // PRIMARY KEY AUTOINCREMENT, [GEOHASH] TEXT,[TIMESTAMP] LONG). Under SQLite affinity
            // rules, the LONG type name gets NUMERIC affinity.
            db.execSQL(CREATE_TABLE_SQL.toString());
            LogUtils.d(TAG + "OfflineDatabase is created");
        } catch (Exception e) {
            // Because the error is only logged, onCreate returns normally. SQLiteOpenHelper then
            // records this version even though the table may not exist.
            LogUtils.d(TAG + "create OfflineDatabase exception: " + e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // When this branch runs, the table is dropped with all its rows and rebuilt empty through
        // onCreate.
        if (newVersion != DATABASE_VERSION) {
            try {
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
                onCreate(db);
                LogUtils.d(TAG + "upgrade OfflineDatabase success");
            } catch (Exception e) {
                LogUtils.d(TAG + "upgrade OfflineDatabase exception: " + e.getMessage());
            }
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        LogUtils.d(TAG + "OfflineDatabase is Opened");
    }
}
