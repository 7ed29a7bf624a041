/*
 * Pairs a string key with a handler-bound config value slot for debug settings; because the slot
 * returns itself as its value, the handler works on the very object that holds the key and fetches
 * it through the getter.
 */
package com.meituan.android.mrn.config.handler;

import com.meituan.android.mrn.utils.config.IConfigHandler;
import com.meituan.android.mrn.utils.config.ValueSlotWithHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DebugValueSlot extends ValueSlotWithHandler<DebugValueSlot> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String mKey;

    public DebugValueSlot(IConfigHandler<DebugValueSlot> handler, String key) {
        super(handler);
        Object[] args = {handler, key};
        ChangeQuickRedirect redirect = DebugValueSlot.changeQuickRedirect;
        // Hot-patch hook: a loaded patch may replace the constructor body
        if (PatchProxy.isSupport(args, this, redirect, false, "a9f6cf4d95ac569343f39d8a335aacd2",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a9f6cf4d95ac569343f39d8a335aacd2");
            return;
        }
        // The key is stored only on the unpatched path, since a dispatched patch returns before
        // this line.
        mKey = key;
    }

    public String getKey() {
        return mKey;
    }

    @Override
    public DebugValueSlot getValueSlot() {
        // The slot is its own value, matching its self-typed superclass.
        return this;
    }
}
