/*
 * Holds one config value. The constructor attaches each slot to this storage and registers it, in
 * list order. getValue lazily picks the first slot that has a value, or the default, and caches
 * the result. notifyValueChanged clears that cache so the next read resolves again.
 */
package com.meituan.android.mrn.utils.config;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One registered config value: its type, description, default and the slots that may supply it.
 * The first slot in the list that holds a value wins; with none, the default is the value. The
 * value is read once and kept until a slot reports a change.
 */
public class ValueStorage<T> {
    private final Type mValueType;
    private final T mDefaultValue;
    private final String mDescription;
    private final List<ValueSlot> mValueSlotList = new ArrayList<>();
    private boolean mResolved;
    private T mValue;

    public ValueStorage(Type valueType, T defaultValue, String description, List<? extends ValueSlot> valueSlots) {
        mValueType = valueType;
        mDefaultValue = defaultValue;
        mDescription = description;
        // Each slot is given this storage before it registers, and the list order set here is the
        // priority getValue uses.
        for (ValueSlot slot : valueSlots) {
            slot.setRegistrationInfo(this);
            mValueSlotList.add(slot);
            slot.register();
        }
    }

    public Type getValueType() {
        return mValueType;
    }

    public String getDescription() {
        return mDescription;
    }

    public List<ValueSlot> getValueSlotList() {
        return Collections.unmodifiableList(mValueSlotList);
    }

    @SuppressWarnings("unchecked")
    public synchronized T getValue() {
        // Example: with slots [A, B], where A has no value and B holds 5, the result is 5. If
        // neither has a value, the default is returned. The result, default included, is kept
        // until notifyValueChanged.
        if (!mResolved) {
            mValue = mDefaultValue;
            for (ValueSlot slot : mValueSlotList) {
                if (slot.existsValue()) {
                    // The cast is unchecked, so a slot value of the wrong type fails with a
                    // ClassCastException where the caller uses it, not here.
                    mValue = (T) slot.getValue();
                    break;
                }
            }
            mResolved = true;
        }
        return mValue;
    }

    /**
     * A slot's value changed: the next read asks the slots again.
     */
    public synchronized void notifyValueChanged() {
        // Only marks the value stale; no slot is read until the next getValue, which takes the
        // same lock.
        mResolved = false;
    }
}
