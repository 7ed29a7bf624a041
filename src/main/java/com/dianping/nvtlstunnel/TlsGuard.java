/*
 * Each shouldSkip overload, for a frame, a connection or a throwable, returns false, so
 * TlsTunnel's guards always let calls through.
 */
package com.dianping.nvtlstunnel;

public class TlsGuard {

    public static boolean shouldSkip(final PluginPanelView frame) {
        return false;
    }

    public static boolean shouldSkip(final PluginPagerAdapter connection) {
        return false;
    }

    public static boolean shouldSkip(final Throwable cause) {
        return false;
    }
}
