/*
 * Owns the SQLite schema for the event table. getInstance hands out one process-wide helper, and
 * the framework calls onCreate for a new database and onUpgrade when the stored version is below
 * SCHEMA_VERSION. createTable and dropTable hold all the DDL, and onUpgrade runs them in
 * drop-then-create order, so after an upgrade the table starts empty.
 */
package com.meituan.android.common.analyse.mtanalyse;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DbOpenHelper extends SQLiteOpenHelper {
    /**
     * Version passed to SQLiteOpenHelper; raising it makes the next open of an existing database
     * run onUpgrade.
     */
    public static final int SCHEMA_VERSION = 3;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Single shared helper, created lazily under the class lock in getInstance.
     */
    private static SQLiteOpenHelper sqLiteOpenHelper;

    public static synchronized SQLiteOpenHelper getInstance(Context context, String dbName) {
        if (PatchProxy.isSupport(new Object[]{context, dbName}, null, changeQuickRedirect, true, "c270320e693e43d419409fdc3c5ea5a4", 6917529027641081856L)) {
            return (SQLiteOpenHelper) PatchProxy.accessDispatch(new Object[]{context, dbName}, null, changeQuickRedirect, true, "c270320e693e43d419409fdc3c5ea5a4");
        }
        // Only the first call's context and dbName are used; later calls get the same helper even
        // if they pass a different name.
        if (sqLiteOpenHelper == null) {
            sqLiteOpenHelper = new DbOpenHelper(context, dbName);
        }
        return sqLiteOpenHelper;
    }


    public DbOpenHelper(Context context, String dbName) {
        // Java requires the super call first, so the helper is configured with no cursor factory
        // and version 3 before the dispatch check can run.
        super(context, dbName, null, SCHEMA_VERSION);
        if (PatchProxy.isSupport(new Object[]{context, dbName}, this, changeQuickRedirect, false, "a7f74c977c3fbac13d20cd7fa3f49bc1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, dbName}, this, changeQuickRedirect, false, "a7f74c977c3fbac13d20cd7fa3f49bc1");
            return;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, "68f5b4fd200a88dc3ddd05fb4123664c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, "68f5b4fd200a88dc3ddd05fb4123664c");
            return;
        }
        // A plain CREATE TABLE is enough here because onCreate only runs on a new database or
        // right after the table is dropped in onUpgrade.
        createTable(db, false);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (PatchProxy.isSupport(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, "38543eabfc72e70ab3adcc5a20cac15c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, "38543eabfc72e70ab3adcc5a20cac15c");
            return;
        }
        //todo 数据库升级后，直接丢失数据
        dropTable(db, true);
        // The table is recreated through onCreate; the drop above uses IF EXISTS, so the upgrade
        // still succeeds if the table was already missing.
        onCreate(db);
    }

    /**
     * Creates the underlying database table
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "d17ae804238b43f11425d0692e0bbd02", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "d17ae804238b43f11425d0692e0bbd02");
            return;
        }
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column positions are fixed by this order and read by index in DbController.query, so
        // reordering or inserting a column shifts every later index.
        db.execSQL("CREATE TABLE " + constraint + "'" + "event" +
                "' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'NM' TEXT," + // 1: name
                "'LOC' TEXT," + // 2: location
                "'VAL' TEXT," + // 3: val
                "'TM' INTEGER);"); // 4: time
    }

    /**
     * Drops the underlying database table
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "32ae34c789dda3774f929345f9b086c8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "32ae34c789dda3774f929345f9b086c8");
            return;
        }
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + "event" + "'";
        db.execSQL(sql);
    }
}
