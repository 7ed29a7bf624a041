/*
 * Static wrapper that starts and stops inertial location updates from SensorAPI and reports events
 * to LocationEventDispatcher. start reports the starting fix and registers one reused
 * RequestListener, whose data callback stores the newest InertialLocation. start also launches a
 * DelayedTask on the LocateHandler looper, with a 1000 ms delay, that passes the stored location
 * to the dispatcher. stop reports its condition, unregisters the listener, clears the stored
 * location and stops the task. Every public method returns early, with false, null or 0 where it
 * returns a value, when MegrezInitializer is not ready.
 */
package com.meituan.mars.android.libmain.megrez;

import android.location.Location;

import com.meituan.android.common.locate.megrez.library.RequestConfig;
import com.meituan.android.common.locate.megrez.library.SensorAPI;
import com.meituan.android.common.locate.megrez.library.model.InertialLocation;
import com.meituan.android.common.locate.megrez.library.request.RequestListener;
import com.meituan.mars.android.libmain.utils.DelayedTask;
import com.meituan.mars.android.libmain.utils.LocateHandler;
import com.meituan.mars.android.libmain.utils.LogUtils;

public class MegrezManager {
    /**
     * Newest received fix. updateLocation sets it, stop clears it, and getCurrentLocation and
     * getAltitude read it.
     */
    private static InertialLocation lastLocation = null;

    private static RequestListener listener;
    private static DelayedTask timer;

    public static InertialLocation updateLocation(InertialLocation inertialLocation) {
        lastLocation = inertialLocation;
        return inertialLocation;
    }

    public static synchronized boolean isEnabled() {
        return MegrezInitializer.isReady();
    }

    public static synchronized boolean start(Location location, double direction, int accuracy) {
        if (!isEnabled()) {
            return false;
        }

        LogUtils.d("MegrezManager start");
        // The starting fix reaches the dispatcher before updates are requested.
        LocationEventDispatcher.getInstance().onLocationChanged(location, direction, accuracy);

        RequestConfig config = new RequestConfig(false, 500, new RequestConfig.StartLocation(location, direction, accuracy, 0.0));
        // Created once and kept, so that stop's removeUpdate passes the same instance that
        // requestUpdate registered.
        if (listener == null) {
            listener = new RequestListener() {
                @Override
                public void onDataReceive(InertialLocation location) {
                    // A null delivery is ignored, so the previous fix stays stored.
                    if (location == null) {
                        return;
                    }

                    LogUtils.d("MegrezManager onDataReceive:" + location.getLatitude() + "," + location.getLongtitude());
                    updateLocation(location);
                }

                @Override
                public void onPdrStart() {
                }

                @Override
                public void onInnerErrorHappend(int errCode) {
                    LocationEventDispatcher.getInstance().onStatus(errCode);
                }

                @Override
                public void onPdrStop() {
                }
            };
        }
        // The task below starts whatever this result is; the result is only returned to the
        // caller.
        boolean result = SensorAPI.getInstance().requestUpdate(config, listener);
        LogUtils.d("MegrezManager start" + result);

        if (timer == null) {
            // Built once; its task reads getCurrentLocation and forwards the value as is, which
            // may be null before any data arrives or after stop.
            timer = new DelayedTask(LocateHandler.getInstance().getLooper()).setTask(new Runnable() {
                @Override
                public void run() {
                    LocationEventDispatcher.getInstance().onInertialLocation(getCurrentLocation());
                }
            }).setDelayMillis(1000);
        }

        timer.startImmediately();
        return result;
    }

    /**
     * Returns true whenever enabled, whether or not start ran first.
     */
    public static synchronized boolean stop(String condition) {
        if (!isEnabled()) {
            return false;
        }

        LocationEventDispatcher.getInstance().onWarning(condition);

        SensorAPI.getInstance().removeUpdate(listener);
        // Until new data arrives, getCurrentLocation returns null and getAltitude returns 0.
        lastLocation = null;

        if (timer != null) {
            timer.stop();
        }

        return true;
    }

    public static synchronized InertialLocation getCurrentLocation() {
        if (!isEnabled()) {
            return null;
        }

        LogUtils.d("MegrezManager getCurrentLocation");
        return lastLocation;
    }

    public static void onPassiveLocation(Location location) {
        if (!isEnabled()) {
            return;
        }

        // The location must be non-null, because its coordinates are read for this debug line
        // before it is forwarded.
        LogUtils.d("MegrezManager onPassiveGpsGot:" + location.getLatitude() + "," + location.getLongitude());
        LocationEventDispatcher.getInstance().onLocation(location);
    }

    /**
     * Returns 0 when disabled or when no fix is stored, the same value as a real altitude of 0;
     * otherwise the stored double altitude is narrowed to float.
     */
    public static float getAltitude() {
        if (!isEnabled()) {
            return 0;
        }

        if (lastLocation == null) {
            return 0;
        }

        float altitude = (float) lastLocation.getAltitude();
        LogUtils.d("MegrezManager getAltitude:" + altitude);
        return altitude;
    }

}
