/*
 * Static entry point that returns the shared AppConfigImpl typed as AppConfig, so callers such as
 * RequestLimitDistributionLog.flush depend only on the interface.
 */
package com.meituan.hotel.android.compat.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ConfigProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Unless a patch dispatch answers first, every call returns the same instance.
     */
    public static AppConfig getConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true,
                "20974787664d8fff47e865bdbd324326", 4611686018427387904L)){
            return (AppConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "20974787664d8fff47e865bdbd324326");
        }
        return AppConfigImpl.getInstance();
    }
}
