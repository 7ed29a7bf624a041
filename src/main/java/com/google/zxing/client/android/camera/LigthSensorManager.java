/*
 * Watches the default ambient-light sensor and asks a listener to switch on the light when the
 * scene is dark. initLigthSensor returns at once when Config.autoLigthSensor is off or the device
 * has no light sensor. Otherwise it registers a one-shot listener that compares each reading
 * (values[0], in lux) with the shared static threshold. The listener unregisters itself on the
 * first reading at or below the threshold, calling openLigth, or after more than 20 brighter
 * readings.
 */
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.google.zxing.client.android.Config;

import java.lang.ref.WeakReference;

public final class LigthSensorManager {


    /**
     * Threshold in lux, shared by every listener. Only readings strictly above it count as bright,
     * so a reading of exactly 10.0 turns the light on. setAutoLightStrength also affects listeners
     * that are already registered.
     */
    private static float sAutoLightStrength = 10.0f;

    public static void setAutoLightStrength(float strength) {
        sAutoLightStrength = strength;
    }

    public static void initLigthSensor(Context context, LigthListener ligthListener) {
        if (!Config.autoLigthSensor) {
            return;
        }
        SensorManager sm = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));

        Sensor ligthSensor = sm.getDefaultSensor(Sensor.TYPE_LIGHT);

        if (ligthSensor != null) {
            sm.registerListener(new LigthSensorListener(sm, ligthListener), ligthSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private static class LigthSensorListener implements SensorEventListener {

        /**
         * Held weakly so the registered sensor listener does not keep the caller's listener
         * reachable.
         */
        private WeakReference<LigthListener> ligthListenerWeakReference;

        SensorManager sm;

        /**
         * Counts bright readings. The 21st bright reading unregisters the listener without any
         * callback.
         */
        private int count;

        private LigthSensorListener(SensorManager sm, LigthListener ligthListener) {
            ligthListenerWeakReference = new WeakReference<>(ligthListener);
            this.sm = sm;
        }

        @Override
        public void onSensorChanged(SensorEvent event) {

            if (Float.compare(event.values[0], sAutoLightStrength) > 0) {
                if (++count > 20) {
                    sm.unregisterListener(this);
                }
            } else {
                // Unregistering before the callback means one registration turns the light on at
                // most once.
                sm.unregisterListener(this);
                LigthListener listener = ligthListenerWeakReference.get();
                if (listener != null) {
                    listener.openLigth();
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    public interface LigthListener {
        void openLigth();
    }
}
