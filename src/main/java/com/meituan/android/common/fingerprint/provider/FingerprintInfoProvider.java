/*
 * The app implements this. FingerprintManager calls the getters it needs each time it builds a
 * fingerprint, and whatever a getter throws becomes that item's failure reason.
 */
package com.meituan.android.common.fingerprint.provider;

import com.meituan.android.common.fingerprint.info.AccelerometerInfo;
import com.meituan.android.common.fingerprint.info.LocationInfo;

import java.util.List;

/**
 * What the app knows and hands to the fingerprint: its ids, keys, clock and sensor readings.
 */
public interface FingerprintInfoProvider {

    String business();

    String source();

    String key();

    String dpid();

    String getMagicNumber();

    String getUUID();

    String getChannel();

    /**
     * Read into serverTime, next to the device's own clock in localTime.
     */
    long serverCurrentTimeMillions();

    String getPushToken();

    List<AccelerometerInfo> getAccelerometerInfoList();

    LocationInfo getCachedLocation();
}
