/*
 * Returns the update provider registered on MRNStrategyManager, or otherwise a lazily created
 * shared default whose query map is null.
 */
package com.meituan.android.mrn.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class UpdateProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private volatile static DefaultUpdateProvider updateProvider;

    public static IMRNUpdateProvider instance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "604a28726edbe253d4c0e04e1164b41a", 4611686018427387904L)) {
            return (IMRNUpdateProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "604a28726edbe253d4c0e04e1164b41a");
        }
        if (MRNStrategyManager.sharedInstance().getUpdateProvider() != null) {
            return MRNStrategyManager.sharedInstance().getUpdateProvider();
        }

        // The lock makes threads share one default, which is kept for the rest of the process, but
        // a provider registered later still wins on the next call.
        synchronized (IMRNUpdateProvider.class) {
            if (updateProvider == null) {
                updateProvider = new DefaultUpdateProvider();
            }
            return updateProvider;
        }
    }

    /**
     * Fallback with no query map of its own; getQueryMap gives null rather than an empty map.
     */
    private static class DefaultUpdateProvider implements IMRNUpdateProvider {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Map<String, String> getQueryMap() {
            return null;
        }
    }
}
