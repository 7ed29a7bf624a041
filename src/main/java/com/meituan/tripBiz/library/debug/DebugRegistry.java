/*
 * Process-wide store of debug values gathered from DebugModules. Values are built lazily, only
 * when getValue first asks for them.
 */
package com.meituan.tripBiz.library.debug;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于注册debug内容
 *
 */
public final class DebugRegistry {
    private static volatile DebugRegistry instance;


    private Map<String, LazyDebugValue> items;

    public DebugRegistry() {
        items = new HashMap<>();
    }

    /**
     * Double-checked locking; the volatile field makes other threads see a fully constructed
     * registry.
     */
    public static DebugRegistry getInstance() {
        if (instance == null) {
            synchronized (DebugRegistry.class) {
                if (instance == null) {
                    instance = new DebugRegistry();
                }
            }
        }
        return instance;
    }

    public void loadModule(DebugModule module) {
        if (module == null) {
            return;
        }

        module.initialize();
        // Items from a later module overwrite earlier ones that share the same key.
        items.putAll(module.getItems());
    }

    public <T> T getValue(String key) {
        if (items == null || !items.containsKey(key)) {
            return null;
        }

        LazyDebugValue debugValue = items.get(key);
        // Unchecked cast: a wrong T shows up as ClassCastException where the caller assigns the
        // result, not here.
        return (T)debugValue.get();
    }
}
