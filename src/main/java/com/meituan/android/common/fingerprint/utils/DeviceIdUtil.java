package com.meituan.android.common.fingerprint.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceIdUtil {

    public static String getDeviceId(Context context) {
        // Tries both helper classes at level 2, then level 1, then level 0, before falling back to
        // the public TelephonyManager call.
        String deviceId = ITelephonyUtil.getDeviceIdLevel2(context);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = IPhoneSubInfoUtil.getDeviceIdLevel2(context);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = ITelephonyUtil.getDeviceIdLevel1(context);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = IPhoneSubInfoUtil.getDeviceIdLevel1(context);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = IPhoneSubInfoUtil.getDeviceIdLevel0(context);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = ITelephonyUtil.getDeviceIdLevel0(context);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        // If the service lookup or getDeviceId throws, deviceId keeps the empty or null value from
        // the last helper and is returned as is.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
        } catch (Throwable ignore) {
        }
        return deviceId;
    }

    public static boolean isEmulatorFromDeviceId(Context context) {
        String deviceId = getDeviceId(context);
        return isAllZero(deviceId);
    }

    private static boolean isAllZero(@NonNull String deviceId){
        // An empty or null ID returns false, so a missing ID never counts as an emulator.
        if(TextUtils.isEmpty(deviceId)) {
            return false;
        }
        for (int i = 0; i < deviceId.length(); i++) {
            if (deviceId.charAt(i) != '0') {
                return false;
            }
        }
        return true;
    }
}
