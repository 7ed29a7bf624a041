/*
 * Keeps FPS session text in tb_fps_session so that it is read once and then discarded. Each add
 * clears the table before it inserts one content row. getFpsSessionData returns every stored
 * content value and then clears the table, so a second read straight after it gets an empty list.
 */
package com.meituan.android.common.performance.serialize;

import android.content.ContentValues;
import android.database.Cursor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class FpsSessionDao {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static volatile CacheDBHelper mDB = CacheDBHelper.getInstance();

    public static boolean deleteFpsSessionData() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "526395a048499918b60b1a2bef263e45", 6917529027641081856L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "526395a048499918b60b1a2bef263e45");
        }
        // A null selection and null arguments delete every row; true is returned whatever the
        // delete does.
        mDB.delete("tb_fps_session", null, null);
        return true;
    }

    public static List<String> getFpsSessionData() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "32d2fdc1049541ee6411462ce36a15d3", 6917529027641081856L)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "32d2fdc1049541ee6411462ce36a15d3");
        }
        List<String> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Raw SELECT over all rows, with content as column 0; read errors are swallowed below,
            // leaving whatever was collected.
            cursor = mDB.query("SELECT content FROM tb_fps_session");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String content = cursor.getString(0);
                    result.add(content);
                } while (cursor.moveToNext());
            }
        } catch (Throwable throwable) {
        }
        if (cursor != null) {
            cursor.close();
        }
        // Runs after the cursor is closed, even when reading failed, so the rows are dropped
        // whether or not they reached the result.
        deleteFpsSessionData();
        return result;
    }

    public static boolean addFpsSessionData(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, null, changeQuickRedirect, true, "3756da00ed37eef8d6b02acf1f670071", 6917529027641081856L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{content}, null, changeQuickRedirect, true, "3756da00ed37eef8d6b02acf1f670071");
        }
        // The clear happens before the emptiness check, so passing null or empty text still wipes
        // the stored session and returns false.
        deleteFpsSessionData();
        if (content == null || content.length() == 0) {
            return false;
        }
        ContentValues cv = new ContentValues();
        cv.put("content", content);
        mDB.insert("tb_fps_session", cv);
        return true;
    }
}
