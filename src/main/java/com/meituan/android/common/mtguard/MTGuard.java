/*
 * Two unrelated groups of static helpers with no shared state. encryptAES and decryptAES both
 * derive the key through keyOf, so the same key bytes and algorithm name give the same key either
 * way. encryptAES's output, the 16-byte IV followed by the cipher text, is exactly what decryptAES
 * takes. The remaining methods answer environment questions one call at a time.
 */
package com.meituan.android.common.mtguard;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The security SDK's symmetric encryption of data that the app stores. The given key is
 * stretched to 128 bits with SHA-256; each result carries its random IV in front (AES/CBC).
 */
public final class MTGuard {

    private static final int IV_LENGTH = 16;

    private MTGuard() {
    }

    public static byte[] encryptAES(byte[] plain, byte[] key, String algorithm) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        // A fresh random IV each call, so the same plain text encrypts to different bytes every
        // time.
        new SecureRandom().nextBytes(iv);
        // algorithm is the cipher name joined into a transformation, e.g. "AES" gives
        // "AES/CBC/PKCS5Padding"; an unknown name throws GeneralSecurityException.
        Cipher cipher = Cipher.getInstance(algorithm + "/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keyOf(key, algorithm), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(plain);
        // PKCS5 padding rounds the cipher text up to whole 16-byte blocks, so 20 plain bytes give
        // 16 + 32 = 48 bytes.
        return ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array();
    }

    public static byte[] decryptAES(byte[] data, byte[] key, String algorithm) throws GeneralSecurityException {
        // Input of 16 bytes or fewer holds no cipher text after the IV, so it is rejected before a
        // cipher is made.
        if (data == null || data.length <= IV_LENGTH) {
            throw new GeneralSecurityException("no cipher text");
        }
        Cipher cipher = Cipher.getInstance(algorithm + "/CBC/PKCS5Padding");
        // The IV comes from the first 16 bytes and the rest is decrypted from the same array. A
        // wrong key or damaged data usually fails the padding check with a
        // GeneralSecurityException.
        cipher.init(Cipher.DECRYPT_MODE, keyOf(key, algorithm), new IvParameterSpec(data, 0, IV_LENGTH));
        return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
    }

    private static SecretKeySpec keyOf(byte[] key, String algorithm) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key);
        // Any key length works: SHA-256 gives 32 bytes and the first 16 form a 128-bit key.
        return new SecretKeySpec(Arrays.copyOf(digest, 16), algorithm);
    }

    /*
     * The SDK's checks of the device's environment, which the verification's behaviour data
     * carries. Those that look at plain facts (su binary, emulator build, proxy, debugger) do so;
     * the others need the SDK's native probes, which are not here, and answer as a clean device.
     */

    public static boolean isRoot() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/vendor/bin/"}) {
            if (new java.io.File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmu() {
        // && binds tighter than ||, so the null check guards only the fingerprint test; the
        // hardware names are compared with equals and need no check.
        return android.os.Build.FINGERPRINT != null && android.os.Build.FINGERPRINT.startsWith("generic")
                || "goldfish".equals(android.os.Build.HARDWARE) || "ranchu".equals(android.os.Build.HARDWARE);
    }

    public static boolean isProxy() {
        String host = System.getProperty("http.proxyHost");
        return host != null && !host.isEmpty();
    }

    public static boolean isDebug() {
        return android.os.Debug.isDebuggerConnected();
    }

    public static boolean hasMalware() {
        return false;
    }

    public static boolean isDarkSystem() {
        return false;
    }

    public static boolean isVirtualLocation() {
        return false;
    }

    public static boolean isRemoteCall() {
        return false;
    }

    public static boolean isSigCheckOK() {
        return true;
    }

    public static boolean inSandBox() {
        return false;
    }

    public static boolean isHook() {
        return false;
    }

    public static boolean isCameraHack() {
        return false;
    }

    /**
     * The user identification that requests carry as their "siua" header. The SDK reads it
     * from its native probes, which are not here: null, so nothing identifies the user.
     */
    public static byte[] userIdentification(android.content.Context context) {
        return null;
    }

    /**
     * The same identification without a context: null here too.
     */
    public static byte[] userIdentification() {
        return null;
    }

    /**
     * The url with the SDK's request signature added. The signing is native code, which is not
     * here: no signature, so the url stays as it is.
     */
    public static String requestSignatureForBabel(String method, String url, String userAgent, String encoding,
            String contentType, byte[] body) {
        return url;
    }

    /**
     * The native probes' extra findings: none here.
     */
    public static String getEnvCheckDyn() {
        return "";
    }
}
