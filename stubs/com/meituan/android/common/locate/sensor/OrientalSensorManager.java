// Stand-in for the location SDK's sensor manager (a device part): it hands each registered
// listener the device's accelerometer and magnetic field, the readings an orientation is made
// from, through the system SensorManager; a device without them gives nothing.
package com.meituan.android.common.locate.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Registers the location SDK's sensor listeners with the device.
 */
public class OrientalSensorManager {
    private static OrientalSensorManager instance;

    private final SensorManager sensorManager;

    private OrientalSensorManager(Context context) {
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public static synchronized OrientalSensorManager getInstance(Context context) {
        if (instance == null) {
            instance = new OrientalSensorManager(context);
        }
        return instance;
    }

    public void registerSensorEventListener(MtSensorEventListener listener) {
        if (sensorManager == null) {
            return;
        }
        int delayUs = listener.getSamplingPeriodMs() > 0 ? (int) (listener.getSamplingPeriodMs() * 1000) : SensorManager.SENSOR_DELAY_NORMAL;
        for (int type : new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD}) {
            Sensor sensor = sensorManager.getDefaultSensor(type);
            if (sensor != null) {
                sensorManager.registerListener(listener, sensor, delayUs);
            }
        }
    }

    public void unregisterSensorEventListener(MtSensorEventListener listener) {
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);
        }
    }

    /** A sensor listener with the readings it wants (a state of sensor kinds) and how often (ms, 0 = default). */
    public interface MtSensorEventListener extends SensorEventListener {
        int getState();

        long getSamplingPeriodMs();
    }
}
