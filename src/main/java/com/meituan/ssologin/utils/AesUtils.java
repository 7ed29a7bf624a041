/*
 * Encrypts a string with AES in ECB mode with PKCS5 padding and returns the ciphertext as Base64,
 * or null when anything fails.
 */
package com.meituan.ssologin.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.utils.base64.Base64Encoder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String encrypt(String message, String key) {
        if (PatchProxy.isSupport(new Object[]{message, key}, null, changeQuickRedirect, true, "0d47f950ccb815a943dcba975c5aa26c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{message, key}, null, changeQuickRedirect, true, "0d47f950ccb815a943dcba975c5aa26c");
        }
        try {
            Cipher ci = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] raw = message.getBytes("UTF-8");
            // The key's bytes are used directly as the AES key, so their length must be 16, 24 or
            // 32 or init throws. That exception is swallowed like any other and null is returned.
            // key.getBytes() uses the platform default charset, unlike the message, which is
            // always UTF-8.
            SecretKeySpec sks = new SecretKeySpec(key.getBytes(), "AES");
            ci.init(Cipher.ENCRYPT_MODE, sks);
            byte[] cipherRaw = ci.doFinal(raw);
            return Base64Encoder.encode(cipherRaw);
        } catch (Exception e) {
            // any failure yields null
        }
        return null;
    }


}
