/*
 * Keeps one process-wide MapiService in a static field. setProvider stores it and getProvider
 * returns it, so setProvider must run before any getProvider call.
 */
package com.dianping.dataservice.mapi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MapiServiceRegistry {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static MapiService provider;

    public static MapiService getProvider() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "de0ba542c2e0c12cfe3512d93308bb1a", 4611686018427387904L)) {
            return (MapiService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "de0ba542c2e0c12cfe3512d93308bb1a");
        } else if (provider != null) {
            return provider;
        } else {
            // Reached whenever no non-null provider has been set.
            throw new IllegalStateException("must config MApiServiceProvider by MApiServiceConfig.config()");
        }
    }

    public static void setProvider(MapiService mapiService) {
        // A null argument is ignored, so once a provider is set it can be replaced but never
        // cleared.
        if (mapiService != null) {
            provider = mapiService;
        }
    }
}
