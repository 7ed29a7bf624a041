/*
 * Computes the MD5 digest of a byte array with MessageDigest, returning null instead of throwing
 * on failure.
 */
package com.meituan.ssologin.utils;

import java.security.MessageDigest;

/**
 * 计算字节数组的 MD5
 */

public final class Md5Utils {

    public static final byte[] md5(final byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            return md.digest();
        } catch (Exception e) {
            return null;
        }
    }
}
