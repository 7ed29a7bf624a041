/*
 * Base for the geo bridge module, which answers to the module name geo. onInit registers three
 * commands: getLocation and bridgeGomap with classes a subclass supplies, and getCity with the
 * fixed GetCityCommand.
 */
package com.meituan.android.mtnb.geo;

import com.meituan.android.interfaces.JsNativeCommand;
import com.meituan.android.mtnb.JsAbstractModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractNativeGeoModule extends JsAbstractModule{
    public static ChangeQuickRedirect changeQuickRedirect;

    public AbstractNativeGeoModule() throws Exception{
    }

    @Override
    public String getCurrentName() {
        return "geo";
    }

    @Override
    public void onInit() throws Exception {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f3df2fadc54c920c01fafb9aba3a892a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f3df2fadc54c920c01fafb9aba3a892a");
            return;
        }
        // The two abstract getters are called during onInit, so a subclass must be able to answer
        // them at that point; for example, getGetLocationMethodClass can return a subclass of
        // AbstractGetLocationCommand.
        addCommand("getLocation", getGetLocationMethodClass());
        addCommand("bridgeGomap", getGomapMethodClass());
        addCommand("getCity",GetCityCommand.class);
    }

    public abstract Class<? extends JsNativeCommand> getGetLocationMethodClass();
    public abstract Class<? extends JsNativeCommand> getGomapMethodClass();

}
