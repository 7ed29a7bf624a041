/*
 * Reads and writes A/B strategies in the private "abtest" SharedPreferences file. Both kinds are
 * written by save as one prefixed key per entry. getStrategy picks between them per key according
 * to the stored status.
 */
package com.meituan.android.base.abtestsupport;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Where the A/B strategies are kept: the service's ("service_" keys) and those picked on the A/B
 * test list ("local_" keys). The status says which are in force: 0 the picked ones, else the
 * service's.
 */
public class ABTestStore {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("abtest", Context.MODE_PRIVATE);
    }

    public static int getABTestStatus(Context context) {
        // With no stored status, the default 1 makes the service's strategies win.
        return prefs(context).getInt("status", 1);
    }

    public static void saveABTest(Context context, Map<String, String> values) {
        save(context, "local_", values);
    }

    static void saveStrategies(Context context, Map<String, String> strategies) {
        save(context, "service_", strategies);
    }

    static String getStrategy(Context context, String key) {
        SharedPreferences prefs = prefs(context);
        // With status 0, a picked value wins, but a key without one still falls back to the
        // service's value. For example, status 0, no local_x and service_x "B" gives "B".
        String local = getABTestStatus(context) == 0 ? prefs.getString("local_" + key, null) : null;
        return local != null ? local : prefs.getString("service_" + key, null);
    }

    private static void save(Context context, String prefix, Map<String, String> values) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // Keys are only added or overwritten, never cleared, so a strategy missing from a new map
        // keeps its old value.
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(prefix + entry.getKey(), entry.getValue());
        }
        // apply updates memory at once and disk later, so a following getStrategy already sees the
        // values. It reports no failure.
        editor.apply();
    }
}
