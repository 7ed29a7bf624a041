/*
 * Keeps one flag on top of PanelRegistry, which the constructor sets to true. If a patch is
 * installed in redirector, the constructor's work goes to PatchProxy.accessDispatch instead, and
 * the flag keeps its Java default of false.
 */
package com.sankuai.xm.ui.session.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.PanelRegistry;

public class DefaultSessionConfig extends PanelRegistry {
    public static ChangeQuickRedirect redirector;
    private boolean initialized;

    public DefaultSessionConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirector;
        // The local body runs only when PatchProxy.isSupport finds no patch for this constructor.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "16628c63c59aeeb73e6ff4afb2bdacfd", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "16628c63c59aeeb73e6ff4afb2bdacfd");
        } else {
            this.initialized = true;
        }
    }
}
