/*
 * Keeps a process-wide registry of AbstractCommonInfoConfig objects keyed by tag in a static
 * HashMap, with lookup, store and remove, and each call first defers to the PatchProxy redirect
 * when it reports support.
 */
package com.meituan.android.contacts.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public final class CommonInfoConfigManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Entries stay referenced until remove is called, so a config and its listener live as long as
     * its tag stays in the map.
     */
    private static HashMap<String, AbstractCommonInfoConfig> configMap = new HashMap<>();

    public static AbstractCommonInfoConfig getConfig(String tag) {
        Object[] args = {tag};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Returns null for a tag that was never stored or has been removed.
        return PatchProxy.isSupport(args, null, redirect, true, "a37e76d37b2736a2c1463105ea870afd", 4611686018427387904L) ? (AbstractCommonInfoConfig) PatchProxy.accessDispatch(args, null, redirect, true, "a37e76d37b2736a2c1463105ea870afd") : configMap.get(tag);
    }

    public static void putConfig(String tag, AbstractCommonInfoConfig abstractCommonInfoConfig) {
        Object[] args = {tag, abstractCommonInfoConfig};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "7a52fec22afc18a08ffc058e8888b26c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "7a52fec22afc18a08ffc058e8888b26c");
        } else {
            // A second put with the same tag replaces the earlier config.
            configMap.put(tag, abstractCommonInfoConfig);
        }
    }

    public static void remove(String tag) {
        Object[] args = {tag};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "956924bf3b58a46c97617fda2aaf16e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "956924bf3b58a46c97617fda2aaf16e8");
        } else {
            // Removing a tag that is not present does nothing.
            configMap.remove(tag);
        }
    }
}
