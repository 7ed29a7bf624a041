/*
 * Stand-in for the Shield dynamic framework's host-app check (shrunk name `c` in
 * com.dianping.shield.dynamic.utils): which of the two host apps that Shield's share routes serve is
 * running. b(): the app with the "pmshare" share page; a(): the market app, whose share bean class
 * only it holds. This app is neither, so both answer false and ShareHelper opens no share page.
 */
package com.dianping.shield.dynamic.utils;

public final class c {
    private c() {
    }

    /** Whether the running app is the market host app. */
    public static boolean a() {
        return false;
    }

    /** Whether the running app is the host app with the "pmshare" page. */
    public static boolean b() {
        return false;
    }
}
