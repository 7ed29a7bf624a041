/*
 * Exposes the "stat" module to the JS bridge. isSupport claims messages whose module name is
 * "stat", getCommand hands each one a new StatJsNativeCommand, and getInfo describes the module
 * under business name "mtalog" with version "2.2.0". Each method first asks PatchProxy and returns
 * its dispatched result when one is reported.
 */
package com.meituan.android.common.statistics.mtnb;

import com.meituan.android.interfaces.JsMessage;
import com.meituan.android.interfaces.JsNativeCommand;
import com.meituan.android.interfaces.JsNativeModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StatJsNativeModule implements JsNativeModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String MODULE_NAME = "stat";
    private static final String PROJECT_NAME = "mtalog";

    public boolean isSupport(JsMessage jsMessage) {
        if (PatchProxy.isSupport(new Object[]{jsMessage}, this,
                changeQuickRedirect, false, "41e46f3ad3e48042acaa7e4455d96ed3",
                6917529027641081856L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{jsMessage}, this,
                    changeQuickRedirect, false, "41e46f3ad3e48042acaa7e4455d96ed3");
        }
        // The match is case-sensitive and calls equals on the message's module name, so a null
        // module name throws here instead of returning false.
        if (jsMessage.getModuleName().equals(MODULE_NAME)) {
            return true;
        }

        return false;
    }

    public JsNativeCommand getCommand(JsMessage jsMessage) {
        // A new command is built per call, so commands share no state, and each still needs
        // setJsBridge before execute.
        return PatchProxy.isSupport(new Object[]{jsMessage}, this,
                changeQuickRedirect, false, "f6e993cfe3ecf933c56e55b3129bd9fb",
                6917529027641081856L) ?
                (JsNativeCommand) PatchProxy.accessDispatch(new Object[]{jsMessage}, this,
                        changeQuickRedirect, false, "f6e993cfe3ecf933c56e55b3129bd9fb") :
                new StatJsNativeCommand();
    }

    public ModuleInfo getInfo() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, "9670bae785fa3f60d2b8f6b4984d0b3c",
                6917529027641081856L)) {
            return (ModuleInfo) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, "9670bae785fa3f60d2b8f6b4984d0b3c");
        }
        // A new ModuleInfo is filled on each call, and its name matches the one isSupport checks.
        ModuleInfo moduleInfo = new ModuleInfo();
        moduleInfo.setBusinessName(PROJECT_NAME);
        moduleInfo.setName(MODULE_NAME);
        moduleInfo.setVersion("2.2.0");
        return moduleInfo;
    }
}
