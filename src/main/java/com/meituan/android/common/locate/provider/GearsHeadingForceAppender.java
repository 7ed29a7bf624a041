/*
 * Keeps the latest accelerometer and magnetic-field readings delivered through an
 * OrientalSensorManager listener, and turns them on demand into a compass azimuth in degrees that
 * can be written into a Location's extras. One shared instance is used. start and stop only adjust
 * the usage count inherited from UsedCountManager, while onStart and onStop register and
 * unregister the listener. getCurrentHeading and getCurrentAzimuthList both recompute the
 * orientation from the stored readings through calculateMatrix. Most methods first ask PatchProxy
 * whether a redirect is installed and, if so, return its result instead of running their body.
 */
package com.meituan.android.common.locate.provider;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;

import com.meituan.android.common.locate.sensor.OrientalSensorManager;
import com.meituan.android.common.locate.util.UsedCountManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GearsHeadingForceAppender extends UsedCountManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by the synchronized getInstance, so all callers share one set of sensor
     * readings and one listener.
     */
    private static GearsHeadingForceAppender INSTANCE;
    private static final String TAG = "GearsHeadingForceAppender ";
    private static final String BUNDLE_KEY_HEADING = "heading";
    private Location latestStartLocation;
    private boolean isStarted;
    /**
     * Sixteen elements, a 4x4 matrix that getRotationMatrix fills and getOrientation reads; the
     * same array is reused on every calculation.
     */
    private float[] rotationMatrix;
    /**
     * Azimuth, pitch and roll in radians, written by getOrientation; it starts as zeros, so the
     * heading reads 0 until the first successful calculation.
     */
    private float[] orientationVals;
    /**
     * Latest raw readings, null until the listener gets an event of that sensor type;
     * calculateMatrix does nothing while either one is null.
     */
    private float[] accelVals;
    private float[] magVals;

    private OrientalSensorManager.MtSensorEventListener mMtSensorEventListener;

    public static synchronized GearsHeadingForceAppender getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "eef8d4f5fb1b28b569cf190825ce25e4", 4611686018427387904L)) {
            return (GearsHeadingForceAppender) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "eef8d4f5fb1b28b569cf190825ce25e4");
        } else {
            // The check and the creation both run under the method's class-level lock, so
            // concurrent first calls still produce a single instance.
            if (INSTANCE == null) {
                INSTANCE = new GearsHeadingForceAppender();
            }
            return INSTANCE;
        }
    }

    public GearsHeadingForceAppender() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "efaf64560b8ac2355078a450049eafe7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "efaf64560b8ac2355078a450049eafe7");
            return;
        }
        latestStartLocation = null;
        isStarted = false;
        rotationMatrix = new float[16];
        orientationVals = new float[3];
        mMtSensorEventListener = new OrientalSensorManager.MtSensorEventListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getState() {
                return 17;
            }

            @Override
            public long getSamplingPeriodMs() {
                return 0L;
            }

            @Override
            public void onSensorChanged(SensorEvent event) {
                if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "ba2bd4066316981b9b6a859f1bf147bc", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "ba2bd4066316981b9b6a859f1bf147bc");
                } else {
                    if (event == null) {
                        return;
                    }
                    // Events from other sensor types are ignored, and each reading replaces the
                    // previous one of the same type.
                    if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                        // A copy is stored so that later changes to the event's own array cannot
                        // alter the kept reading.
                        accelVals = (float[]) event.values.clone();
                    } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                        magVals = (float[]) event.values.clone();
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {}
        };
    }

    /**
     * @description 创建/更新heading bundle
     */
    public void appendHeadingInfo(Location location) {
        if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, false, "ffdf53019f62b1328c1a25743536ea85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, false, "ffdf53019f62b1328c1a25743536ea85");
        } else {
            // A null location is ignored without error.
            if (location == null) {
                return;
            }
            // When the location has no extras, a new bundle is attached before the heading is
            // written into it.
            Bundle bundle = location.getExtras();
            if (bundle == null) {
                bundle = new Bundle();
                location.setExtras(bundle);
            }
            // The stored value is the azimuth in degrees, roughly -180 to 180, not a 0–360
            // bearing; convertHeading2Bearing maps it to that range.
            bundle.putFloat(BUNDLE_KEY_HEADING, getCurrentHeading());
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a11b1b0b09e016ef51a0b4c316af7483", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a11b1b0b09e016ef51a0b4c316af7483");
        } else {
            // Readings only arrive while the listener is registered with the shared
            // OrientalSensorManager, which is obtained with the context from ContextProvider.
            OrientalSensorManager.getInstance(ContextProvider.getContext()).registerSensorEventListener(mMtSensorEventListener);
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3d462a6d6d2c40725791a5781bed6039", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3d462a6d6d2c40725791a5781bed6039");
        } else {
            OrientalSensorManager.getInstance(ContextProvider.getContext()).unregisterSensorEventListener(mMtSensorEventListener);
        }
    }

    public synchronized void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e025fe83da73d649c5840500b9ad915e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e025fe83da73d649c5840500b9ad915e");
        } else {
            // Only raises the usage count; the listener itself is registered in onStart, which
            // this class overrides from UsedCountManager.
            super.increase();
        }
    }

    public synchronized float getCurrentHeading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "477868437e05beecb4e7889d8ca19658", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "477868437e05beecb4e7889d8ca19658")).floatValue();
        }
        // The result of calculateMatrix is not checked: on failure orientationVals keeps its last
        // computed values, so the heading is stale rather than an error.
        calculateMatrix();
        if (orientationVals == null) {
            return 0;
        }
        // Element 0 is the azimuth; for example, -π/2 radians is returned as -90 degrees.
        return toAngle(orientationVals[0]);
    }

    public synchronized float[] getCurrentAzimuthList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8f20f3f2128ef7a7dffdf0d8a7c663ff", 4611686018427387904L)) {
            return (float[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8f20f3f2128ef7a7dffdf0d8a7c663ff");
        }
        // The internal array itself is returned, and later calls overwrite its contents, so
        // callers must copy it if they need to keep the values.
        return getAzimuthList();

    }

    public synchronized void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "818c8bd87e3d0679ce3fae399b9e5c2a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "818c8bd87e3d0679ce3fae399b9e5c2a");
        } else {
            super.decrease();
        }
    }

    /**
     * 使用传感器获去方位角
     */
    private boolean calculateMatrix() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "342e1bf75048ba5246b6ef1ed58f8948", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "342e1bf75048ba5246b6ef1ed58f8948")).booleanValue();
        } else {
            // Both readings are required before a rotation can be computed; if either is missing,
            // the method returns false and leaves orientationVals untouched.
            if (accelVals == null) {
                return false;
            }
            if (magVals == null) {
                return false;
            }
            // The inclination matrix is passed as null because only the rotation is needed; a
            // false result means no rotation could be derived from these readings.
            boolean success = SensorManager.getRotationMatrix(rotationMatrix, null, accelVals, magVals);
            if (!success) {
                return false;
            }
            // Fills azimuth, pitch and roll; the azimuth lies between -π and π.
            SensorManager.getOrientation(rotationMatrix, orientationVals);
            return true;
        }
    }

    private float[] getAzimuthList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0e9836c88f31314dbc213bbdfa59d238", 4611686018427387904L)) {
            return (float[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0e9836c88f31314dbc213bbdfa59d238");
        }
        calculateMatrix();
        return orientationVals;
    }

    /**
     * 把heading转为bearing(北为0，顺时针0-360)，单纯判断负数即可
     */
    public static float convertHeading2Bearing(float heading) {
        // A single addition is enough for inputs from -180 to 180: -90 becomes 270 and 45 stays
        // 45.
        return (heading < 0) ? (heading + 360) : heading;
    }

    public static float toAngle(float rad) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(rad)}, null, changeQuickRedirect, true, "b4295054a5b48e00fd0ae600df64c601", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{Float.valueOf(rad)}, null, changeQuickRedirect, true, "b4295054a5b48e00fd0ae600df64c601")).floatValue();
        } else {
            // For example, π/2 becomes 90.
            return (float) (rad * 180.0f / Math.PI);
        }
    }

    public static float toRadians(float deg) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(deg)}, null, changeQuickRedirect, true, "b3be35042cbad1b26ca8c418f668df14", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{Float.valueOf(deg)}, null, changeQuickRedirect, true, "b3be35042cbad1b26ca8c418f668df14")).floatValue();
        } else {
            // For example, 180 becomes π.
            return (float) (deg * Math.PI / 180.0f);
        }
    }

    @Override
    public String getName() {
        // Returns TAG, which includes its trailing space.
        return TAG;
    }
}
