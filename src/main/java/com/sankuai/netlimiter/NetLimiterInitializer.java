/*
 * Module start-up hook. init does the synchronous step, which registers NetLimiter's Horn listener
 * under a fixed group name. asyncInit does nothing, and tag returns the module's identifier
 * string.
 */
package com.sankuai.netlimiter;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.initinterface.ModuleInitInterface;

public class NetLimiterInitializer implements ModuleInitInterface {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SuppressWarnings("all")
    @Override
    public void init(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect,
                false, "9c2f5efc0943815b18c05377fdb9c78c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect,
                    false, "9c2f5efc0943815b18c05377fdb9c78c");
            return;
        }
        // Registration runs on the synchronous path, so the listener is in place before init
        // returns.
        initHorn();
    }

    @Override
    public void asyncInit(Application application) {
    }

    @SuppressWarnings("all")
    private void initHorn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                false, "25ae317f1f65f258903b151a823ab005", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, "25ae317f1f65f258903b151a823ab005");
            return;
        }
        // The group string is used exactly as written; changing it subscribes to a different Horn
        // group.
        NetLimiter.registerHornListener("group_netlimter");
    }

    @Override
    public String tag() {
        return "netlimiter_init";
    }
}
