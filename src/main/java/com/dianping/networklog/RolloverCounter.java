/*
 * Keeps a per-day status number in the sp_encrypt preferences, keyed by the start of today in
 * milliseconds and suffixed with .rollover when AppEnv.rolloverEnabled is set. updateStatus runs
 * computeStatus, which reads the stored number, combines it with the caller's expected status and
 * with whether the stats switch allows today's key, and writes the result back. That result is
 * then mapped to 0 or 1 and set as NetworkLogger2's log level. getStatusCode reads the same kind
 * of key through a named preferences file to give "3" or "4".
 */
package com.dianping.networklog;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RolloverCounter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int resolveStatus(int status) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(status)}, null, changeQuickRedirect, true, "5e57c6e503883cc30c316918b95bc6a5", 6917529027641081856L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(status)}, null, changeQuickRedirect, true, "5e57c6e503883cc30c316918b95bc6a5")).intValue();
        }
        // Only a computed 1 maps to 0; a computed 0 or 2 maps to 1.
        return computeStatus(status) == 1 ? 0 : 1;
    }

    private static String rolloverKey(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, "51ef0db29f389ef0d311dc6976728d00", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, "51ef0db29f389ef0d311dc6976728d00");
        }
        // Toggling rolloverEnabled moves every read and write to a separate set of keys, so values
        // stored under the other form are no longer seen.
        return AppEnv.rolloverEnabled ? key + ".rollover" : key;
    }

    public static String getStatusCode(String key, String logFileName) {
        if (PatchProxy.isSupport(new Object[]{key, logFileName}, null, changeQuickRedirect, true, "3b125611e77bdc245c7f6d5455c6fd03", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, logFileName}, null, changeQuickRedirect, true, "3b125611e77bdc245c7f6d5455c6fd03");
        }
        // An absent or 0 value gives "3"; any other stored value gives "4".
        return LogUtils2.getNamedPreferences(AppEnv.getContext(), "sp_encrypt", 4, logFileName).getInt(rolloverKey(key), 0) == 0 ? "3" : "4";
    }

    public static void removeKey(Context context, String key) {
        if (PatchProxy.isSupport(new Object[]{context, key}, null, changeQuickRedirect, true, "d4f59c5540f0512f2804b28903337713", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, key}, null, changeQuickRedirect, true, "d4f59c5540f0512f2804b28903337713");
            return;
        }
        SharedPreferences.Editor editor = LogUtils2.getSharedPreferences(context, "sp_encrypt", Context.MODE_PRIVATE).edit();
        editor.remove(rolloverKey(key));
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }

    private static void putKeyValue(Context context, String key, int value) {
        if (PatchProxy.isSupport(new Object[]{context, key, Integer.valueOf(value)}, null, changeQuickRedirect, true, "65337746f1e7634a9ee108d1fbe2e8f5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, key, Integer.valueOf(value)}, null, changeQuickRedirect, true, "65337746f1e7634a9ee108d1fbe2e8f5");
            return;
        }
        SharedPreferences.Editor editor = LogUtils2.getSharedPreferences(context, "sp_encrypt", Context.MODE_PRIVATE).edit();
        editor.putInt(rolloverKey(key), value);
        editor.apply();
    }

    public static int updateStatus(int expectedStatus) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(expectedStatus)}, null, changeQuickRedirect, true, "4cd2e22e5e187301787ae1fbe06b4acf", 6917529027641081856L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(expectedStatus)}, null, changeQuickRedirect, true, "4cd2e22e5e187301787ae1fbe06b4acf")).intValue();
        }
        int status = resolveStatus(expectedStatus);
        NetworkLogger2.getInstance().setLogLevel(status);
        return status;
    }

    private static int getKeyValue(Context context, String key) {
        if (PatchProxy.isSupport(new Object[]{context, key}, null, changeQuickRedirect, true, "246492c0f2caeee4519d17731476a69e", 6917529027641081856L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, key}, null, changeQuickRedirect, true, "246492c0f2caeee4519d17731476a69e")).intValue();
        }
        return LogUtils2.getSharedPreferences(context, "sp_encrypt", Context.MODE_PRIVATE).getInt(rolloverKey(key), 0);
    }

    private static boolean isAllowed(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, "7c61d6358b0f22f5d18bc83b14b6a490", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, "7c61d6358b0f22f5d18bc83b14b6a490")).booleanValue();
        }
        return NetworkLogManager.getInstance().getStats().isEnabled(key);
    }

    // Works out the status for the current key, stores it and returns it.
    private static int computeStatus(int expectedStatus) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(expectedStatus)}, null, changeQuickRedirect, true, "a7f817cbc8856e4510eefa3c8b649330", 6917529027641081856L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(expectedStatus)}, null, changeQuickRedirect, true, "a7f817cbc8856e4510eefa3c8b649330")).intValue();
        }
        // Each new day yields a new key, so the stored value starts from the default 0.
        String key = String.valueOf(LogUtils2.getTodayStartMillis());
        int status = getKeyValue(AppEnv.getContext(), key);
        int result = 1;
        // Example: expected 1, key allowed, stored 1 gives 2, which resolveStatus turns into 1;
        // expected 0 with the key not allowed gives 1, which becomes 0; a stored 0 stays 0 on both
        // paths while the key is allowed.
        if (expectedStatus == 1) {
            if (!isAllowed(key) || status == 0) {
                result = 0;
            } else {
                result = 2;
            }
        } else if (isAllowed(key)) {
            result = status;
        }
        // The result is always stored, so the next call on the same day starts from it.
        putKeyValue(AppEnv.getContext(), key, result);
        return result;
    }
}
