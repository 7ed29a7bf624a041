/*
 * Volatile static slot for one NetworkRequester; it reads null until setRequester is called, and a
 * later call replaces it.
 */
package com.meituan.mars.android.libmain.provider;

/**
 * The network requester that MarsInitializer was given, for the parts that start later.
 */
public class RequesterHolder {
    private static volatile NetworkRequester requester;

    public static void setRequester(NetworkRequester networkRequester) {
        requester = networkRequester;
    }

    public static NetworkRequester getRequester() {
        return requester;
    }
}
