/*
 * Passes the mock on/off flag to com.dianping.nvnetwork.d and, when preferences are given, also
 * stores it under "enable_mock".
 */
package com.meituan.tripBiz.library.debug;

import android.content.SharedPreferences;

/**
 * 设置打开或关闭MOCK
 *
 */
public class DebugMockSwitch {

    public static void setMockEnabled(boolean enabled) {
        com.dianping.nvnetwork.d.a().a(enabled);
    }

    public static void setMockEnabledAndSave(boolean enabled, SharedPreferences sp) {
        setMockEnabled(enabled);
        // With null preferences the flag is still switched; only the saving is skipped.
        if (sp != null) {
            sp.edit().putBoolean("enable_mock", enabled).apply();
        }
    }

}
