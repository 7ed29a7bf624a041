/*
 * Holds the application and a weak reference to the activity in front. The first hook registers
 * lifecycle callbacks on the application. From then on, each resume makes that activity current,
 * and destroying the current activity clears it. recycle stops Printer's accelerometer listener,
 * unregisters the callbacks and clears both fields, so the next hook registers again.
 */
package com.meituan.android.yoda.model.behavior.tool;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.android.yoda.model.behavior.Printer;

import java.lang.ref.WeakReference;

/**
 * Follows the app's activities once a verification page is bound: the one in front, and the
 * application.
 */
public final class ActivityLifecycleHookTool {

    private static Application sApplication;
    /**
     * Weak, so that an activity it still names can be garbage-collected; get may therefore return
     * null.
     */
    private static WeakReference<Activity> sCurrent = new WeakReference<>(null);

    private static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            sCurrent = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (sCurrent.get() == activity) {
                sCurrent = new WeakReference<>(null);
            }
        }
    };

    private ActivityLifecycleHookTool() {
    }

    public static synchronized void hook(Activity host) {
        // Registering only while sApplication is null keeps the callbacks from being added twice
        // when several pages hook.
        if (sApplication == null) {
            sApplication = host.getApplication();
            sApplication.registerActivityLifecycleCallbacks(CALLBACKS);
        }
        // Set directly because the host may already be resumed, in which case no resume callback
        // would arrive.
        sCurrent = new WeakReference<>(host);
    }

    public static Activity getCurrentActivity() {
        return sCurrent.get();
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static synchronized void recycle() {
        Printer.stopLoopPrint();
        if (sApplication != null) {
            sApplication.unregisterActivityLifecycleCallbacks(CALLBACKS);
        }
        sApplication = null;
        sCurrent = new WeakReference<>(null);
    }
}
