/*
 * Lazily fetches the RawCall.Factory registered under the key "nvnetwork" in
 * RawCallFactorySingletons and caches it in a static field for every later caller.
 */
package com.meituan.tripBiz.library.rx;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.library.base.singleton.RawCallFactorySingletons;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public class RawCallFactoryHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static RawCall.Factory factory;

    public static RawCall.Factory getFactory() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RawCallFactoryHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "c16108dfe22dc19e8b9b31bd384c60e7", 4611686018427387904L)) {
            return (RawCall.Factory) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "c16108dfe22dc19e8b9b31bd384c60e7");
        }
        // Double-checked: once a factory is cached, the outer test skips the lock, and the inner
        // test under the class lock stops two threads from both fetching it. If getByKey returns
        // null, the field stays null and a later call tries again.
        if (factory == null) {
            synchronized (RawCallFactoryHolder.class) {
                if (factory == null) {
                    factory = RawCallFactorySingletons.getByKey("nvnetwork");
                }
            }
        }
        return factory;
    }
}
