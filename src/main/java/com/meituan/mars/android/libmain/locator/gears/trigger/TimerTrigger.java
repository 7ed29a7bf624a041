/*
 * Calls the trigger listener's onRelease once a ten-second delayed task runs. start arms that task
 * and subscribes a cache listener that calls the timer's start on every location. stop cancels the
 * task and unsubscribes.
 */
package com.meituan.mars.android.libmain.locator.gears.trigger;

import com.meituan.mars.android.libmain.MtLocation;
import com.meituan.mars.android.libmain.provider.LocationCache;
import com.meituan.mars.android.libmain.utils.DelayedTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TimerTrigger implements Trigger {
    public static ChangeQuickRedirect changeQuickRedirect;

    private TriggerManager.TriggerListener callback;

    /**
     * Delay is 10 * 1000 = 10000 ms; unlike GpsTrigger's timer, this one is built without the
     * locate handler's looper.
     */
    public DelayedTask timer;

    private LocationCache.LocationListener listener;


    public TimerTrigger(final TriggerManager.TriggerListener callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "17f7660d19f122de87a33012daf59611", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "17f7660d19f122de87a33012daf59611");
            return;
        }
        listener = new LocationCache.LocationListener() {
            @Override
            public void onLocation(MtLocation location) {
                if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, false, "310a01ec73b7e9e8a9104b9a5cf20a8b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, false, "310a01ec73b7e9e8a9104b9a5cf20a8b");
                    return;
                }
                // Any location calls start on the timer, whatever its source; unlike GpsTrigger,
                // the extras are not examined.
                timer.start();
            }
        };

        // The listener above refers to timer before timer is assigned, but it dereferences it only
        // when a location is delivered, and it is not added to the cache until start.
        this.callback = callback;
        timer = new DelayedTask().setDelayMillis(10 * 1000L).setTask(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7f2e11ce957e4e0a12360d5e2f3af76b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7f2e11ce957e4e0a12360d5e2f3af76b");
                    return;
                }
                // Unlike GpsTrigger, the task does not stop the timer after it fires; it only
                // calls onRelease.
                callback.onRelease();
            }
        });
    }

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b9bfb7b714676692d12c97c770408fc1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b9bfb7b714676692d12c97c770408fc1");
            return;
        }
        // The timer is armed before the listener is added, so arming it does not depend on any
        // location arriving.
        timer.startImmediately();
        LocationCache.getInstance().addListener(listener);
    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0e9b32f7cf2026c785aefc1eb0227d63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0e9b32f7cf2026c785aefc1eb0227d63");
            return;
        }
        timer.stop();
        LocationCache.getInstance().removeListener(listener);
    }
}
