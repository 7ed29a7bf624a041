/*
 * Holds a lazily supplied logout object of type a. bindLogoutProvider stores the provider and
 * getInstance asks it for the instance, so binding must come first.
 */
package com.meituan.android.singleton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.util.a;

public class LogoutSingleton {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static LazySingletonProvider<a> logoutProvider;

    public static void bindLogoutProvider(LazySingletonProvider<a> logout) {
        logoutProvider = logout;
    }

    public static a getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d84bc1030acc8c95d500bc4389c5a87d", 4611686018427387904L)) {
            return (a) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d84bc1030acc8c95d500bc4389c5a87d");
        }
        // Before any provider is bound, getInstance returns null instead of throwing.
        return (null != logoutProvider) ? logoutProvider.get() : null;
    }
}
