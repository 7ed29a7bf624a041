/*
 * Registers the basic core module's bridge commands and reports its fixed identity: business
 * "basic", module "core", version "0.0.1". onInit builds the command table, and it calls
 * getInitWebviewCommandClass while doing so. That lets each subclass choose which command class
 * serves "webviewInit", so the method must be usable before initialisation finishes.
 */
package com.meituan.android.mtnb.basicBusiness.core;

import com.meituan.android.interfaces.JsNativeCommand;
import com.meituan.android.mtnb.JsAbstractModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractNativeCoreModule extends JsAbstractModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AbstractNativeCoreModule() throws Exception {
    }

    @Override
    public void onInit() throws Exception {
        // When PatchProxy.isSupport reports a redirect, the call goes to accessDispatch instead
        // and none of the commands below are registered.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b71c3373b29407915a993d37ef6cc9a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b71c3373b29407915a993d37ef6cc9a7");
            return;
        }
        addCommand("init", CheckAuthenticationCommand.class);
        addCommand("delay", DelayCommand.class);
        addCommand("webviewInit", getInitWebviewCommandClass());
        addCommand("getUA", GetUACommand.class);
        addCommand("checkVersion", CheckVersionCommand.class);
    }

    @Override
    public String getVersion() {
        return "0.0.1";
    }

    @Override
    public String getBusinessName() {
        return "basic";
    }

    @Override
    public String getCurrentName() {
        return "core";
    }

    public abstract Class<? extends JsNativeCommand> getInitWebviewCommandClass();
}
