/*
 * Stores one timestamp per geohash string in the SQLite table OfflineTable, through one shared
 * instance whose data methods are synchronized on it. The database handle lives in a single field:
 * the constructor opens it, addInfo and queryAllRows reopen it through the helper when it is null
 * or closed, and addInfo, loadOfflineData and deleteInfo close it again in their finally blocks
 * through closeDb. Reads go through queryAllRows, which hands back a cursor that the caller must
 * close. Errors from queries and writes are caught and logged, so callers see only a false result
 * or no change.
 */
package com.meituan.mars.android.libmain.offline;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 离线数据库管理类
 * 数据库用于保存每个geohash中心点的离线定位的时间戳
 */
public class OfflineDbManager {
    /**
     * Checked at the top of every method and constructor: when PatchProxy reports a replacement
     * for that call, the call is handed to accessDispatch and the body below is skipped.
     */
    public static ChangeQuickRedirect changeRedirect;
    private OfflineDbHelper dbHelper;
    /**
     * Shared by all methods and closed after each operation, and it may be null if the
     * constructor's open failed, so it must pass the null and isOpen check before use, as in
     * addInfo and queryAllRows.
     */
    private SQLiteDatabase database;
    /**
     * Built once by getInstance and reused afterwards.
     */
    private static OfflineDbManager instance;

    public OfflineDbManager(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeRedirect, false, "6d9b9588482c9e86e542102cf92104e4", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeRedirect, false, "6d9b9588482c9e86e542102cf92104e4");
            return;
        }
        dbHelper = new OfflineDbHelper(context);
        try {
            // A failure here is only logged and leaves database null; the next operation tries the
            // open again.
            database = dbHelper.getWritableDatabase();
        } catch (Throwable e) {
            LogUtils.d("OfflineDbManager getWritableDatabase exception: " + e.getMessage());
        }
    }

    /**
     * 获取OfflineDbManager实例
     */
    public synchronized static OfflineDbManager getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeRedirect, true, "1e6c329bd0246dd0e272feaeecad5adc", 4611686018427387904L)) {
            return (OfflineDbManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeRedirect, true, "1e6c329bd0246dd0e272feaeecad5adc");
        }
        // Only the first caller's context builds the instance; contexts passed on later calls are
        // ignored.
        if (null == instance) instance = new OfflineDbManager(context);
        return instance;
    }

    /**
     * 根据geohash首先查询该geohash是否存在
     * 若存在，则更新时间戳
     * 若不存在，则新增一条记录
     */
    public synchronized void addInfo(String geohash, long timestamp) {
        if (PatchProxy.isSupport(new Object[]{geohash, new Long(timestamp)}, this, changeRedirect, false, "ad23f323b92a4e276d4b19f1d10c85dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{geohash, new Long(timestamp)}, this, changeRedirect, false, "ad23f323b92a4e276d4b19f1d10c85dd");
            return;
        }
        Cursor cursor = null;
        try {
            // The previous operation's closeDb leaves the handle closed, so it is reopened here.
            if (database == null || !database.isOpen()) {
                database = dbHelper.getWritableDatabase();
            }
            // Only the existence of rows matters here, so just the GEOHASH column is fetched.
            cursor = database.query("OfflineTable", new String[]{"GEOHASH"}, "GEOHASH = ?", new String[]{geohash}, null, null, null);
            ContentValues values = new ContentValues();
            values.clear();
            values.put("GEOHASH", geohash);
            values.put("TIMESTAMP", timestamp);
            // If the geohash is already stored, every matching row gets the new timestamp;
            // otherwise one row is added. For example, addInfo("abc", 1000) and then
            // addInfo("abc", 2000) leaves one row holding 2000.
            if (cursor != null && cursor.getCount() > 0) {
                database.update("OfflineTable", values, "GEOHASH = ?", new String[]{geohash});
                LogUtils.d("OfflineDbManager update geohash " + geohash + " timestamp " + timestamp);
            } else {
                database.insert("OfflineTable", null, values);
                LogUtils.d("OfflineDbManager insert geohash " + geohash + " timestamp " + timestamp);
            }
            LogUtils.d("OfflineDbManager addInfo success");
        } catch (Throwable e) {
            LogUtils.d("OfflineDbManager addInfo exception :" + e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
            // Runs even after a failed write, so the next call always starts by reopening the
            // database.
            closeDb();
        }
    }

    /**
     * 加载离线数据库中的geohash-timestamp信息
     * 并不清空ds的数据
     */
    public synchronized boolean loadOfflineData(Context context, Map<String, Long> ds) {
        if (PatchProxy.isSupport(new Object[]{context, ds}, this, changeRedirect, false, "00d9f09ef403add099abb0cb0026d3d1", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, ds}, this, changeRedirect, false, "00d9f09ef403add099abb0cb0026d3d1");
        }
        if (ds == null) {
            LogUtils.d("OfflineDbManager map is null");
            ds = new HashMap<String, Long>();
        }
        Cursor cursor = queryAllRows();
        // A failed query returns false and leaves ds untouched.
        if (cursor == null) return false;
        try {
            // On an empty table moveToFirst leaves the cursor after the last row, so the loop does
            // not run and true is returned with no entries added.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String geohash = cursor.getString(cursor.getColumnIndex("GEOHASH"));
                long timestamp = cursor.getLong(cursor.getColumnIndex("TIMESTAMP"));
                // Keys already in ds are overwritten by the stored timestamp and other keys stay;
                // if a later row throws, the entries already put remain and false is returned.
                ds.put(geohash, timestamp);
                cursor.moveToNext();
            }
            LogUtils.d("OfflineDbManager " + " getOfflineDbData success");
            return true;
        } catch (Exception e) {
            LogUtils.d("OfflineDbManager " + " getOfflineDbData exception: " + e.getMessage());
            return false;
        } finally {
            cursor.close();
            closeDb();
        }
    }

    /**
     * 当前表的条数超过100时删除部分数据
     */
    public synchronized void deleteInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "9637c9af6531e67148738cb43970854f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "9637c9af6531e67148738cb43970854f");
            return;
        }
        Cursor cursor = queryAllRows();
        // Nothing is deleted when the table cannot be read.
        if (cursor == null) return;
        try {
            int rows = cursor.getCount();
            // The oldest rows by _id are cut so that 100 remain. With 130 rows the 30 rows with
            // the smallest _id are deleted.
            if (rows > 100) {
                LogUtils.d("OfflineDbManager " + "deleteInfo");
                // The delete runs on the handle that queryAllRows has just opened; 100 rows or
                // fewer leave the table unchanged.
                database.delete("OfflineTable", "_id IN (SELECT _id FROM OfflineTable ORDER BY _id ASC LIMIT ?)", new String[]{String.valueOf(rows - 100)});
            }
        } catch (Exception e) {
            LogUtils.d("OfflineDbManager delete Geohash error: " + e.getMessage());
        } finally {
            cursor.close();
            closeDb();
        }
    }

    /**
     * 查询所有数据
     */
    private synchronized Cursor queryAllRows() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "fe59d396b4b4693d953fe63c709c5511", 4611686018427387904L)) {
            return (Cursor) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "fe59d396b4b4693d953fe63c709c5511");
        }
        try {
            if (database == null || !database.isOpen()) {
                database = dbHelper.getWritableDatabase();
            }
            return database.rawQuery("SELECT * FROM OfflineTable", null);
        } catch (Throwable e) {
            LogUtils.log(getClass(), e);
            return null;
        }
    }

    /**
     * close the database after using it
     */
    public void closeDb() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "44217a38ee3e218ce473c85d3eb5fc8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "44217a38ee3e218ce473c85d3eb5fc8a");
            return;
        }
        // The field is kept after closing so later calls can see the closed handle through isOpen
        // and reopen it.
        if (database != null) {
            database.close();
            LogUtils.d("OfflineDbManager db closed");
        }
    }
}
