/*
 * Describes one configuration value by a horn key and a field name, and binds it to a handler
 * typed on this class. The superclass receives the handler first; the slot then keeps both strings
 * for the handler to read back through the getters.
 */
package com.meituan.android.mrn.config.handler;

import com.meituan.android.mrn.utils.config.IConfigHandler;
import com.meituan.android.mrn.utils.config.ValueSlotWithHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HornValueSlot extends ValueSlotWithHandler<HornValueSlot> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String mHornKey;
    private String mField;

    public HornValueSlot(IConfigHandler<HornValueSlot> handler, String hornKey, String field) {
        super(handler);
        Object[] args = {handler, hornKey, field};
        ChangeQuickRedirect redirect = HornValueSlot.changeQuickRedirect;
        // Hot-patch hook: a patched implementation takes over construction when present
        if (PatchProxy.isSupport(args, this, redirect, false, "f275766573f96e2be2edf032eb29e01c",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f275766573f96e2be2edf032eb29e01c");
            // Returning here skips the assignments below, so both fields stay null unless the
            // patched code sets them.
            return;
        }
        mHornKey = hornKey;
        mField = field;
    }

    public String getHornKey() {
        return mHornKey;
    }

    public String getField() {
        return mField;
    }

    @Override
    public HornValueSlot getValueSlot() {
        // Returning this lets code that holds only the generic superclass type reach the concrete
        // slot with its key and field.
        return this;
    }
}
