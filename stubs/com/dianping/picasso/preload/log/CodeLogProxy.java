/*
 * Stand-in for the Picasso preload SDK's log proxy, through which the SDK's own classes log. The
 * host's CodeLog is not handed to it in this build, so it writes to logcat.
 */
package com.dianping.picasso.preload.log;

import android.util.Log;

public final class CodeLogProxy {
    private static final CodeLogProxy INSTANCE = new CodeLogProxy();

    public static CodeLogProxy getInstance() {
        return INSTANCE;
    }

    public void e(Class cls, String message) {
        Log.e(cls.getSimpleName(), message);
    }
}
