/*
 * Sends location-related event logs through the Babel logging library, using one process-wide
 * instance. The init method creates that instance once and initializes Babel with the given
 * context, and getService hands it to callers afterwards. Both report methods build a Log whose
 * category and tag are the same string, attach the given map as optional fields and the shared
 * token, and send it with logRT.
 */
package com.meituan.android.common.locate.platform.babel;

import android.content.Context;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

public class BabelService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile, so the double-checked locking in init never exposes a half-built instance to
     * another thread.
     */
    private static volatile BabelService sService;

    /**
     * Attached as the token of every log that both report methods build.
     */
    private static final String KITEFLY_TOKEN = "YOUR_KITEFLY_TOKEN";

    public static BabelService init(Context context) {
        // Robust hot-patch hook: run the patched implementation when one is installed
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "dbc5c1c36a40b166f767a81c3083606e", 4611686018427387904L)) {
            return (BabelService) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "dbc5c1c36a40b166f767a81c3083606e");
        }
        // Babel.init runs only on the first call, under the class lock; later calls return the
        // existing instance and ignore their context.
        if (sService == null) {
            synchronized (BabelService.class) {
                if (sService == null) {
                    sService = new BabelService();
                    Babel.init(context);
                }
            }
        }
        return sService;
    }

    public static BabelService getService() {
        // Returns null until init has run.
        return sService;
    }

    public void report(String category, ConcurrentHashMap concurrentHashMap) {
        // A patched implementation replaces the whole body, so the method returns right after
        // dispatching.
        if (PatchProxy.isSupport(new Object[]{category, concurrentHashMap}, this, changeQuickRedirect, false, "7275ef651c9ad411c14b779fe2096b31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{category, concurrentHashMap}, this, changeQuickRedirect, false, "7275ef651c9ad411c14b779fe2096b31");
            return;
        }
        Babel.logRT(new Log.Builder(category).tag(category)
                .optional(concurrentHashMap)
                .token(KITEFLY_TOKEN).build());
    }

    public void reportCategory(String category, ConcurrentHashMap concurrentHashMap) {
        if (PatchProxy.isSupport(new Object[]{category, concurrentHashMap}, this, changeQuickRedirect, false, "c17643bc824d7606bef39008715945c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{category, concurrentHashMap}, this, changeQuickRedirect, false, "c17643bc824d7606bef39008715945c1");
            return;
        }
        // Differs from report only in also setting the report channel to the category.
        Babel.logRT(new Log.Builder(category).tag(category)
                .optional(concurrentHashMap)
                .reportChannel(category).token(KITEFLY_TOKEN).build());
    }
}
