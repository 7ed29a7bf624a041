/*
 * Receives the sensor module's events as LocationEventDispatcher forwards them: fixes with
 * direction and accuracy, inertial fixes, status codes, and warning, message, error and stop
 * notices.
 */
package com.meituan.mars.android.libmain.megrez;

import android.location.Location;

import com.meituan.android.common.locate.megrez.library.model.InertialLocation;

/**
 * Events of the sensor module that LocationEventDispatcher hands to its listeners.
 */
public interface MegrezListener {
    void onLocationChanged(Location location, double direction, int accuracy);

    void onWarning(String condition);

    void onMessage(String message);

    void onInertialLocation(InertialLocation inertialLocation);

    void onStop();

    void onError(String error);

    void onLocation(Location location);

    void onStatus(int status);
}
