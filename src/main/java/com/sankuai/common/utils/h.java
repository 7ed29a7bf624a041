/*
 * Both overloads only delegate: the process name comes from ProcessUtils and the digest from the
 * update library's MD5.
 */
package com.sankuai.common.utils;

import android.content.Context;

import com.meituan.android.uptodate.util.MD5;

/**
 * Digest and process helpers, under the shrunk name that their callers use.
 */
public class h {

    private h() {
    }

    /** The name of the current process. */
    public static String a(Context context) {
        // Gives the same result as l.a(Context), which calls the same method.
        return ProcessUtils.getProcessName(context);
    }

    /**
     * The MD5 of the bytes as 32 lower-case hex digits, fit for a file name.
     */
    public static String a(byte[] data) {
        return MD5.getMessageDigest(data);
    }
}
