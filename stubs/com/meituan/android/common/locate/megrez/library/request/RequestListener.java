/*
 * Stand-in for the megrez sensor engine's tracking callbacks (see SensorAPI).
 */
package com.meituan.android.common.locate.megrez.library.request;

import com.meituan.android.common.locate.megrez.library.model.InertialLocation;

public interface RequestListener {
    void onDataReceive(InertialLocation location);

    void onPdrStart();

    void onInnerErrorHappend(int errCode);

    void onPdrStop();
}
