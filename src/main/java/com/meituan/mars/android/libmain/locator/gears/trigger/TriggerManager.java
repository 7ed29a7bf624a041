/*
 * Creates the triggers used by GearsLocator and routes their events back to it. One
 * TriggerListener is shared by every trigger: onTrigger calls the locator's onSignalChange, and
 * onRelease calls its onTimeOut. start() and stop() walk the list in insertion order. Each call is
 * wrapped so that a failing trigger is logged and the rest still run.
 */
package com.meituan.mars.android.libmain.locator.gears.trigger;

import android.content.Context;

import com.meituan.mars.android.libmain.locator.GearsLocator;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class TriggerManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    private ArrayList<Trigger> triggers;
    private TriggerListener listener;
    private GearsLocator locator;

    public TriggerManager(Context context, GearsLocator locator) {
        // If PatchProxy reports a patch for this method, the call is dispatched to it and the body
        // is skipped. The same check opens each method and listener callback here.
        if (PatchProxy.isSupport(new Object[]{context, locator}, this, changeQuickRedirect, false, "f295dbb4cef7275603a460ce81fa7b71", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, locator}, this, changeQuickRedirect, false, "f295dbb4cef7275603a460ce81fa7b71");
            return;
        }
        this.triggers = new ArrayList<>();

        // The listener reads TriggerManager.this.locator when an event arrives. Assigning locator
        // a few lines below therefore works as long as no trigger fires during construction.
        listener = new TriggerListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTrigger() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fa4e495750ad6e6fa21cd87cc7a0a99c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fa4e495750ad6e6fa21cd87cc7a0a99c");
                    return;
                }
                TriggerManager.this.locator.onSignalChange();
            }

            @Override
            public void onRelease() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e51c535c8476e254ddf66a9087d9ea0b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e51c535c8476e254ddf66a9087d9ea0b");
                    return;
                }
                TriggerManager.this.locator.onTimeOut();
            }
        };

        this.locator = locator;
        // Five triggers are created in a fixed order, all sharing one listener. This order is the
        // order in which start() and stop() reach them.
        this.triggers.add(new CellTrigger(context, listener));
        this.triggers.add(new GpsTrigger(listener));
        this.triggers.add(new NetworkChangeTrigger(context, listener));
        this.triggers.add(new TimerTrigger(listener));
        this.triggers.add(new WifiTrigger(context, listener));
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4d38822e95d3780affab5c5237a2094f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4d38822e95d3780affab5c5237a2094f");
            return;
        }
        for (Trigger trigger : triggers) {
            try {
                trigger.start();
            } catch (Throwable t)  {
                LogUtils.log(t);
            }
        }
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cad068d168e32b18819fe0de9fc3fc45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cad068d168e32b18819fe0de9fc3fc45");
            return;
        }
        for (Trigger trigger : triggers) {
            try {
                trigger.stop();
            } catch (Throwable t) {
                LogUtils.log(t);
            }
        }
    }

    /**
     * Contract every trigger reports through: onTrigger asks the locator to react to a signal
     * change, and onRelease reports a timeout to it.
     */
    public interface TriggerListener {
        void onTrigger();
        void onRelease();
    }
}
