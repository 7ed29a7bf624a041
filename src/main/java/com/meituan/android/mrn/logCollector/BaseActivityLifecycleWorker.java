/*
 * Adds Activity lifecycle tracking to the start and stop cycle of BaseWorker. When start() reaches
 * onStart, the subclass must opt in through needMonitorActivityLifecycle and supply an Application
 * through getApplication. If both hold, a private adapter is registered, and it forwards each
 * Application callback to the method of the same name here. onStop unregisters that adapter. The
 * only other state is a weak reference to the most recently started Activity, which
 * onActivityStarted or setCurrentActivity writes and getCurrentActivity reads. Both hooks default
 * to off (false and null), so a subclass that overrides neither registers nothing.
 */
package com.meituan.android.mrn.logCollector;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public abstract class BaseActivityLifecycleWorker extends BaseWorker {
    /**
     * Robust patch hook checked at the top of the methods below. When PatchProxy.isSupport reports
     * a patch for a method, the call goes to PatchProxy.accessDispatch instead. Where a return or
     * else follows, the body after the check is then skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Adapter registered on the Application in onStart and handed back to
     * unregisterActivityLifecycleCallbacks in onStop. It stays null when monitoring is off or no
     * Application is available.
     */
    private ActivityLifecycleCallbacks mActivityLifecycleCallbacks;
    /**
     * Weak, so keeping the last started Activity here does not keep it in memory. Once the
     * Activity is garbage collected, getCurrentActivity yields null.
     */
    private WeakReference<Activity> mCurrentActivity;

    @Override
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "06da4a141fdab336f336f0aad1f92d9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "06da4a141fdab336f336f0aad1f92d9f");
            return;
        }
        super.onStart();
        // Both checks must pass before anything is registered. With the default false from
        // needMonitorActivityLifecycle, or the default null from getApplication, the adapter is
        // never created and the field stays null.
        if (needMonitorActivityLifecycle()) {
            Application application = getApplication();
            if (application != null) {
                // A new adapter is built on every onStart, and the field keeps only the latest
                // one. That latest adapter is the one onStop later unregisters.
                this.mActivityLifecycleCallbacks = new ActivityLifecycleCallbacks(this);
                application.registerActivityLifecycleCallbacks(this.mActivityLifecycleCallbacks);
                // The subclass hook runs only after registration succeeded, so its code can rely
                // on lifecycle events already being delivered.
                onRegisterActivityLifecycleCallbacks();
            }
        }
    }

    @Override
    public void onStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "0729ac791e982e2ae9005406545b9ef8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "0729ac791e982e2ae9005406545b9ef8");
            return;
        }
        super.onStop();
        // getApplication is asked again rather than cached. It must return the same Application as
        // in onStart, or the adapter registered there is not removed.
        Application application = getApplication();
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this.mActivityLifecycleCallbacks);
        }
    }

    /**
     * Returns the Activity last recorded by onActivityStarted or setCurrentActivity. Returns null
     * when nothing was recorded yet or the Activity has been collected.
     */
    public Activity getCurrentActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "1d2a91ce8d3ced856b964ef8ee5d3b6a", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(objArr, this, redirect, false, "1d2a91ce8d3ced856b964ef8ee5d3b6a");
        }
        WeakReference<Activity> weakReference = this.mCurrentActivity;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    /**
     * Writes the same field as onActivityStarted. An Activity that started before the adapter was
     * registered is never reported to onActivityStarted, so this is the way to record it.
     */
    public void setCurrentActivity(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "c643ec55d78d94f923430eb8dbb28f89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "c643ec55d78d94f923430eb8dbb28f89");
        } else {
            this.mCurrentActivity = new WeakReference<>(activity);
        }
    }

    /**
     * Reached through the adapter on every Activity start, and it replaces the tracked Activity.
     * If A starts and then B starts, getCurrentActivity returns B. The base onActivityStopped
     * below does not clear it, so B stays current even after B stops.
     */
    public void onActivityStarted(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "30935aca746dfbbd1b10d30a50a488ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "30935aca746dfbbd1b10d30a50a488ef");
        } else {
            this.mCurrentActivity = new WeakReference<>(activity);
        }
    }

    /**
     * Returning null makes onStart skip registration. BaseLogCollector overrides this to derive
     * the Application from its Context.
     */
    public Application getApplication() {
        return null;
    }

    /**
     * Subclasses return true to have onStart register the lifecycle adapter.
     */
    public boolean needMonitorActivityLifecycle() {
        return false;
    }

    /**
     * Hook called once for each successful registration in onStart.
     */
    public void onRegisterActivityLifecycleCallbacks() {
    }

    /**
     * Apart from the patch check, this default does nothing. Subclasses override it, and the empty
     * callbacks below, to react to lifecycle events.
     */
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Object[] objArr = {activity, bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "e7dff1e6acacc3e8728db99b8dd1a2f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "e7dff1e6acacc3e8728db99b8dd1a2f5");
        }
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Static nested class, so it reaches the worker only through the explicit field and not
     * through a hidden outer reference. Each callback is forwarded unchanged to the worker.
     */
    private static class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Set once in the constructor. Every callback below drops the event when this is null.
         */
        private BaseActivityLifecycleWorker mWorker;

        public ActivityLifecycleCallbacks(BaseActivityLifecycleWorker baseActivityLifecycleWorker) {
            Object[] objArr = {baseActivityLifecycleWorker};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "4706cdef363e38d4748fa81d4916755d", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "4706cdef363e38d4748fa81d4916755d");
                return;
            }
            this.mWorker = baseActivityLifecycleWorker;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            Object[] objArr = {activity, bundle};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "17c1abf45596fa6dbfe557637c818548", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "17c1abf45596fa6dbfe557637c818548");
            } else if (this.mWorker != null) {
                this.mWorker.onActivityCreated(activity, bundle);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Object[] objArr = {activity};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "f89b5904e4271f8c8bc774c052f69c6b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "f89b5904e4271f8c8bc774c052f69c6b");
            } else if (this.mWorker != null) {
                // Only this forward updates state in the base class, because the worker's
                // onActivityStarted records the current Activity.
                this.mWorker.onActivityStarted(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Object[] objArr = {activity};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "8d73bb41a75dee10f48c8ea824f290a7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "8d73bb41a75dee10f48c8ea824f290a7");
            } else if (this.mWorker != null) {
                this.mWorker.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Object[] objArr = {activity};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "03e7349fab5678eecefba1a7d86eeb44", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "03e7349fab5678eecefba1a7d86eeb44");
            } else if (this.mWorker != null) {
                this.mWorker.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Object[] objArr = {activity};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "8042910c2f962f7e7a09ac7522793d48", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "8042910c2f962f7e7a09ac7522793d48");
            } else if (this.mWorker != null) {
                this.mWorker.onActivityStopped(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            Object[] objArr = {activity, bundle};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "ee2bc539d16e85d4f34b0fcb34cffadf", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "ee2bc539d16e85d4f34b0fcb34cffadf");
            } else if (this.mWorker != null) {
                this.mWorker.onActivitySaveInstanceState(activity, bundle);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Object[] objArr = {activity};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "9b4e824b01672bd344b63c95c6e3d78d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "9b4e824b01672bd344b63c95c6e3d78d");
            } else if (this.mWorker != null) {
                this.mWorker.onActivityDestroyed(activity);
            }
        }
    }
}
