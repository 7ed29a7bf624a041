/*
 * Supplies a compass heading in degrees, computed from the accelerometer and magnetometer, and can
 * stamp it into a Location's extras. One shared instance owns an OrientationSensor. startUpdates
 * and stopUpdates pass to the base class's acquire and release, but only while enabled. The
 * onStart and onStop overrides register and unregister the sensor listener, and the listening flag
 * makes a repeated call do nothing. The listener only keeps the latest raw readings; each
 * getCurrentHeading call turns them into an azimuth on demand rather than on every sensor event.
 */
package com.meituan.mars.android.libmain.provider;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;

import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.mars.android.libmain.utils.RefCounter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 罗盘
 */
public class HeadingSetting extends RefCounter {
    /**
     * Robust redirect hook: in each method below, when PatchProxy.isSupport reports a replacement,
     * the call goes to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static HeadingSetting instance;
    private Location lastLocation;
    /**
     * True between onStart and onStop; it makes a repeated call to either return early, so this
     * class registers the listener at most once at a time.
     */
    private boolean listening;
    private OrientationSensor orientationSensor;

    /**
     * Gate for startUpdates and stopUpdates, false until setEnabled(true); keep it unchanged
     * between a start and its stop, since a disabled stopUpdates skips release.
     */
    private boolean enabled;

    public HeadingSetting() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "428ecf62ab2522ad10158a4e110d4235", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "428ecf62ab2522ad10158a4e110d4235");
            return;
        }
        lastLocation = null;
        listening = false;
        enabled = false;
        // The sensor wrapper takes its context from LocationDataStore when the single instance is
        // first built; no listener is registered yet.
        orientationSensor = new OrientationSensor(LocationDataStore.getContext());
    }

    /**
     * Lazily creates the shared instance under the class lock, so concurrent first calls still
     * produce one object.
     */
    public static synchronized HeadingSetting getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "494a62a7cfc591f3232790149e8656fd", 4611686018427387904L)) {
            return (HeadingSetting) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "494a62a7cfc591f3232790149e8656fd");
        }
        if (instance == null) {
            instance = new HeadingSetting();
        }
        return instance;
    }

    public void setEnabled(boolean isEnable) {
        this.enabled = isEnable;

    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "47ff6733247841c869c1aaa6ddcd7a4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "47ff6733247841c869c1aaa6ddcd7a4a");
            return;
        }
        if (!listening) {
            return;
        }
        listening = false;
        orientationSensor.unregister();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1ebb41f443a38b611aeaed1a58c99b89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1ebb41f443a38b611aeaed1a58c99b89");
            return;
        }
        if (listening) {
            return;
        }
        listening = true;
        orientationSensor.register();
    }

    /**
     * Writes the current heading in degrees under the extras key "heading"; a null location is
     * ignored, and existing extras keep their other keys.
     */
    public void addHeadingToLocation(final Location location) {
        if (PatchProxy.isSupport(new Object[]{location}, this, patchRedirect, false, "cdc370ff122f6ccb5e92b569d07b8a3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{location}, this, patchRedirect, false, "cdc370ff122f6ccb5e92b569d07b8a3c");
            return;
        }
        if (location == null) {
            return;
        }
        Bundle b = location.getExtras();
        if (b == null) {
            // setExtras stores a copy, so the heading goes into the bundle read back from it.
            location.setExtras(new Bundle());
            b = location.getExtras();
        }
        // getCurrentHeading takes this object's lock and computes the azimuth at call time, so the
        // stamped value reflects the newest sensor readings.
        b.putFloat("heading", getCurrentHeading());
    }

    public synchronized void startUpdates() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3d8f585f132d6d46f87ffa211b53cc09", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3d8f585f132d6d46f87ffa211b53cc09");
            return;
        }
        if (!enabled) {
            return;
        }
        // Counting is left to the base class; this only forwards when enabled, so a call made
        // while disabled is not counted.
        super.acquire();
    }

    public synchronized float getCurrentHeading() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b9b129832b7fb922711ef4b07268cbda", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b9b129832b7fb922711ef4b07268cbda");
        }
        final float heading = orientationSensor.getAzimuth();
        LogUtils.d("HeadingProvider getCurrentHeading" + heading);
        return heading;
    }

    public synchronized void stopUpdates() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a2dc4401d33fd6f1d3ac24626bc398d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a2dc4401d33fd6f1d3ac24626bc398d5");
            return;
        }
        if (!enabled) {
            return;
        }
        // Mirrors startUpdates: a disabled instance skips release, so each acquire needs a
        // stopUpdates made while still enabled.
        super.release();
    }

    /**
     * Wraps the accelerometer and magnetometer: one listener stores their latest raw values, and
     * getAzimuth combines them into a rotation matrix and orientation angles when asked.
     */
    private static class OrientationSensor {
        public static ChangeQuickRedirect patchRedirect;
        private SensorManager sensorManager;
        private Sensor accelSensor;
        private Sensor magnetSensor;
        private float[] accelValues;
        private float[] magneticValues;
        private float[] rotationMatrix;
        private float[] orientationAngles;
        /**
         * Makes register and unregister no-ops when already in the requested state.
         */
        private boolean registered;
        private SensorEventListener sensorListener;


        public OrientationSensor(Context context) {

            if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "68c8d05de3e736ea1e8e99acdc106ed1", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "68c8d05de3e736ea1e8e99acdc106ed1");
                return;
            }
            rotationMatrix = new float[16];
            orientationAngles = new float[3];
            registered = false;
            sensorListener = new SensorEventListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onSensorChanged(SensorEvent event) {
                    if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, "06b5b75332ce6884b177c98d0515ca52", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, "06b5b75332ce6884b177c98d0515ca52");
                        return;
                    }
                    if (event == null) {
                        return;
                    }
                    if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                        // Values are cloned because the framework may reuse the SensorEvent and
                        // its array after this callback returns.
                        accelValues = event.values.clone();
                    } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                        magneticValues = event.values.clone();
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }
            };

            // getDefaultSensor returns null on a device without that sensor; register then refuses
            // to start.
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            accelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magnetSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }

        public boolean register() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b87a31b0a78af582613be0b65034b4c7", 4611686018427387904L)) {
                return (boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b87a31b0a78af582613be0b65034b4c7");
            }
            if (registered) {
                return true;
            }
            // Both sensors are needed for a rotation matrix; if either is missing nothing is
            // registered, registered stays false and false is returned.
            if (accelSensor == null) {
                return false;
            }

            if (magnetSensor == null) {
                return false;
            }
            // sampling period in microseconds
            if (accelSensor != null) {
                // 20000 microseconds is a 20 ms period, about 50 samples per second, for each
                // sensor; the same listener serves both.
                sensorManager.registerListener(sensorListener, accelSensor, 20000);
            }

            if (magnetSensor != null) {
                sensorManager.registerListener(sensorListener, magnetSensor, 20000);
            }

            registered = true;
            return true;
        }

        public void unregister() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d53454792687d2b3413e2747fd962814", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d53454792687d2b3413e2747fd962814");
                return;
            }
            if (!registered) {
                return;
            }
            // Removes the shared listener from every sensor it was registered for.
            sensorManager.unregisterListener(sensorListener);
            registered = false;
        }

        /**
         * Returns false, leaving orientationAngles unchanged, until both sensors have reported at
         * least once, or when the readings yield no rotation matrix.
         */
        private boolean computeOrientation() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "072d41f6b8c635d67fc2e4bc8667374d", 4611686018427387904L)) {
                return (boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "072d41f6b8c635d67fc2e4bc8667374d");
            }
            if (accelValues == null) {
                return false;
            }
            if (magneticValues == null) {
                return false;
            }
            // getRotationMatrix fails when the gravity reading is too weak, as in free fall; the
            // 16-element array receives a 4x4 matrix, a size getOrientation also accepts.
            if (!SensorManager.getRotationMatrix(rotationMatrix, null, accelValues, magneticValues)) {
                return false;
            }
            // Fills azimuth, pitch and roll in radians; index 0 is the azimuth, the angle from
            // magnetic north.
            SensorManager.getOrientation(rotationMatrix, orientationAngles);

            return true;
        }

        public float getAzimuth() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2db326ce4ee67ea8bbce6e9382d2369c", 4611686018427387904L)) {
                return (float) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2db326ce4ee67ea8bbce6e9382d2369c");
            }
            // The success flag is ignored: on failure the previous angles stand, so the result is
            // the last good azimuth, or 0 because the array starts zeroed.
            computeOrientation();
            return (orientationAngles == null)
                    ? 0.0f
                    : radiansToDegrees(orientationAngles[0]); // from -180 to 180.
        }
    }


    /**
     * Converts radians to degrees; for example π/2, about 1.5708, becomes 90.0, and -π becomes
     * -180.0.
     */
    public static float radiansToDegrees(float value) {
        if (PatchProxy.isSupport(new Object[]{value}, null, patchRedirect, true, "c1dbef0b256766bc3f9ae7f95312590c", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[]{value}, null, patchRedirect, true, "c1dbef0b256766bc3f9ae7f95312590c");
        }
        return (float) (value * 180.0f / Math.PI);
    }

    @Override
    public String getTag() {
        // Name this instance reports through the base class's getTag.
        return "HeadingProvider ";
    }
}
