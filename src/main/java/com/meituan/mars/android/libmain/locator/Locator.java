/*
 * Lifecycle contract that MtLocationManager drives on each fix source: start, stop and destroy,
 * plus a replay of the last fix.
 */
package com.meituan.mars.android.libmain.locator;

/**
 * A source of fixes that MtLocationManager starts, stops and destroys with its listeners.
 */
public interface Locator {
    void onStart();

    void onStop();

    void onDestroy();

    /**
     * Hands the last fix again to the manager, for a listener that has just joined.
     */
    void reportPendingLocation();
}
