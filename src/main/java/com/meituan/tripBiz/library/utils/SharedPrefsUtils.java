/*
 * Wraps SharedPreferences access: getPreferences opens a named preferences file private to the
 * app, and applyEditor saves an editor's pending changes with the call the running platform
 * supports.
 */
package com.meituan.tripBiz.library.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Utils of SharedPreferences
 */
public class SharedPrefsUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static SharedPreferences getPreferences(Context context, String name) {
        if (PatchProxy.isSupport(new Object[]{context, name}, null, changeQuickRedirect, true, "a72253806218cb4a848ad32d71881a18", 4611686018427387904L)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[]{context, name}, null, changeQuickRedirect, true, "a72253806218cb4a848ad32d71881a18");
        }
        // Calls with the same name share one preferences file, and MODE_PRIVATE limits access to
        // this app.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void applyEditor(SharedPreferences.Editor editor) {
        if (PatchProxy.isSupport(new Object[]{editor}, null, changeQuickRedirect, true, "fb7424d57c2e9d1ba27eef7955b9e055", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{editor}, null, changeQuickRedirect, true, "fb7424d57c2e9d1ba27eef7955b9e055");
            return;
        }
        // apply writes to disk asynchronously and reports no result; commit, used below API level
        // 9, writes synchronously on the calling thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
}
