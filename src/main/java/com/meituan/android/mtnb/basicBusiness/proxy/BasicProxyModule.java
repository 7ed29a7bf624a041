/*
 * Declares the proxy module of the basic business: onInit binds the command name send to
 * SendCommand through addCommand, and the overridden getters return the fixed identifiers basic,
 * proxy and version 0.0.1.
 */
package com.meituan.android.mtnb.basicBusiness.proxy;

import com.meituan.android.mtnb.JsAbstractModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BasicProxyModule extends JsAbstractModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BasicProxyModule() throws Exception {
    }

    @Override
    public void onInit() throws Exception {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A dispatched replacement skips the registration, so send is added only when this body
        // runs.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "a059ae25246f3acad09cb59e8336db1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "a059ae25246f3acad09cb59e8336db1c");
            return;
        }
        addCommand("send", SendCommand.class);
    }

    @Override
    public String getBusinessName() {
        return "basic";
    }

    @Override
    public String getCurrentName() {
        return "proxy";
    }

    @Override
    public String getVersion() {
        return "0.0.1";
    }
}
