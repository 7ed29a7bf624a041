/*
 * Resolves the IAppProvider to use. A provider registered with MRNStrategyManager takes
 * precedence; otherwise the default AppProviderImpl singleton is returned.
 */
package com.meituan.android.mrn.config;

import com.meituan.android.mrn.engine.AppProviderImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AppProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static IAppProvider instance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d4125b7cd6c2c988d2061ea40948d1f1", 4611686018427387904L)) {
            return (IAppProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d4125b7cd6c2c988d2061ea40948d1f1");
        }
        if (MRNStrategyManager.sharedInstance().getAppProvider() != null) {
            return MRNStrategyManager.sharedInstance().getAppProvider();
        }
        // Used only when the strategy manager holds no provider.
        return AppProviderImpl.instance();
    }
}
