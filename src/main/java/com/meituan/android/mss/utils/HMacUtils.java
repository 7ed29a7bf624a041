/*
 * Computes an HMAC-SHA1 over one string, keyed with another, with both encoded as UTF-8.
 */
package com.meituan.android.mss.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class HMacUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String MAC_NAME = "HmacSHA1";
    private static final String ENCODING = "UTF-8";

    /**
     * Returns the raw 20-byte MAC, not text, so callers must encode it (for example as Base64)
     * before using it as a string. accessKey is the key and sSign is the signed data. A null
     * argument fails at getBytes, and any JCE error is thrown to the caller.
     */
    public static byte[] hmacEncrypt(String sSign, String accessKey) throws Exception {
        if (PatchProxy.isSupport(new Object[]{sSign, accessKey}, null, changeQuickRedirect, true, "1dabaac5385dbf4cefbd64e2908e2708", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{sSign, accessKey}, null, changeQuickRedirect, true, "1dabaac5385dbf4cefbd64e2908e2708");
        }
        byte[] data = accessKey.getBytes(ENCODING);
        SecretKey secretKey = new SecretKeySpec(data, MAC_NAME);
        Mac mac = Mac.getInstance(MAC_NAME);
        mac.init(secretKey);
        byte[] text = sSign.getBytes(ENCODING);

        return mac.doFinal(text);
    }
}
