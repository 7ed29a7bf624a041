package com.sankuai.common.utils;

import android.content.Context;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digest and process helpers, under the shrunk name that their callers use.
 */
public class h {

    private h() {
    }

    /** The name of the current process. */
    public static String a(Context context) {
        return ProcessUtils.getProcessName(context);
    }

    /**
     * The MD5 of the bytes as 32 lower-case hex digits, fit for a file name.
     */
    public static String a(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
