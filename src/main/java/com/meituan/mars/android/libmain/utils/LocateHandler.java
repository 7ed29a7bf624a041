/*
 * Runs one background looper thread named locateThread and exposes its Handler for posting work.
 * getInstance lazily creates a shared instance with double-checked locking, and the constructor
 * starts the thread and waits for its Looper. If looping throws, the thread reports the crash and
 * resumes looping on the same Looper, so posted work keeps running there.
 */
package com.meituan.mars.android.libmain.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Locate 模块定位线程
 */
public class LocateHandler {
    private Handler handler;

    /**
     * Volatile so that the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private volatile static LocateHandler instance;
    private HandlerThread thread;

    public static LocateHandler getInstance() {
        if (instance == null) {
            synchronized (LocateHandler.class) {
                if (instance == null) {
                    instance = new LocateHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Public, so direct calls create extra threads beside the shared one. thread.getLooper blocks
     * until the started thread has prepared its Looper.
     */
    public LocateHandler() {
        thread = new LoopThread("locateThread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public Handler getHandler() {
        return handler;
    }

    public Looper getLooper() {
        return handler.getLooper();
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long timeout) {
        handler.postDelayed(runnable, timeout);
    }

    private static class LoopThread extends HandlerThread {

        public LoopThread(String name) {
            super(name);
        }

        /**
         * A throwable escaping a message would otherwise end the thread and strand every posted
         * message.
         */
        @Override
        public void run() {
            try {
                super.run();
            } catch (Throwable e) {
                LogUtils.log(getClass(), e);
                CrashReporter.reportCrash(e);
                loopForever();
            }
        }

        /**
         * Re-enters Looper.loop on the Looper already prepared for this thread, reporting each
         * throwable and looping again without end.
         */
        private void loopForever() {
            while (true) {
                try {
                    Looper.loop();
                } catch (final Throwable e) {
                    CrashReporter.reportCrash(e);
                    LogUtils.log(getClass(), e);
                }
            }
        }
    }
}
