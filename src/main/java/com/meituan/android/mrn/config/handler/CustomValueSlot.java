/*
 * Wraps a string key in a config value slot bound to the handler given to the superclass; the slot
 * is its own value, so the handler gets back this same typed object and reads the key from it.
 */
package com.meituan.android.mrn.config.handler;

import com.meituan.android.mrn.utils.config.IConfigHandler;
import com.meituan.android.mrn.utils.config.ValueSlotWithHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomValueSlot extends ValueSlotWithHandler<CustomValueSlot> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String mKey;

    public CustomValueSlot(IConfigHandler<CustomValueSlot> handler, String key) {
        super(handler);
        Object[] args = {handler, key};
        ChangeQuickRedirect redirect = CustomValueSlot.changeQuickRedirect;
        // Hot-patch hook: a loaded patch may replace the constructor body
        if (PatchProxy.isSupport(args, this, redirect, false, "d771fa41453b88bace98260ebf60dd83",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d771fa41453b88bace98260ebf60dd83");
            return;
        }
        // Runs only when no hot patch took over the constructor; if one did, setting the key is
        // left to it.
        mKey = key;
    }

    public String getKey() {
        return mKey;
    }

    @Override
    public CustomValueSlot getValueSlot() {
        // Returning this fits the self type passed as the generic parameter.
        return this;
    }
}
