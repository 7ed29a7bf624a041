/*
 * Provides the section-agent form of a dynamic module, naming itself from its section host config
 * and sharing the monitor and event logic of the non-section agent. Every public method checks
 * PatchProxy first and uses a patched implementation in place of its own body when one is present.
 * The monitor is created lazily from getModuleName, so the section host config must be ready by
 * the first getMonitor call.
 */
package com.dianping.picassomodule;

import com.dianping.picassomodule.utils.PicassoContainerKeys;
import com.dianping.shield.dynamic.agent.DynamicModuleSectionAgent;
import com.dianping.shield.dynamic.protocols.ViewItem;
import com.dianping.shield.monitor.ShieldMonitor;
import com.dianping.shield.monitor.ShieldMonitorType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.jetbrains.annotations.NotNull;

public class PicassoModuleSectionAgent extends DynamicModuleSectionAgent {
    // Set by the hotfix runtime; when a patch is installed, calls are dispatched to it.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once on demand and then cached, holding whatever module name was current at
     * creation.
     */
    private ShieldMonitor monitor;

    @NotNull
    @Override
    public String getModuleName() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e6af295f0d2b6d6adb41ba89a9da6466", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "e6af295f0d2b6d6adb41ba89a9da6466");
        }
        // Unlike the non-section agent, the key comes from getSectionHostConfig, so two agents
        // with different section configs get different names.
        return PicassoContainerKeys.buildHostKey(this, getSectionHostConfig());
    }

    @Override
    public ShieldMonitor getMonitor() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "42265a61ccaf9e2f8d23f274e90cd4af", 4611686018427387904L)) {
            return (ShieldMonitor) PatchProxy.accessDispatch(args, this, redirect, false,
                    "42265a61ccaf9e2f8d23f274e90cd4af");
        }
        if (monitor == null) {
            // Only the first call builds the monitor; later calls return this instance without
            // reading the module name again.
            monitor = new ShieldMonitor(ShieldMonitorType.PICASSOMODULE, getModuleName());
        }
        return monitor;
    }

    @Override
    public void handleEvent(@NotNull ViewItem view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "c3fc012aec0fd17dccf5aedd1be74ed4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "c3fc012aec0fd17dccf5aedd1be74ed4");
            // Without this return the event would also reach the handler below after the patch had
            // processed it.
            return;
        }
        // A missing handler means the event is dropped without error.
        if (getEventHandler() != null) {
            getEventHandler().handleEvent(view);
        }
    }
}
