/*
 * Callback pair for location updates: fixes go to onLocationChanged, and a failed result still
 * arrives as an MtLocation through onError.
 */
package com.meituan.mars.android.libmain.defination;

import com.meituan.mars.android.libmain.MtLocation;

/**
 * A caller of MtLocationManager's location updates: fixes, and the failed result when none came.
 */
public interface ILocationChangeListener {
    void onLocationChanged(MtLocation location);

    void onError(MtLocation location);
}
