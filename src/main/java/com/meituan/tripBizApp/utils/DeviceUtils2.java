/*
 * Produces a device identifier: the telephony device id when READ_PHONE_STATE is granted and the
 * id is non-empty, otherwise a 15-character uppercase hex string cut from an MD5 digest. Any
 * throwable along the way yields the fixed string "DeviceId0".
 */
package com.meituan.tripBizApp.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getDeviceId(Context context) {
        String telephonyId;
        String macAddress;
        Object[] params = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "67e6d6001d7c7607e85cf701709f8f79", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(params, null, redirect, true, "67e6d6001d7c7607e85cf701709f8f79");
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            // Without a telephony service, or when checkSelfPermission for READ_PHONE_STATE is not 0, the hash
            // fallback is used.
            if (telephonyManager == null || ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != 0) {
                telephonyId = null;
            } else {
                telephonyId = telephonyManager.getDeviceId();
            }
            if (!TextUtils.isEmpty(telephonyId)) {
                // A whitespace-only id counts as non-empty for TextUtils.isEmpty, so it is trimmed
                // and returned as an empty string.
                return telephonyId.trim();
            }
            // Fallback: MD5 of build properties, android id and MAC address, cut to 15 hex chars
            String buildInfo = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
            // A null android id or MAC address is concatenated as the text "null", so the digest
            // input is still built.
            String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
            if (wifiManager != null) {
                try {
                    macAddress = wifiManager.getConnectionInfo().getMacAddress();
                } catch (Exception e) {
                    e.printStackTrace();
                    macAddress = null;
                }
            } else {
                macAddress = null;
            }
            // Both ends concatenate a null String, which Java renders as "null", so with buildInfo
            // "35..." rawId starts "null35".
            String rawId = ((String) null) + buildInfo + androidId + macAddress + ((String) null);
            MessageDigest messageDigest = null;
            try {
                messageDigest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            // If getInstance failed, messageDigest is still null here and the resulting
            // NullPointerException is caught by the outer handler, which returns "DeviceId0".
            messageDigest.update(rawId.getBytes(), 0, rawId.length());
            byte[] digest = messageDigest.digest();
            String hex = "";
            for (byte b : digest) {
                // Masking turns the signed byte into 0..255 and values up to 15 get a leading
                // zero, so each byte gives two hex digits: byte -1 gives "ff", byte 10 gives "0a".
                int i = b & 255;
                if (i <= 15) {
                    hex = hex + "0";
                }
                hex = hex + Integer.toHexString(i);
            }
            String upperCase = hex.toUpperCase();
            // An MD5 digest is 16 bytes, i.e. 32 hex digits, so this keeps the first 15.
            if (upperCase.length() > 15) {
                upperCase = upperCase.substring(0, 15);
            }
            return upperCase.trim();
        } catch (Throwable th) {
            th.printStackTrace();
            return "DeviceId0";
        }
    }
}
