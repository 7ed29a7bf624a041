package com.meituan.tripBizApp.initsdk;

import android.app.Application;

import com.meituan.android.common.mtguard.collect.SensorCollector;

/**
 * Starts the collection of sensor and device data for the risk fingerprint.
 */
public class SensorFingerprintInitTask extends InitTask {

    public SensorFingerprintInitTask(Application application) {
        super(application);
    }

    @Override
    public void init() {
        SensorCollector.getInstance(application);
    }
}
