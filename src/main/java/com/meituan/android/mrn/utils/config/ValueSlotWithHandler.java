/*
 * Adapts a handler-backed config source to the ValueSlot API. The subclass supplies a typed slot
 * through getValueSlot, and each ValueSlot call is forwarded to the shared handler with that typed
 * slot.
 */
package com.meituan.android.mrn.utils.config;

/**
 * A value slot whose value lives in a config handler: existence, value, registration and
 * unregistration are all answered by the handler for this slot.
 */
public abstract class ValueSlotWithHandler<V extends ValueSlot> extends ValueSlot {
    private final IConfigHandler<V> mHandler;

    public ValueSlotWithHandler(IConfigHandler<V> handler) {
        mHandler = handler;
    }

    /**
     * The slot as the handler's own type, which the handler looks its value up by.
     */
    public abstract V getValueSlot();

    @Override
    public boolean existsValue() {
        return mHandler.existsValue(getValueSlot());
    }

    @Override
    public Object getValue() {
        return mHandler.getValue(getValueSlot());
    }

    @Override
    public void register() {
        mHandler.register(getValueSlot());
    }

    @Override
    public void unregister() {
        mHandler.unregister(getValueSlot());
    }
}
