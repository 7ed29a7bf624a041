/*
 * Touches two singletons with the Application. It then gives SensorActivityCallbacks the system
 * SensorManager and an anonymous listener, and registers those callbacks for the app's activity
 * lifecycle. In these files, the listener is the only code that writes to
 * AccelerometerInfoCache.accelerometerInfos.
 */
package com.meituan.tripBizApp.initsdk;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.meituan.android.common.fingerprint.info.AccelerometerInfo;
import com.meituan.android.common.mtguard.collect.SensorCollector;
import com.meituan.tripBiz.library.fingerprint.AccelerometerInfoCache;
import com.meituan.tripBiz.library.fingerprint.FingerprintManagerProvider;
import com.meituan.tripBiz.library.fingerprint.SensorActivityCallbacks;

/**
 * Starts the collection of sensor and device data for the risk fingerprint: the fingerprint
 * manager, and accelerometer readings (into AccelerometerInfoCache) while a screen is in front.
 */
public class SensorFingerprintInitTask extends InitTask {

    public SensorFingerprintInitTask(Application application) {
        super(application);
    }

    @Override
    public void init() {
        // Both results here are dropped, so these two calls matter only for what they do inside
        // the two SDKs.
        SensorCollector.getInstance(application);
        FingerprintManagerProvider.getFingerprintManager(application);
        SensorManager sensorManager = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
        application.registerActivityLifecycleCallbacks(new SensorActivityCallbacks(sensorManager,
                new SensorEventListener() {
                    @Override
                    public void onSensorChanged(SensorEvent event) {
                        // Each event adds one reading built from values[0], values[1] and
                        // values[2], which for an accelerometer are the x, y and z axes in m/s².
                        // Nothing in this class removes entries from the list.
                        AccelerometerInfoCache.accelerometerInfos.add(
                                new AccelerometerInfo(event.values[0], event.values[1], event.values[2]));
                    }

                    @Override
                    public void onAccuracyChanged(Sensor sensor, int accuracy) {
                    }
                }));
    }
}
