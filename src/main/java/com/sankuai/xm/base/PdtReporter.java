/*
 * Sends a "pdt" event holding the caller's elapsed time and the current network type read from the
 * platform helper singleton, unless a registered patch handles the call instead.
 */
package com.sankuai.xm.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class PdtReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportPdt(long useTime) {
        Object[] args = {Long.valueOf(useTime)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "8ef28f579fd27199c40c222136c2642d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "8ef28f579fd27199c40c222136c2642d");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("net", com.sankuai.xm.extendwrapper.PlatformHelperWrapper.getInstance().getNetworkType());
        // useTime is passed on unchanged, so its unit is whatever the caller measured.
        params.put("time", useTime);
        com.sankuai.xm.extendwrapper.DataReportMagicWrapper.getInstance().reportEvent("pdt", params);
    }
}
