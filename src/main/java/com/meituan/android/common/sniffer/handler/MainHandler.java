/*
 * Keeps one process-wide Handler bound to the main looper, created when instance() first loads the
 * holder class, and forwards immediate posts, delayed posts and removals of runnables to it.
 */
package com.meituan.android.common.sniffer.handler;

import android.os.Handler;
import android.os.Looper;

@Deprecated
public class MainHandler {

    private Handler mainHandler;

    private MainHandler() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private static class Sub {
        public static MainHandler handler = new MainHandler();
    }

    public static MainHandler instance() {
        return Sub.handler;
    }

    /**
     * interval is the delay in milliseconds before the runnable runs on the main thread.
     */
    public void post(Runnable runnable, long interval) {
        mainHandler.postDelayed(runnable, interval);
    }

    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void remove(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }
}
