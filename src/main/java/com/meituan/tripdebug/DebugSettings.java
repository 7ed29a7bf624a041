/*
 * Static helpers for debug settings kept in the private SharedPreferences file
 * "hotel_debug_setting", plus small list and date utilities. Booleans are stored as the strings
 * "true" or "false" through putString and read back by a case-insensitive comparison, so one
 * string representation serves both. putStringIfAbsent checks the key with hasKey and writes only
 * when it is missing. isSameDay compares days by formatting both timestamps with one shared
 * yyyy-MM-dd formatter.
 */
package com.meituan.tripdebug;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Debug settings.
 */
public final class DebugSettings {
    /**
     * Checked at the top of every method here; when PatchProxy supports the call, the dispatched
     * result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built with the default time zone and locale, so day boundaries in isSameDay follow the
     * device's local time.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static <T> boolean isListEmpty(List<T> list) {
        Object[] params = {list};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "d78e736c2688d06ec09731b7ceb69c3f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(params, null, redirect, true, "d78e736c2688d06ec09731b7ceb69c3f")).booleanValue();
        }
        // Null and empty lists are treated alike, so callers need no separate null check.
        if (list == null || list.isEmpty()) {
            return true;
        }
        return false;
    }

    public static String formatDate(long timeInMills) {
        Object[] params = {new Long(timeInMills)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "84b20148f8697db777f68a58dd46029c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(params, null, redirect, true, "84b20148f8697db777f68a58dd46029c");
        }
        return dateFormat.format(new Date(timeInMills));
    }

    public static boolean isSameDay(long timeInMills) {
        Object[] params = {new Long(timeInMills)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "18601fc740224f2d87f2e86e7d745ce1", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(params, null, redirect, true, "18601fc740224f2d87f2e86e7d745ce1")).booleanValue();
        }
        // Both sides go through the same formatter, so a timestamp from 23:59 yesterday gives a
        // different date string than now and returns false though only minutes apart.
        String currDateStr = formatDate(System.currentTimeMillis());
        return formatDate(timeInMills).equals(currDateStr);
    }

    private static boolean hasKey(Context context, String key) {
        Object[] params = {context, key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "2162516a9f2dbb050ae9411311056fbc", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(params, null, redirect, true, "2162516a9f2dbb050ae9411311056fbc")).booleanValue();
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("hotel_debug_setting", Context.MODE_PRIVATE);
        // Only presence of the key is tested, not its value, so an empty string stored earlier
        // still blocks putStringIfAbsent.
        if (sharedPreferences == null || !sharedPreferences.contains(key)) {
            return false;
        }
        return true;
    }

    public static void putStringIfAbsent(Context context, String keyName, String valueStr) {
        Object[] params = {context, keyName, valueStr};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "fd4c709522cc3c81d7929eb2084ca78d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, null, redirect, true, "fd4c709522cc3c81d7929eb2084ca78d");
        } else if (!hasKey(context, keyName)) {
            putString(context, keyName, valueStr);
        }
    }

    public static void putString(Context context, String keyName, String valueStr) {
        Object[] params = {context, keyName, valueStr};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "adb44159110bf17b8980653dd0ef5f91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, null, redirect, true, "adb44159110bf17b8980653dd0ef5f91");
            return;
        }
        // apply() updates the in-memory preferences at once and writes the file in the background.
        context.getSharedPreferences("hotel_debug_setting", Context.MODE_PRIVATE).edit().putString(keyName, valueStr).apply();
    }

    public static void putBoolean(Context context, String keyName, boolean value) {
        // The boolean is boxed as a Byte of 1 or 0 only for the patch dispatch arguments.
        Object[] params = {context, keyName, new Byte(value ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "b1790ab861f2b2fef6af93f97c065b8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, null, redirect, true, "b1790ab861f2b2fef6af93f97c065b8c");
            return;
        }
        putString(context, keyName, value ? "true" : "false");
    }

    public static boolean getBoolean(Context context, String keyName, String defaultValue) {
        Object[] params = {context, keyName, defaultValue};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "dd6c0eec126f59064e85734240a06a59", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(params, null, redirect, true, "dd6c0eec126f59064e85734240a06a59")).booleanValue();
        }
        // getString returns defaultValue when the key is absent, so it is compared the same way:
        // "TRUE" yields true, null or any other text yields false.
        return "true".equalsIgnoreCase(context.getSharedPreferences("hotel_debug_setting", Context.MODE_PRIVATE).getString(keyName, defaultValue));
    }
}
