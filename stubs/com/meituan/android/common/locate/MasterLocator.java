// Stand-in for the location SDK's core locator (com.meituan.android.common.locate.MasterLocator),
// which takes fixes from the device's providers; no device is here. It keeps the location that
// the app sets (the dev tools' custom location), and nothing else.
package com.meituan.android.common.locate;

import android.location.Location;

/**
 * The app's locator: the location set last stands as the current one.
 */
public class MasterLocator {
    private volatile Location location;

    /** Makes {@code location} the current location. */
    public void setLocation(Location location) {
        this.location = location;
    }

    /** The current location, or null while none is set. */
    public Location getLocation() {
        return location;
    }
}
