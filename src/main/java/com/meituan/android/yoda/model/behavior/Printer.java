/*
 * Keeps at most one accelerometer listener registered on the application's SensorManager and sends
 * each sample to DataKeeper as an entry. startLoopPrint takes the application from
 * ActivityLifecycleHookTool, so hook must have run first. stopLoopPrint removes the listener, and
 * handleScreenInfo formats the display metrics.
 */
package com.meituan.android.yoda.model.behavior;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.DisplayMetrics;

import com.meituan.android.yoda.model.behavior.collection.DataKeeper;
import com.meituan.android.yoda.model.behavior.tool.ActivityLifecycleHookTool;

/**
 * Samples the device's motion into the recording while a page is bound, and describes the
 * screen.
 */
public final class Printer {

    /**
     * Non-null once startLoopPrint has set up a listener, and null again after stopLoopPrint.
     */
    private static SensorEventListener sListener;

    private Printer() {
    }

    static synchronized void startLoopPrint() {
        Application application = ActivityLifecycleHookTool.getApplication();
        // A second start while already listening does nothing. No samples are taken before an
        // activity has been hooked, or on a device without an accelerometer.
        if (sListener != null || application == null) {
            return;
        }
        SensorManager manager = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            return;
        }
        sListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                DataKeeper.getSingleInstance().recordAcceleratorEvent(event.values[0], event.values[1], event.values[2]);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        manager.registerListener(sListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public static synchronized void stopLoopPrint() {
        Application application = ActivityLifecycleHookTool.getApplication();
        if (sListener != null && application != null) {
            ((SensorManager) application.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(sListener);
        }
        // Cleared even when the application is gone, so that a later start can register again.
        sListener = null;
    }

    /**
     * The screen's width and height in pixels and its density.
     */
    public static String handleScreenInfo(Application application) {
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        // A screen of 1080 by 1920 pixels at density 3.0 gives [1080,1920,3.0].
        return "[" + metrics.widthPixels + "," + metrics.heightPixels + "," + metrics.density + "]";
    }
}
