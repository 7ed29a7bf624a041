/*
 * Calls the trigger listener's onTrigger two seconds after a location tagged as coming from GPS
 * reaches the location cache. The constructor builds a delayed task on the locate handler's looper
 * and a cache listener that arms it. start subscribes that listener to LocationCache; stop cancels
 * any pending task and unsubscribes. After firing, the task stops itself, so only the next GPS fix
 * can arm it again.
 */
package com.meituan.mars.android.libmain.locator.gears.trigger;

import android.os.Bundle;

import com.meituan.mars.android.libmain.MtLocation;
import com.meituan.mars.android.libmain.provider.LocationCache;
import com.meituan.mars.android.libmain.utils.DelayedTask;
import com.meituan.mars.android.libmain.utils.LocateHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GpsTrigger implements Trigger {
    /**
     * Static hook checked by PatchProxy.isSupport at the top of each method in this class; when it
     * reports support, the call goes to PatchProxy.accessDispatch and the method's own body does
     * not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private DelayedTask timer;

    private LocationCache.LocationListener listener;

    private TriggerManager.TriggerListener callback;

    public GpsTrigger(final TriggerManager.TriggerListener callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "af5af9a99c7065e5251001e175b732f0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "af5af9a99c7065e5251001e175b732f0");
            return;
        }
        // The task is bound to the locate handler's looper, so onTrigger runs on the same thread
        // that other locator work is posted to.
        timer = new DelayedTask(LocateHandler.getInstance().getLooper()).setTask(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "35a6be45f92eecbad3867d1a447a6f4d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "35a6be45f92eecbad3867d1a447a6f4d");
                    return;
                }
                callback.onTrigger();
                // Stopping right after the callback leaves the timer idle until the listener sees
                // another GPS fix and calls start.
                timer.stop();
            }
        }).setDelayMillis(2000L);

        // Only GPS fixes arm the delayed trigger
        listener = new LocationCache.LocationListener() {
            @Override
            public void onLocation(MtLocation location) {
                if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, false, "3f39b462d4262e4d9d4d93097d25d996", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, false, "3f39b462d4262e4d9d4d93097d25d996");
                    return;
                }
                Bundle extra = location.getExtras();
                if (extra == null) {
                    return;
                }
                String from = extra.getString("from");
                // Putting the constant first keeps a missing "from" key (null) from throwing; a
                // fix tagged "network" is ignored, while one tagged "gps" schedules onTrigger 2000
                // ms later.
                if ("gps".equals(from)) {
                    timer.start();
                }
            }
        };

        this.callback = callback;
    }

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a8c9d6852f3f94f42d0a5fc91ee549f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a8c9d6852f3f94f42d0a5fc91ee549f3");
            return;
        }
        LocationCache.getInstance().addListener(listener);
    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2969662d4bf5b33272d88d5da3fbde7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2969662d4bf5b33272d88d5da3fbde7d");
            return;
        }
        // Cancels an onTrigger still pending from an earlier fix, then unsubscribes so later fixes
        // cannot arm the timer.
        timer.stop();
        LocationCache.getInstance().removeListener(listener);
    }
}
