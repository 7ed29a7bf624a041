/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a key derived from
 * a password string by PBKDF2WithHmacSHA1. The public encrypt and decrypt work on strings: encrypt
 * turns the text into bytes, ciphers them and Base64-encodes the result, and decrypt reverses
 * those steps. Both byte-level methods take their key from one shared cache that holds the last
 * derived key and the password it came from, so switching between passwords derives the key again
 * on each switch. Every method first offers its call to PatchProxy and returns the dispatched
 * result when PatchProxy.isSupport accepts it.
 */
package com.meituan.android.common.locate.reporter;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.Provider;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    /**
     * Read at the start of each method and passed to PatchProxy.isSupport, which decides whether
     * the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String AES = "AES"; //AES 是加密方式
    private static final String CBC_PKCS5_PADDING = "AES/CBC/PKCS5Padding"; //AES是加密方式 CBC是工作模式 PKCS5Padding是填充模式
    private static final String SHA1PRNG = "SHA1PRNG"; // SHA1PRNG 强随机种子算法
    private static final String HEX = "0123456789ABCDEF";
    /**
     * Holds the key bytes derived from mCachedKeySource; the two are read and replaced together,
     * and only inside the synchronized getCachedKey.
     */
    private static byte[] mCachedKey;
    private static String mCachedKeySource;
    public static final String DEFAULT_AES_KEY = "YOUR_AES_KEY";

    /**
     * 加密
     */
    public static String encrypt(final String key, final String content) {
        ChangeQuickRedirect changeQuickRedirect = AESUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{key, content}, null, changeQuickRedirect, true,
                "4a09b815ca515a354a0ef84a24f2a7e7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, content}, null,
                    changeQuickRedirect, true, "4a09b815ca515a354a0ef84a24f2a7e7");
        }
        // Null or empty content is returned unchanged, before any key work happens.
        if (TextUtils.isEmpty(content)) {
            return content;
        }

        try {
            // Uses the platform default charset; decrypt rebuilds the text with new String(bytes),
            // so both sides need the same default to round-trip.
            byte[] contents = content.getBytes();
            byte[] result = encrypt(key, contents);
            return Base64.encodeToString(result, Base64.DEFAULT);
        } catch (Exception e) {
            LogUtils.log(e);
            return null;
        }
    }

    private static byte[] encrypt(final String key, final byte[] content) throws Exception {
        ChangeQuickRedirect changeQuickRedirect = AESUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{key, content}, null, changeQuickRedirect, true,
                "43051bf70f40986003456e0e394862c5", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{key, content}, null,
                    changeQuickRedirect, true, "43051bf70f40986003456e0e394862c5");
        }
        // the derived key is cached and reused while the key stays the same
        SecretKeySpec secretKeySpec = new SecretKeySpec(getCachedKey(key), AES);

        Cipher cipher = Cipher.getInstance(CBC_PKCS5_PADDING);
        // The IV is a block-size array of zero bytes (16 for AES), and decrypt builds the
        // identical one, so the output carries no IV.
        IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, iv);
        // Padding rounds up to whole blocks: 5 input bytes become 16, and exactly 16 become 32,
        // before Base64.
        return cipher.doFinal(content);
    }

    /**
     * A hit needs both a stored key and an equal source string; synchronized keeps the pair
     * consistent when threads use different passwords.
     */
    private static synchronized byte[] getCachedKey(String key) throws Exception {
        if (mCachedKey == null || !TextUtils.equals(key, mCachedKeySource)) {
            mCachedKey = generateKey(key.toCharArray());
            mCachedKeySource = key;
        }
        return mCachedKey;
    }

    private static byte[] generateKey(char[] password) throws Exception {
        ChangeQuickRedirect changeQuickRedirect = AESUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{password}, null, changeQuickRedirect, true,
                "e643a2e27e24448be38e2d5491767fc5", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{password}, null,
                    changeQuickRedirect, true, "e643a2e27e24448be38e2d5491767fc5");
        }
        // The salt and iteration count are fixed, so the same password always yields the same key,
        // which decrypt depends on to reverse encrypt.
        byte[] salt = {
                (byte) 0
        };

        // A 256-bit length makes getEncoded return 32 bytes, so the cipher runs as AES-256.
        PBEKeySpec keySpec = new PBEKeySpec(password, salt, 1, 256);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        byte[] keyBytes = keyFactory.generateSecret(keySpec).getEncoded();
        return keyBytes;
    }

    /**
     * 解密
     */
    public static String decrypt(final String key, final String encryptStr) {
        ChangeQuickRedirect changeQuickRedirect = AESUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{key, encryptStr}, null, changeQuickRedirect, true,
                "9f25414577901a54ea7e2d8297e21195", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, encryptStr}, null,
                    changeQuickRedirect, true, "9f25414577901a54ea7e2d8297e21195");
        }
        if (TextUtils.isEmpty(encryptStr)) {
            return encryptStr;
        }

        try {
            // Malformed Base64 throws IllegalArgumentException, which the catch below turns into
            // null like any cipher error.
            byte[] contents = Base64.decode(encryptStr, Base64.DEFAULT);
            byte[] result = decrypt(key, contents);
            return new String(result);
        } catch (Exception e) {
            LogUtils.log(e);
            return null;
        }
    }

    private static byte[] decrypt(final String key, final byte[] content) throws Exception {
        ChangeQuickRedirect changeQuickRedirect = AESUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{key, content}, null, changeQuickRedirect, true,
                "627f5d2bbfc14e7e1c262c845b650ae9", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{key, content}, null,
                    changeQuickRedirect, true, "627f5d2bbfc14e7e1c262c845b650ae9");
        }
        // Uses the same cached key as encrypt; a different password usually fails in doFinal on
        // padding, and that failure is caught by the public decrypt.
        SecretKeySpec secretKeySpec = new SecretKeySpec(getCachedKey(key), AES);
        Cipher cipher = Cipher.getInstance(CBC_PKCS5_PADDING);
        IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);
        return cipher.doFinal(content);
    }

    private static class CryptoProvider extends Provider {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Creates a Provider and puts parameters
         */
        public CryptoProvider() {
            super("Crypto", 1.0,
                    "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
            put("SecureRandom.SHA1PRNG",
                    "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
            put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
        }
    }
}
