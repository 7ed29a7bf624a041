// Stand-in for the location SDK's core locator (com.meituan.android.common.locate.MasterLocator),
// which takes fixes from the device's providers; no device is here. It keeps the location that
// the app sets (the dev tools' custom location), and hands each one to its listeners.
package com.meituan.android.common.locate;

import android.location.Location;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's locator: the location set last stands as the current one, and each listener hears it.
 */
public class MasterLocator {
    private volatile Location location;
    private final List<LocationInfo.LocationInfoListener> listeners = new CopyOnWriteArrayList<>();

    /** Makes {@code location} the current location and hands it to every listener. */
    public void setLocation(Location location) {
        this.location = location;
        LocationInfo info = new LocationInfo(location, false, SystemClock.elapsedRealtime());
        for (LocationInfo.LocationInfoListener listener : listeners) {
            listener.onLocationGot(info);
        }
    }

    /** Adds a listener; with {@code deliverCurrent}, it hears the current location (if any) at once. */
    public void addListener(LocationInfo.LocationInfoListener listener, boolean deliverCurrent) {
        listeners.add(listener);
        Location current = location;
        if (deliverCurrent && current != null) {
            listener.onLocationGot(new LocationInfo(current, true, SystemClock.elapsedRealtime()));
        }
    }

    /** The current location, or null while none is set. */
    public Location getLocation() {
        return location;
    }
}
