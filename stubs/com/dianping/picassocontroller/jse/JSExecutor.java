/*
 * Stand-in for the Picasso controller's script executor. No script engine runs in this build: a
 * host's scripts would run on its page's main thread, so that is the executor's thread.
 */
package com.dianping.picassocontroller.jse;

import android.os.Looper;

public class JSExecutor {
    private static final JSExecutor MAIN = new JSExecutor();

    /** The executor of a host's script context. */
    public static JSExecutor of(Object jsContext) {
        return MAIN;
    }

    public boolean isOnJsThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
