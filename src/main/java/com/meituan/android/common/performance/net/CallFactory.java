/*
 * Lazily builds one RawCall.Factory on top of UrlConnectionCallFactory, keeps it in a static field
 * and returns that same object on later calls.
 */
package com.meituan.android.common.performance.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public class CallFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile RawCall.Factory sCallFactory;

    public static RawCall.Factory getInstance() {
        Object[] params = new Object[0];
        // When PatchProxy reports support for this method, the value from accessDispatch is
        // returned and the lazy creation below is skipped.
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, true, "a3575757290edb3e46d57c9ead211692",
                6917529027641081856L)) {
            return (RawCall.Factory) PatchProxy.accessDispatch(params, null, changeQuickRedirect, true,
                    "a3575757290edb3e46d57c9ead211692");
        }
        // Double-checked locking: volatile publishes a fully built factory to other threads, and
        // the second check under the lock keeps two racing first callers from creating two
        // factories.
        if (sCallFactory == null) {
            synchronized (CallFactory.class) {
                if (sCallFactory == null) {
                    // Connect and read timeouts are both 30 * 1000 = 30000.
                    int connectTimeout = 30 * 1000;
                    int readTimeout = 30 * 1000;
                    sCallFactory = UrlConnectionCallFactory.create(connectTimeout, readTimeout);
                }
            }
        }
        return sCallFactory;
    }
}
