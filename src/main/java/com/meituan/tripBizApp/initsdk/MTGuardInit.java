/*
 * Makes one call during the init sequence: it gets UUIDCollector with the Application, then calls
 * start() on it. The task keeps no reference to the collector.
 */
package com.meituan.tripBizApp.initsdk;

import android.app.Application;

import com.meituan.android.common.mtguard.collect.UUIDCollector;

/**
 * Starts the security guard SDK's UUID collector, which keeps the device's UUID and tells the
 * guard's native bridge when it changes (the sensor collector starts in SensorFingerprintInitTask).
 */
public class MTGuardInit extends InitTask {

    public MTGuardInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
        UUIDCollector.getInstance(application).start();
    }
}
