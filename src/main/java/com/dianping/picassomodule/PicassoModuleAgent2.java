/*
 * Declares a dynamic module agent that names itself from its host config, builds one monitor
 * tagged with that name on first request, and passes view events on to the inherited event
 * handler. Each public method first asks PatchProxy whether a patch is installed for it; if so,
 * the patched result is used and the body below never runs. getMonitor calls getModuleName, so the
 * monitor's name depends on the host config at the time of its first call.
 */
package com.dianping.picassomodule;

import com.dianping.picassomodule.utils.PicassoContainerKeys;
import com.dianping.shield.dynamic.agent.DynamicModuleAgent;
import com.dianping.shield.dynamic.protocols.DynamicEventHandler;
import com.dianping.shield.dynamic.protocols.ViewItem;
import com.dianping.shield.monitor.ShieldMonitor;
import com.dianping.shield.monitor.ShieldMonitorType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.jetbrains.annotations.NotNull;

public class PicassoModuleAgent2 extends DynamicModuleAgent implements DynamicEventHandler {
    // Set by the hotfix runtime; when a patch is installed, calls are dispatched to it.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until the first getMonitor call, then reused; it keeps the name read at that moment
     * even if the host config changes later.
     */
    private ShieldMonitor monitor;

    @NotNull
    @Override
    public String getModuleName() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7509894bfabd7aa8d2feaccf1b026ff4", 4611686018427387904L)) {
            // The dispatched result is cast and returned straight away, skipping the local logic.
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "7509894bfabd7aa8d2feaccf1b026ff4");
        }
        // The key is built from this agent plus the current getHostConfig value, so each call can
        // give a different name if the config changes.
        return PicassoContainerKeys.buildHostKey(this, getHostConfig());
    }

    @Override
    public ShieldMonitor getMonitor() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "dad63bf92cbfdb0a25476d210ae65339", 4611686018427387904L)) {
            return (ShieldMonitor) PatchProxy.accessDispatch(args, this, redirect, false,
                    "dad63bf92cbfdb0a25476d210ae65339");
        }
        if (monitor == null) {
            monitor = new ShieldMonitor(ShieldMonitorType.PICASSOMODULE, getModuleName());
        }
        return monitor;
    }

    @Override
    public void handleEvent(@NotNull ViewItem view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a72e0e6447e0bc19c4ca6afb5e68c22b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a72e0e6447e0bc19c4ca6afb5e68c22b");
            // Returning here stops the event from being handled a second time by the code below.
            return;
        }
        // With no handler attached, the event is dropped without error.
        if (getEventHandler() != null) {
            getEventHandler().handleEvent(view);
        }
    }
}
