/*
 * Lazily builds one RawCall.Factory around a new OkHttp client and returns that same factory from
 * every later getInstance call; the patch check runs first and, when it applies, its result is
 * returned instead.
 */
package com.meituan.android.mrn.utils;

import com.meituan.metrics.traffic.reflection.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.callfactory.okhttp.OkHttpCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.squareup.okhttp.OkHttpClient;

public class RawCallFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until first built; set only while holding the class lock.
     */
    private static RawCall.Factory sCallFactory;

    public static RawCall.Factory getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RawCallFactory.changeQuickRedirect;
        // Hot-patch dispatch: a loaded patch may replace this method's body.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "84c1077e68c3ed1ab26ba9883ad51927",
                4611686018427387904L)) {
            return (RawCall.Factory) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "84c1077e68c3ed1ab26ba9883ad51927");
        }
        if (sCallFactory == null) {
            synchronized (RawCallFactory.class) {
                // Rechecked under the lock so a thread that waited here does not build a second
                // client.
                if (sCallFactory == null) {
                    OkHttpClient client = new OkHttpClient();
                    // Runs before wrapping, so the factory gets the client as b.a left it.
                    b.a(client);
                    sCallFactory = OkHttpCallFactory.create(client);
                }
            }
        }
        return sCallFactory;
    }
}
