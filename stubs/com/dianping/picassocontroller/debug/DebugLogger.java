/*
 * Stand-in for the Picasso controller's debug logger, which sends a page's script logs to the
 * playground's debug server. No debug server is reached from this build: it keeps the server's
 * address and writes the logs to logcat.
 */
package com.dianping.picassocontroller.debug;

import android.util.Log;

public final class DebugLogger {
    private static final DebugLogger INSTANCE = new DebugLogger();

    private String serverUrl;

    public static DebugLogger getInstance() {
        return INSTANCE;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void start() {
        Log.i("PicassoDebug", "debug logs for " + serverUrl + " go to logcat");
    }
}
