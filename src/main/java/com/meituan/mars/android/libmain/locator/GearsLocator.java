/*
 * Couples a TriggerManager to the locator: triggers call back onSignalChange or onTimeOut, and
 * every signal change ends in a server-error MtLocation passed up through
 * AbstractLocator.updateLocation. Start and stop mirror each other around the base class calls.
 */
package com.meituan.mars.android.libmain.locator;

import android.content.Context;

import com.meituan.mars.android.libmain.MtLocation;
import com.meituan.mars.android.libmain.MtLocationManager;
import com.meituan.mars.android.libmain.locator.gears.trigger.TriggerManager;
import com.meituan.mars.android.libmain.provider.CellInfo;
import com.meituan.mars.android.libmain.utils.LogUtils;

import java.util.ArrayList;

/**
 * The network locator: its triggers (cell, GPS, network, timer, Wi-Fi) ask for a fix from the
 * Wi-Fi and cell scans. That fix comes from the maker's location server, whose protocol is not in
 * the sources and which can't be had here, so each request is answered as a server error.
 */
public class GearsLocator extends AbstractLocator {
    private final TriggerManager triggerManager;

    public GearsLocator(Context context, MtLocationManager locationManager) {
        super(context, locationManager);
        // The manager gets this locator so its triggers can call back here; it is built once and
        // reused across start and stop cycles.
        triggerManager = new TriggerManager(context, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        triggerManager.start();
        // Asks once right away, so a result is reported on start without waiting for the first
        // trigger.
        onSignalChange();
    }

    @Override
    public void onStop() {
        // Triggers stop before the base class does, the reverse of the order in onStart.
        triggerManager.stop();
        super.onStop();
    }

    /**
     * A scan changed: the fix is asked for again.
     */
    public void onSignalChange() {
        LogUtils.d("GearsLocator no location server, reporting a server error");
        updateLocation(new MtLocation("gears", MtLocation.STATUS_SERVER_ERROR));
    }

    /**
     * No trigger fired in time: the last fix is handed on again.
     */
    public void onTimeOut() {
        reportPendingLocation();
    }

    /**
     * One round of scans that a fix is asked for.
     */
    public static class LocateData {
        public ArrayList wifiList;
        public ArrayList<CellInfo> cells;
    }
}
