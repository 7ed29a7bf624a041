/*
 * Encrypts text with an RSA public key built from a hex-encoded modulus and exponent, and returns
 * the ciphertext as Base64. encryptByPublic builds the key through genRSAPublicKey, then feeds the
 * text to the cipher in slices and joins the encrypted pieces. Both methods first check the shared
 * static changeQuickRedirect through PatchProxy, and when it reports support they return the
 * dispatched result instead of running their own body.
 */
package com.meituan.android.common.fingerprint.encrypt;

import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class FingerprintRSAHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Encrypts the text block by block with the given hex modulus and exponent and returns
     * the Base64 result; any failure yields an empty string.
     */
    public static String encryptByPublic(String plainText, String modulus, String publicExponent) throws Exception {
        Object[] args = {plainText, modulus, publicExponent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "c4ba184591a852352d8f228df7fbc849", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "c4ba184591a852352d8f228df7fbc849");
        }
        Cipher cipher;
        ByteArrayOutputStream byteArrayOutputStream;
        try {
            RSAPublicKey publicKey = genRSAPublicKey(modulus, publicExponent);
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, publicKey);
            byteArrayOutputStream = new ByteArrayOutputStream();
        } catch (Throwable e) {
            return "";
        }
        String result;
        try {
            // getBytes uses the platform default charset, so the byte count and slicing depend on
            // it.
            byte[] bytes = plainText.getBytes();
            int length = bytes.length;
            int blockSize = cipher.getBlockSize();
            // Each slice is encrypted separately and the outputs are concatenated. For example,
            // 100 bytes with a block size of 64 give two doFinal calls, one on bytes 0 to 63 and
            // one on bytes 64 to 99.
            for (int i = 0; i < length; i += blockSize) {
                byteArrayOutputStream.write(cipher.doFinal(bytes, i, Math.min(blockSize, length - i)));
            }
            // Flag 0 is Base64.DEFAULT.
            result = new String(Base64.encode(byteArrayOutputStream.toByteArray(), 0));
        } catch (Throwable e) {
            byteArrayOutputStream.close();
            return "";
        }
        byteArrayOutputStream.close();
        return result;
    }

    private static RSAPublicKey genRSAPublicKey(String modulus, String publicExponent) throws NoSuchAlgorithmException, InvalidKeySpecException {
        Object[] args = {modulus, publicExponent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "a0e81174fa461aae52356a6761c6ad4a", 6917529027641081856L)) {
            return (RSAPublicKey) PatchProxy.accessDispatch(args, null, redirect, true, "a0e81174fa461aae52356a6761c6ad4a");
        }
        // Both strings are parsed as hex, so "10001" gives the exponent 65537. Non-hex input
        // throws, and encryptByPublic turns that into an empty string.
        return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(new BigInteger(modulus, 16), new BigInteger(publicExponent, 16)));
    }
}
