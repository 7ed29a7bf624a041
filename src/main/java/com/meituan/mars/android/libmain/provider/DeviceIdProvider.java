/*
 * Picks an id string for requests: the IMEI of a given SIM slot when READ_PHONE_STATE is granted,
 * otherwise the secure Android id setting.
 */
package com.meituan.mars.android.libmain.provider;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.meituan.mars.android.libmain.utils.LocationUtils;
import com.meituan.mars.android.libmain.utils.LogUtils;

/**
 * The device's id for the SDK's requests: the SIM slot's IMEI where the app may read it, else the
 * Android id.
 */
public class DeviceIdProvider {
    private final Context context;

    public DeviceIdProvider(Context context) {
        this.context = context;
    }

    /**
     * The Android id is the fallback in every other case: a missing permission, no telephony
     * service, a null IMEI, or an exception, which is logged first. The slot number goes to
     * TelephonyManager.getImei unchanged.
     */
    public String getDeviceId(int slot) {
        if (LocationUtils.checkPermissions(context, new String[]{"android.permission.READ_PHONE_STATE"})) {
            try {
                TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String imei = telephony == null ? null : telephony.getImei(slot);
                if (imei != null) {
                    return imei;
                }
            } catch (Exception e) {
                LogUtils.log(DeviceIdProvider.class, e);
            }
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
