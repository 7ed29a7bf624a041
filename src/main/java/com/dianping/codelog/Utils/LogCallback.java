/*
 * Callback pair for notifying when logging starts and stops.
 */
package com.dianping.codelog.Utils;

public interface LogCallback {
    void onStart();

    void onStop();
}
