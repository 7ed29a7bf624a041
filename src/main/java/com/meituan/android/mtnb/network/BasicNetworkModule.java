/*
 * Registers the network-type lookup with the JavaScript bridge: onInit maps the command name
 * "getNetworkType" to GetNetworkTypeCommand, and the three getters identify the module as business
 * "basic", name "network" and version "0.0.1".
 */
package com.meituan.android.mtnb.network;

import com.meituan.android.mtnb.JsAbstractModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BasicNetworkModule extends JsAbstractModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BasicNetworkModule() throws Exception {
        super();
    }

    @Override
    public void onInit() throws Exception {
        // When PatchProxy reports a redirect for this method, the call is dispatched there and the
        // registration below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c53a86de73b006679797e3b1a7d5c2f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c53a86de73b006679797e3b1a7d5c2f");
            return;
        }
        this.addCommand("getNetworkType", GetNetworkTypeCommand.class);
    }

    @Override
    public String getBusinessName() {
        return "basic";
    }

    @Override
    public String getCurrentName() {
        return "network";
    }

    @Override
    public String getVersion() {
        return "0.0.1";
    }
}
