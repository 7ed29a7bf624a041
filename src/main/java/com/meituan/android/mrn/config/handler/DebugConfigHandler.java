/*
 * Keeps two maps by config key, one of registered debug slots and one of the values set for them,
 * both under this object's lock. A value can be set before a slot registers, or with no slot at
 * all. existsValue and getValue read only the value map. setValue notifies whichever slot is
 * registered for the key at that moment.
 */
package com.meituan.android.mrn.config.handler;

import com.meituan.android.mrn.utils.config.IConfigHandler;

import java.util.AbstractList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the values that the debug panel sets per config key. A key's debug slot holds a value once
 * one is set, and its config reads the slot again when it changes.
 */
public class DebugConfigHandler implements IConfigHandler<DebugValueSlot> {

    /**
     * A list value that contains every element, for list configs (white lists) that the debug
     * panel opens to all.
     */
    public static final List<Object> SPECIAL_VALUE_CONTAINS_ALL_LIST = new AbstractList<Object>() {
        @Override
        public boolean contains(Object o) {
            // Every element is reported as contained, yet size 0 makes iteration yield nothing.
            // Only checks that use contains see the list as full.
            return true;
        }

        @Override
        public Object get(int index) {
            throw new IndexOutOfBoundsException("Index: " + index);
        }

        @Override
        public int size() {
            return 0;
        }
    };

    private final Map<String, DebugValueSlot> mSlots = new HashMap<>();
    private final Map<String, Object> mValues = new HashMap<>();

    @Override
    public synchronized void register(DebugValueSlot slot) {
        mSlots.put(slot.getKey(), slot);
    }

    @Override
    public synchronized void unregister(DebugValueSlot slot) {
        // Removes the entry only when this very slot is the registered one, so a stale slot cannot
        // drop a newer slot for the same key.
        if (mSlots.get(slot.getKey()) == slot) {
            mSlots.remove(slot.getKey());
        }
    }

    @Override
    public synchronized boolean existsValue(DebugValueSlot slot) {
        // Uses containsKey, so a key set to null still counts as having a value.
        return mValues.containsKey(slot.getKey());
    }

    @Override
    public synchronized Object getValue(DebugValueSlot slot) {
        return mValues.get(slot.getKey());
    }

    public synchronized DebugValueSlot getValueSlot(String key) {
        return mSlots.get(key);
    }

    /**
     * Sets the key's debug value and tells its registered slot.
     */
    public void setValue(String key, Object value) {
        DebugValueSlot slot;
        synchronized (this) {
            mValues.put(key, value);
            slot = mSlots.get(key);
        }
        // The slot is notified outside the lock, so whatever it runs does not hold the handler's
        // lock.
        if (slot != null) {
            slot.notifyValueChanged();
        }
    }
}
