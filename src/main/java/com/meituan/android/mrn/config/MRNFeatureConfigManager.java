/*
 * Keeps one ValueStorage per config key in a map guarded by this object's lock. register builds
 * the slot list with a debug slot from the shared DEBUG_CONFIG_HANDLER in front of the caller's
 * slots.
 */
package com.meituan.android.mrn.config;

import com.meituan.android.mrn.config.handler.DebugConfigHandler;
import com.meituan.android.mrn.config.handler.DebugValueSlot;
import com.meituan.android.mrn.utils.config.ValueSlot;
import com.meituan.android.mrn.utils.config.ValueStorage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * MRN's feature configs by key. Each registered config gets a debug slot first, so a value the
 * debug panel sets wins over the config's other slots and its default.
 */
public class MRNFeatureConfigManager {
    public static final MRNFeatureConfigManager INSTANCE = new MRNFeatureConfigManager();
    public static final DebugConfigHandler DEBUG_CONFIG_HANDLER = new DebugConfigHandler();

    /**
     * Insertion-ordered, so keys come back in the order they were registered.
     */
    private final Map<String, ValueStorage<Object>> mValueStorages = new LinkedHashMap<>();

    /**
     * Registers a config under the key: the debug slot, then the given slots, then the default.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> ValueStorage<T> register(String key, Type valueType, T defaultValue, String description, ValueSlot... valueSlots) {
        List<ValueSlot> slots = new ArrayList<>();
        slots.add(new DebugValueSlot(DEBUG_CONFIG_HANDLER, key));
        slots.addAll(Arrays.asList(valueSlots));
        ValueStorage<T> storage = new ValueStorage<>(valueType, defaultValue, description, slots);
        // Registering a key again replaces its earlier storage. The cast only widens the value
        // type so the storage fits the shared map.
        mValueStorages.put(key, (ValueStorage<Object>) storage);
        return storage;
    }

    public synchronized List<String> getRegisteredKeys() {
        // Returns a copy, so callers can iterate it while other threads register.
        return new ArrayList<>(mValueStorages.keySet());
    }

    public synchronized ValueStorage<Object> getValueStorage(String key) {
        // Returns null for a key that was never registered.
        return mValueStorages.get(key);
    }
}
