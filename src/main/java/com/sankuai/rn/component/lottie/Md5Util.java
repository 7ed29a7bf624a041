/*
 * Hashes a byte array with MD5 and renders the digest as text. md5 passes the digest to toHex, and
 * both methods first let PatchProxy answer through accessDispatch when isSupport reports true.
 */
package com.sankuai.rn.component.lottie;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.MessageDigest;

/**
 * Md5Util工具类
 */

public final class Md5Util {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the lowercase hex MD5 digest of the given bytes, or "" on failure.
     */
    public static String md5(byte[] bytes) {
        Object[] params = new Object[]{bytes};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "9a6090f66e6a2981636b6a2ed5f9ec2f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(params, null, redirect, true, "9a6090f66e6a2981636b6a2ed5f9ec2f");
        } else {
            try {
                MessageDigest instance = MessageDigest.getInstance("MD5");
                instance.update(bytes);
                // MD5 always yields 16 bytes, so a successful call returns 32 hex characters, even
                // for an empty array.
                return toHex(instance.digest());
            } catch (Exception e) {
                return "";
            }
        }
    }

    private static String toHex(byte[] bytes) {
        Object[] params = {bytes};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "e1193f2b09a71845106d1986693f8483", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(params, null, redirect, true, "e1193f2b09a71845106d1986693f8483");
        }
        String hex = "";
        for (byte value : bytes) {
            // Adding 256 forces three hex digits, so substring(1) keeps exactly two with a leading
            // zero: byte 0x0A gives 266, "10a", then "0a"; byte -1 masks to 255, giving 511,
            // "1ff", then "ff".
            hex = hex + Integer.toString((value & 255) + 256, 16).substring(1);
        }
        return hex.toLowerCase();
    }
}
