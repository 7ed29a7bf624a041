/*
 * Turns a secret into an AES key, then encrypts UTF-8 text with AES/ECB/PKCS5Padding into one-line
 * Base64 and decrypts such text back. encrypt and decrypt must be given the same key bytes.
 */
package com.sankuai.xm.log.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the SDK's log records: a key is derived from a secret, a record is encrypted into
 * Base64 text and read back. A failure gives "", as the log writer treats an empty record.
 */
public class CryptoUtils {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /** The first bits/8 bytes of the secret's SHA-256 digest. */
    public static byte[] generateKey(byte[] secret, int bits) {
        try {
            // A bits value of 128 keeps 16 of the digest's 32 bytes, an AES-128 key; if SHA-256 is
            // missing, the result is null.
            return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(secret), bits / 8);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    public static String encrypt(byte[] key, String text) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            // NO_WRAP leaves out line breaks, so a record stays on one line.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            return "";
        }
    }

    public static String decrypt(byte[] key, String text) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            // A key of the wrong length, bad padding, or Base64 that won't decode
            // (IllegalArgumentException) all end as "".
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }
}
