/*
 * Lazily created singleton that exposes BaseConfig.versionName through the AppConfig interface;
 * ConfigProvider hands it out to callers.
 */
package com.meituan.hotel.android.compat.config;

import com.meituan.android.base.BaseConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AppConfigImpl implements AppConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile AppConfigImpl instance;

    /**
     * Synchronized so concurrent first calls build a single instance; when PatchProxy.isSupport
     * reports a patch, the result of PatchProxy.accessDispatch is returned instead of running the
     * body.
     */
    public static synchronized AppConfigImpl getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true,
                "d0b3cd7c9be8eceaf6e075910b5e69f7", 4611686018427387904L)){
            return (AppConfigImpl) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d0b3cd7c9be8eceaf6e075910b5e69f7");
        }
        if (instance == null) {
            instance = new AppConfigImpl();
        }
        return instance;
    }

    @Override
    public String getVersionName() {
        // Reads the static field on every call, so later changes to BaseConfig.versionName show
        // up.
        return BaseConfig.versionName;
    }


}
