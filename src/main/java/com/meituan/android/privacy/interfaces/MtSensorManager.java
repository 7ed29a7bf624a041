/*
 * Declares sensor access with the same parameter lists as android.hardware.SensorManager and keeps
 * no state of its own. A caller looks up a Sensor by type, registers a SensorEventListener for it
 * at a sampling period given in microseconds, and later unregisters that listener.
 */
package com.meituan.android.privacy.interfaces;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.os.Handler;

import java.util.List;

@RequiresPermission("NotImplement")
public interface MtSensorManager {
    boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs);

    boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs, int maxReportLatencyUs);

    boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs, Handler handler);

    boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs, int maxReportLatencyUs, Handler handler);

    void unregisterListener(SensorEventListener listener);

    void unregisterListener(SensorEventListener listener, Sensor sensor);

    Sensor getDefaultSensor(int type);

    /**
     * wakeUp chooses between the wake-up and non-wake-up variants of the same sensor type.
     */
    Sensor getDefaultSensor(int type, boolean wakeUp);

    List<Sensor> getSensorList(int type);
}
