/*
 * Registers the JS bridge module named "share" and maps its single "invoke" command to the command
 * class that a concrete subclass supplies. onInit does the registration unless a Robust patch
 * redirect takes over the call.
 */
package com.meituan.android.mtnb.share;

import com.meituan.android.interfaces.JsNativeCommand;
import com.meituan.android.mtnb.JsAbstractModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractNativeShareModule extends JsAbstractModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getCurrentName() {
        return "share";
    }

    public AbstractNativeShareModule() throws Exception {
    }

    /**
     * onInit calls this to choose the class registered under "invoke", so every concrete module
     * decides which share command runs.
     */
    public abstract Class<? extends JsNativeCommand> getShareCommandClass();

    @Override
    public void onInit() throws Exception {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch redirect is installed for this method, the dispatched patch runs instead
        // and the registration below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fb30e0220ede8ac1636138bdedc40c69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fb30e0220ede8ac1636138bdedc40c69");
            return;
        }
        addCommand("invoke", getShareCommandClass());
    }
}
