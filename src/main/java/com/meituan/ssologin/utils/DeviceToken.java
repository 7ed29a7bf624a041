/*
 * Derives a per-device token from the device id joined with a caller key, and encrypts or decrypts
 * strings with MTGuard AES, using Base64 without line wrapping as the text form. Output from
 * encrypt is the input that decrypt expects. Both methods return an empty string on empty input or
 * on any exception.
 */
package com.meituan.ssologin.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.ssologin.entity.AppInfo;

public class DeviceToken {
    private String key = "";
    private String token = "";

    public DeviceToken(String key) {
        this.key = key;
        // DeviceUiUtils.sha256Hex hashes the concatenation. If it yields an empty result, the
        // unhashed concatenation becomes the token.
        String hashed = DeviceUiUtils.sha256Hex(AppInfo.getInstance().getDeviceId() + key);
        if (!TextUtils.isEmpty(hashed)) {
            this.token = hashed;
        } else {
            // 摘要为空时使用设备id原文
            this.token = AppInfo.getInstance().getDeviceId() + key;
        }
    }

    public DeviceToken() {
        this("");
    }

    public String encrypt(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }

        try {
            String strKey = "aesKey";
            // getBytes here and new String in decrypt both use the platform default charset, so a
            // round trip relies on the same charset at both ends.
            byte[] plain = value.getBytes();
            byte[] key = strKey.getBytes();
            // 根据原始数据、key，算出最终加密后的内容
            plain = MTGuard.encryptAES(plain, key, "AES");
            String endCipherHex = Base64.encodeToString(plain, Base64.NO_WRAP); // 加密后的数据
            return endCipherHex;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    // 解密
    public String decrypt(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            String strKey = "aesKey";
            byte[] key = strKey.getBytes();
            byte[] decodeBuffer = Base64.decode(value, Base64.NO_WRAP); // 待解密数据
            // 根据加密后的密文、key，算出原始没有base64的内容（解密后的内容）
            byte[] plainBuffer = MTGuard.decryptAES(decodeBuffer, key, "AES");
            String plainData = new String(plainBuffer); // 解密后的数据
            return plainData;

       } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
