/*
 * Module startup hook that wires up request limiting and the downgrade config; all work happens in
 * asyncInit, and init does nothing.
 */
package com.meituan.hotel.android.compat.requestlimit;

import android.app.Application;

import com.meituan.android.common.horn.Horn;
import com.meituan.hotel.android.compat.downgrade.DowngradeConfigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.initinterface.ModuleInitInterface;

public class RequestLimitInitModuleInterface implements ModuleInitInterface{
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Application app) {
    }

    @Override
    public void asyncInit(Application app) {
        if (PatchProxy.isSupport(new Object[]{app}, this, changeQuickRedirect, false, "14217641244badddf05af4cb3b6248b0", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{app}, this, changeQuickRedirect, false, "14217641244badddf05af4cb3b6248b0");
            return;
        }
        // Horn is initialized with the application context before RequestLimitSetting.init and
        // before DowngradeConfigManager registers its callback, which calls Horn.register.
        Horn.init(app.getApplicationContext());
        RequestLimitSetting.init(app.getApplicationContext());
        DowngradeConfigManager.registerHornCallback();
    }

    @Override
    public String tag() {
        return "AppRequestLimitInit";
    }
}
