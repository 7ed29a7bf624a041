/*
 * Gives two unrelated seals. encrypt(String) hands the text to TraceEncryption with a key read
 * from the application on every call. encrypt(Map) returns a lowercase hex SHA-256 of the map's
 * entries, not a ciphertext.
 */
package com.meituan.android.yoda.model.behavior.tool;

import com.meituan.android.yoda.xxtea.TraceEncryption;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Seals the behaviour data: texts are XXTEA-encrypted under the app's package name, and a map's
 * sign is the SHA-256 of its sorted key=value pairs.
 */
public final class EncryptTool {

    private EncryptTool() {
    }

    public static String encrypt(String text) {
        String key = ActivityLifecycleHookTool.getApplication() == null ? ""
                : ActivityLifecycleHookTool.getApplication().getPackageName();
        return TraceEncryption.encrypt(text, key);
    }

    public static String encrypt(Map<String, String> map) {
        StringBuilder builder = new StringBuilder();
        // The TreeMap sorts the keys, so insertion order does not matter: {b=2, a=1} becomes
        // "a=1&b=2&", trailing ampersand included. A null value is written as "null", and a null
        // key throws.
        for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            builder.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(builder.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking turns each byte into two hex digits, so -1 gives "ff" and the result is
                // always 64 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this branch is not expected and is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
