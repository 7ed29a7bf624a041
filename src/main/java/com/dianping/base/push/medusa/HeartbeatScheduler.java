/*
 * Runs a periodic heartbeat: startPeriodic creates a one-thread scheduled executor through the
 * jarvis helper, and after initialDelay milliseconds, then every period milliseconds, it calls the
 * optional callback with code 1 and the period. Calling startPeriodic again shuts down the
 * previous executor before creating a new one. The constructor, startPeriodic and the task each
 * first let PatchProxy take over the call when a redirect is present.
 */
package com.dianping.base.push.medusa;

import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HeartbeatScheduler {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Volatile so a thread calling startPeriodic sees the executor stored by an earlier call from
     * another thread.
     */
    private volatile ScheduledExecutorService scheduler;
    private Callback2 listener;

    public HeartbeatScheduler(@Nullable Callback2 listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ef66f53776fe8941db424a492612ae9d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ef66f53776fe8941db424a492612ae9d");
            return;
        }
        this.listener = listener;
    }

    public void startPeriodic(long initialDelay, long period) {
        Object[] objArr = {new Long(initialDelay), new Long(period)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e7c31bf64198ee1a6f92fc2eedb3b4dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e7c31bf64198ee1a6f92fc2eedb3b4dc");
            return;
        }
        // Shut down the previous executor so repeated starts don't leave old executors alive.
        if (scheduler != null) {
            scheduler.shutdown();
        }

        scheduler = com.sankuai.android.jarvis.b.b("dppush-medusa", 1);
        scheduler.scheduleAtFixedRate(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ae8c1e1085ac7a72727d236626efd56f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ae8c1e1085ac7a72727d236626efd56f");
                    return;
                }
                // The listener may be null, since the constructor accepts null; then each tick
                // does nothing.
                if (listener != null) {
                    // The period is boxed into the varargs, so a 30000 ms period arrives as
                    // dispatch(1, 30000L).
                    listener.dispatch(1, period);
                }
            }
        }, initialDelay, period, TimeUnit.MILLISECONDS);
    }

    public interface Callback2 {
        void dispatch(int code, Object... args);
    }
}
