/*
 * Registers the bridge module "storage" under business "basic" at version "0.0.1", with "store"
 * and "retrieve" mapped to StoreCommand and RetrieveCommand. Both commands reach the same
 * preference file through PreferenceUtil, so values written by one are read by the other.
 */
package com.meituan.android.mtnb.storage;

import com.meituan.android.mtnb.JsAbstractModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BasicStorageModule extends JsAbstractModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getBusinessName() {
        return "basic";
    }

    @Override
    public String getCurrentName() {
        return "storage";
    }

    @Override
    public String getVersion() {
        return "0.0.1";
    }

    public BasicStorageModule() throws Exception {
    }

    @Override
    public void onInit() throws Exception {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "da4ae899ccbe22d21cc1b7dd2e2953a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "da4ae899ccbe22d21cc1b7dd2e2953a7");
            return;
        }
        // These names are the strings the page uses to call each action. A patch redirect in
        // onInit skips both registrations.
        addCommand("store", StoreCommand.class);
        addCommand("retrieve", RetrieveCommand.class);
    }
}
