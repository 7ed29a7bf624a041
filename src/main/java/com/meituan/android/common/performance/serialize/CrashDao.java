/*
 * Stores crash records in the tb_crash table through the shared CacheDBHelper and reads them back
 * for reporting. addCrashData writes eleven columns. getCrashData reads those same columns back by
 * position, newest rows first, and deleteCrashData removes rows by guid. Every method is static
 * and starts with a PatchProxy check. When that check reports support, the accessDispatch result
 * is returned and the rest of the body is skipped.
 */
package com.meituan.android.common.performance.serialize;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.meituan.android.common.performance.statistics.crash.CrashEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class CrashDao {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigned once when the class initialises and shared by all three methods.
     */
    private static CacheDBHelper mDB = CacheDBHelper.getInstance();

    public static boolean deleteCrashData(String[] params) {
        if (PatchProxy.isSupport(new Object[]{params}, null, changeQuickRedirect, true, "00829eeff2832dea639c83178d3eac39", 6917529027641081856L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{params}, null, changeQuickRedirect, true, "00829eeff2832dea639c83178d3eac39");
        }
        // params supplies the value for the single guid=? placeholder, e.g. {"abc"} targets rows
        // whose guid is abc; true is returned whatever the delete does.
        mDB.delete("tb_crash", "guid=?", params);
        return true;
    }

    public static List<CrashEntity> getCrashData(int limit) {
        if (PatchProxy.isSupport(new Object[]{limit}, null, changeQuickRedirect, true, "45b056ae5296fd95c923acabdda81001", 6917529027641081856L)) {
            return (List<CrashEntity>) PatchProxy.accessDispatch(new Object[]{limit}, null, changeQuickRedirect, true, "45b056ae5296fd95c923acabdda81001");
        }
        List<CrashEntity> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Ordering by id DESC and passing limit as the row limit returns the newest rows
            // first, so limit 10 gives at most the ten latest crashes; the projection order fixes
            // the indexes 0 to 10 read below.
            cursor = mDB.query("tb_crash", new String[]{"log", "guid", "activity", "version", "option", "ts", "ch", "city", "os", "net", "uuid"},
                    null, null, null, null, "id DESC", String.valueOf(limit));
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    CrashEntity crash = new CrashEntity();
                    crash.setLog(cursor.getString(0));
                    crash.setGuid(cursor.getString(1));
                    crash.setCrashActivityName(cursor.getString(2));
                    crash.setcVersion(cursor.getString(3));
                    // Option is copied only when non-empty, so a null or empty stored value leaves
                    // the entity's own default in place.
                    if (!TextUtils.isEmpty(cursor.getString(4))) {
                        crash.setOption(cursor.getString(4));
                    }
                    crash.setTs(cursor.getLong(5));
                    crash.setCh(cursor.getString(6));
                    crash.setCity(cursor.getLong(7));
                    crash.setOs(cursor.getString(8));
                    crash.setNet(cursor.getString(9));
                    crash.setUuid(cursor.getString(10));
                    result.add(crash);
                } while (cursor.moveToNext());
            }
        } catch (Throwable throwable) {
        }
        // Any failure while querying or reading is swallowed, so the caller gets the rows read so
        // far, possibly none; the cursor is closed after the catch either way.
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    public static boolean addCrashData(CrashEntity log) {
        if (PatchProxy.isSupport(new Object[]{log}, null, changeQuickRedirect, true, "60e6959a3dc1ef8d0a9e2f66d98f2f15", 6917529027641081856L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{log}, null, changeQuickRedirect, true, "60e6959a3dc1ef8d0a9e2f66d98f2f15");
        }
        // A null entity is rejected with false; otherwise true is returned after the insert
        // without checking its outcome.
        if (log == null) {
            return false;
        }
        ContentValues cv = new ContentValues();
        cv.put("log", log.getLog());
        cv.put("guid", log.getGuid());
        cv.put("activity", log.getCrashActivityName());
        cv.put("version", log.getcVersion());
        cv.put("option", log.getOption());
        cv.put("ts", log.getTs());
        cv.put("ch", log.getCh());
        cv.put("city", log.getCity());
        cv.put("os", log.getOs());
        cv.put("net", log.getNet());
        cv.put("uuid", log.getUuid());
        mDB.insert("tb_crash", cv);
        return true;
    }

}
