/*
 * Records which activity was last resumed and which was last stopped, so other code can ask
 * whether a live, foreground activity that is not ignored is on screen. Once
 * registerActivityCallbacks has run with the Application, one platform lifecycle callback forwards
 * each event to every LifecycleAdapter in the shared callbacks list, in the order they were added.
 * The list is seeded at class load with ActivityRecorder, which updates the two weak references
 * read by getResumedActivity, getStoppedActivity and isCurrentActivityTrackable. Nothing is
 * recorded before registration, so until then the getters return null and the trackable check is
 * false. Methods that call PatchProxy hand off to it when isSupport answers true and otherwise run
 * their own body.
 */
package com.sankuai.meituan.keepalive.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityTracker {
    /**
     * Passed to PatchProxy by each guarded static method of this class; the nested types each
     * declare their own slot.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Weak, so tracking does not keep a finished activity in memory; get() can return null after
     * collection even when no destroy event was seen.
     */
    private static WeakReference<Activity> resumedRef;
    /**
     * Last activity reported stopped; cleared when that same activity resumes again or when any
     * activity is destroyed.
     */
    private static WeakReference<Activity> stoppedRef;
    /**
     * Fully qualified class names, compared with getClass().getName(), whose resumed activities
     * isCurrentActivityTrackable rejects; copy-on-write so reads during lifecycle dispatch need no
     * lock.
     */
    private static CopyOnWriteArrayList<String> ignoredNames = new CopyOnWriteArrayList<>();
    /**
     * Copy-on-write, so each dispatch loop walks a snapshot: an adapter added meanwhile causes no
     * ConcurrentModificationException and first receives the next event.
     */
    private static CopyOnWriteArrayList<LifecycleAdapter> callbacks = new CopyOnWriteArrayList<>();

    /**
     * Used by ActivityRecorder; passing null clears the record, and the argument is returned
     * unchanged.
     */
    public static WeakReference setResumedRef(WeakReference weakReference) {
        resumedRef = weakReference;
        return weakReference;
    }

    public static WeakReference setStoppedRef(WeakReference weakReference) {
        stoppedRef = weakReference;
        return weakReference;
    }

    /**
     * Returns the live list rather than a copy, so adapters added through it are dispatched as
     * well.
     */
    public static CopyOnWriteArrayList getCallbacks() {
        return callbacks;
    }

    static {
        // Added at class load, so the recorder runs ahead of every adapter appended later through
        // addCallback and has updated the records before they see an event.
        callbacks.add(new ActivityRecorder());
    }

    /**
     * Appends to the dispatch list; a null adapter is dropped despite the annotation, and
     * duplicates are kept, so an adapter added twice receives each event twice.
     */
    public static void addCallback(@NonNull LifecycleAdapter lifecycleAdapter) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{lifecycleAdapter}, null, changeQuickRedirect, true, "114be45be15c42cf1dac8310a1cd34a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{lifecycleAdapter}, null, changeQuickRedirect, true, "114be45be15c42cf1dac8310a1cd34a8");
        } else if (lifecycleAdapter == null) {
        } else {
            callbacks.add(lifecycleAdapter);
        }
    }

    /**
     * Matching uses equals on getClass().getName(), so names must be fully qualified, with a
     * nested class in its $ form; duplicates are stored but change nothing.
     */
    public static void addIgnoredName(String name) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{name}, null, changeQuickRedirect, true, "9238c946b3317862e9bd3f159b6a95bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, null, changeQuickRedirect, true, "9238c946b3317862e9bd3f159b6a95bc");
        } else {
            ignoredNames.add(name);
        }
    }

    /**
     * Null when nothing has been resumed yet, when the last resumed activity was destroyed, or
     * when it has been garbage collected.
     */
    public static Activity getResumedActivity() {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "6ff1bd8268ffb034bafce11f64afc33e", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "6ff1bd8268ffb034bafce11f64afc33e");
        }
        if (resumedRef == null) {
            return null;
        }
        return resumedRef.get();
    }

    /**
     * Null before any stop, after any destroy, after the same activity resumed again, or once
     * collected.
     */
    public static Activity getStoppedActivity() {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "bb12dc52efcfb71855c8c4a8ea77a1b3", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "bb12dc52efcfb71855c8c4a8ea77a1b3");
        }
        if (stoppedRef == null) {
            return null;
        }
        return stoppedRef.get();
    }

    /**
     * Needs to run once with the Application before anything is tracked; each call registers one
     * more forwarder, so two calls deliver every event to each adapter twice.
     */
    public static void registerActivityCallbacks(Application application) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{application}, null, changeQuickRedirect, true, "986876361337353282a3d46175bcef26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application}, null, changeQuickRedirect, true, "986876361337353282a3d46175bcef26");
        } else {
            // Forwards every lifecycle event to all registered adapters.
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                    ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                    if (PatchProxy.isSupport(new Object[]{activity, bundle}, this, changeQuickRedirect2, false, "95baf0695ebe4ea2fc97a9bc863ad7b0", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{activity, bundle}, this, changeQuickRedirect2, false, "95baf0695ebe4ea2fc97a9bc863ad7b0");
                        return;
                    }
                    // Adapters run in list order on the thread that delivers the callback; an
                    // exception thrown by one skips the adapters after it for this event.
                    Iterator<LifecycleAdapter> it = ActivityTracker.getCallbacks().iterator();
                    while (it.hasNext()) {
                        it.next().onActivitySaveInstanceState(activity, bundle);
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                    if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect2, false, "e60f8d2968fe4d0b36023d87b8392dbd", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect2, false, "e60f8d2968fe4d0b36023d87b8392dbd");
                        return;
                    }
                    // ActivityRecorder runs first, so adapters after it already see this activity
                    // from getStoppedActivity.
                    Iterator<LifecycleAdapter> it = ActivityTracker.getCallbacks().iterator();
                    while (it.hasNext()) {
                        it.next().onActivityStopped(activity);
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                    if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect2, false, "81cc5731eb40d91f638d4324f0e32b12", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect2, false, "81cc5731eb40d91f638d4324f0e32b12");
                        return;
                    }
                    Iterator<LifecycleAdapter> it = ActivityTracker.getCallbacks().iterator();
                    while (it.hasNext()) {
                        it.next().onActivityStarted(activity);
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                    if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect2, false, "af854707633000a400ea3e66efe27a4c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect2, false, "af854707633000a400ea3e66efe27a4c");
                        return;
                    }
                    // ActivityRecorder runs first, so adapters after it already get this activity
                    // from getResumedActivity.
                    Iterator<LifecycleAdapter> it = ActivityTracker.getCallbacks().iterator();
                    while (it.hasNext()) {
                        it.next().onActivityResumed(activity);
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                    if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect2, false, "610082a65c5a2cf0601f6322600c09e0", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect2, false, "610082a65c5a2cf0601f6322600c09e0");
                        return;
                    }
                    Iterator<LifecycleAdapter> it = ActivityTracker.getCallbacks().iterator();
                    while (it.hasNext()) {
                        it.next().onActivityPaused(activity);
                    }
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                    if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect2, false, "812e66792f9461e87757c305ff03564c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect2, false, "812e66792f9461e87757c305ff03564c");
                        return;
                    }
                    // By the time adapters after ActivityRecorder run, the stopped record is
                    // already cleared, and so is the resumed one when it was this activity.
                    Iterator<LifecycleAdapter> it = ActivityTracker.getCallbacks().iterator();
                    while (it.hasNext()) {
                        it.next().onActivityDestroyed(activity);
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                    if (PatchProxy.isSupport(new Object[]{activity, bundle}, this, changeQuickRedirect2, false, "07741671e938af42e5f59b7086595817", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{activity, bundle}, this, changeQuickRedirect2, false, "07741671e938af42e5f59b7086595817");
                        return;
                    }
                    Iterator<LifecycleAdapter> it = ActivityTracker.getCallbacks().iterator();
                    while (it.hasNext()) {
                        it.next().onActivityCreated(activity, bundle);
                    }
                }
            });
        }
    }

    /**
     * Worked cases: A is resumed, then B resumes and A stops, giving resumed B and stopped A, so
     * true; going home stops B, making both records B, so false; a class name added through
     * addIgnoredName gives false; no live resumed activity gives false.
     */
    public static boolean isCurrentActivityTrackable() {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "54fb78eb2949cd0d7a260fd89cc7fdf7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "54fb78eb2949cd0d7a260fd89cc7fdf7")).booleanValue();
        }
        Activity resumedActivity = getResumedActivity();
        // Identity (==) is compared, not equals, so only the very same activity instance counts as
        // stopped.
        return (resumedActivity == null || resumedActivity == getStoppedActivity() || ignoredNames.contains(resumedActivity.getClass().getName())) ? false : true;
    }

    /**
     * Base with no-op handlers, so subclasses override only the events they need before being
     * passed to addCallback.
     */
    public static class LifecycleAdapter implements Application.ActivityLifecycleCallbacks {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        /**
         * The only handler here that calls PatchProxy; without a patch it does nothing.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(new Object[]{activity, bundle}, this, changeQuickRedirect, false, "e6ddc1c762b4a3e8f1b3147e97243118", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{activity, bundle}, this, changeQuickRedirect, false, "e6ddc1c762b4a3e8f1b3147e97243118");
            }
        }
    }

    // Keeps track of the most recently resumed and stopped activities.
    private static class ActivityRecorder extends LifecycleAdapter {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onActivityDestroyed(Activity activity) {
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "bfa62f363681abd08c7fba8a2051f36e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "bfa62f363681abd08c7fba8a2051f36e");
                return;
            }
            // Every destroy clears the stopped record, even for a different activity; the resumed
            // record is cleared only when it is the destroyed activity.
            ActivityTracker.setStoppedRef(null);
            if (ActivityTracker.getResumedActivity() != activity) {
                return;
            }
            ActivityTracker.setResumedRef(null);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "8d0b08b757f43d99caf8484f45f2a36b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "8d0b08b757f43d99caf8484f45f2a36b");
                return;
            }
            ActivityTracker.setResumedRef(new WeakReference(activity));
            // Resuming the activity that was last stopped clears the stopped record, e.g. stop A
            // then resume A leaves resumed A and stopped null, so isCurrentActivityTrackable is
            // true again.
            if (ActivityTracker.getResumedActivity() != ActivityTracker.getStoppedActivity()) {
                return;
            }
            ActivityTracker.setStoppedRef(null);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "a39d2c1adc0256f0470abdcc2cc9cfc5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "a39d2c1adc0256f0470abdcc2cc9cfc5");
            } else {
                // Overwrites any earlier stopped activity and leaves the resumed record alone,
                // which lets isCurrentActivityTrackable notice that the foreground activity went
                // to the background.
                ActivityTracker.setStoppedRef(new WeakReference(activity));
            }
        }
    }
}
