/*
 * Tracks whether the app is in the foreground or background by counting started activities, and
 * tells LoginManager2 of each change. setMonitoring registers the single static instance as an
 * Application lifecycle callback. After that, onActivityStarted and onActivityStopped move
 * startedActivityCount. Only the step from 0 to 1 or from 1 to 0 writes state through setState and
 * calls notifyState with the same value. getAppState reads that state under the class lock, and
 * setState lets other code overwrite it directly.
 */
package com.sankuai.xm.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.log.Logger2;

public class AppForegroundMonitor implements Application.ActivityLifecycleCallbacks {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This is the object that setMonitoring registers and that setState and getAppState read;
     * objects made with the public constructor are never registered here, so their counts and
     * flags stay apart from this one.
     */
    private static final AppForegroundMonitor instance = new AppForegroundMonitor();

    // 0: foreground, 1: background
    private int state;
    private boolean enabled;
    /**
     * Activities started minus activities stopped, counted from the events this instance receives;
     * zero means none is started.
     */
    private int startedActivityCount;

    public AppForegroundMonitor() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If a patch is installed, accessDispatch runs the body and the assignments below are
        // skipped, so the fields keep Java defaults: enabled stays false and both transitions stay
        // silent.
        if (PatchProxy.isSupport(args, this, redirect, false, "93589f7baf8776641ecec3cfb735d7ab", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "93589f7baf8776641ecec3cfb735d7ab");
            return;
        }
        state = 0;
        enabled = true;
        startedActivityCount = 0;
    }

    /**
     * Static and synchronized, so it locks on the class, as getAppState does; it accepts any int
     * and notifies no listener.
     */
    public synchronized static void setState(int state) {
        instance.state = state;
    }

    /**
     * The state the reporters send as "appstate": 0 in the foreground, 1 in the background.
     */
    public synchronized static int getAppState() {
        return instance.state;
    }

    public static void setMonitoring(Context context, boolean start) {
        Object[] args = {context, Byte.valueOf(start ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "19fab57c65e8073cbacb5c98329c7a61", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "19fab57c65e8073cbacb5c98329c7a61");
            return;
        }
        // A null or non-Application context fails this check, so the call does nothing and leaves
        // enabled unchanged.
        if (!(context instanceof Application)) {
            return;
        }
        instance.enabled = start;
        Application app = (Application) context;
        if (start) {
            app.registerActivityLifecycleCallbacks(instance);
        } else {
            // Unregistering leaves startedActivityCount as it is, so after a later start call the
            // count resumes from its old value.
            app.unregisterActivityLifecycleCallbacks(instance);
        }
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Object[] args = {activity, savedInstanceState};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "025cb1dc21a640c57de10e45c2a5aa09", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "025cb1dc21a640c57de10e45c2a5aa09");
            return;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "fdb7a7d7d57fdbe7934ceedf2b648cef", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "fdb7a7d7d57fdbe7934ceedf2b648cef");
            return;
        }
        // Only the first start after the count reaches zero announces the foreground: with
        // activities A then B started, the count goes 0→1 (state 0, notifyState(0)) and then 1→2
        // with no notice.
        if (startedActivityCount == 0 && enabled) {
            Logger2.info("StateManager::onActivityStarted:: >>>>>>>>>>>>>>>>>>>切换到前台");
            setState(0);
            LoginManager2.getInstance().notifyState(0);
        }
        ++startedActivityCount;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "26d8ec086753ee707772120c6a11341a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "26d8ec086753ee707772120c6a11341a");
            return;
        }
        // The decrement comes before the test so the last stop sees zero: continuing the example,
        // stopping A goes 2→1 silently and stopping B goes 1→0, which sets state 1 and calls
        // notifyState(1).
        --startedActivityCount;
        if (startedActivityCount == 0 && enabled) {
            //前台切换到后台
            Logger2.info("StateManager::onActivityStopped:: >>>>>>>>>>>>>>>>>>>切换到后台");
            setState(1);
            LoginManager2.getInstance().notifyState(1);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
