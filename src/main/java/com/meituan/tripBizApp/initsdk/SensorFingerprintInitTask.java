package com.meituan.tripBizApp.initsdk;

import android.app.Application;

/**
 * Starts the collection of sensor and device data for the risk fingerprint.
 */
public class SensorFingerprintInitTask extends InitTask {

    public SensorFingerprintInitTask(Application application) {
        super(application);
    }

    @Override
    public void init() {
    }
}
