/*
 * Base for pay modules: onInit registers the command name "go" under whatever command class the
 * subclass returns from getPayCommandClass, and the module reports its name as "pay".
 */
package com.meituan.android.mtnb.pay;

import com.meituan.android.interfaces.JsNativeCommand;
import com.meituan.android.mtnb.JsAbstractModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractNativePayModule extends JsAbstractModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AbstractNativePayModule() throws Exception {
        super();
    }

    @Override
    public void onInit() throws Exception {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ff3a2965d8752637c697289eaf463f7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ff3a2965d8752637c697289eaf463f7e");
            return;
        }
        // getPayCommandClass is called from onInit, so a subclass must be ready to answer it at
        // that point.
        this.addCommand("go", this.getPayCommandClass());
    }

    @Override
    public String getCurrentName() {
        return "pay";
    }

    public abstract Class<? extends JsNativeCommand> getPayCommandClass();
}
