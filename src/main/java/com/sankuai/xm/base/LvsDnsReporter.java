/*
 * Sends "lvs_dns" events in two shapes. reportDnsHost records only a host with a fixed result of
 * 0, while reportDnsResult carries a result supplied by the caller, a network detection message
 * and the address. Both fill the net key from the platform helper's getMaxRetries value.
 */
package com.sankuai.xm.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class LvsDnsReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These hold the result values 1, 2 and 0 for success, failure and none; they are mutable
     * statics rather than final constants, so reassigning one changes every later read.
     */
    public static int resultSuccess = 1;
    public static int resultFailure = 2;
    public static int resultNone = 0;

    public static void reportDnsHost(String ip) {
        Object[] args = {ip};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "7e91d6f8c1d5b27ea8239d9a1d1bcef9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "7e91d6f8c1d5b27ea8239d9a1d1bcef9");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // The result is hard-coded to 0, the same value resultNone holds unless it has been
        // reassigned.
        params.put("result", 0);
        params.put("net", com.sankuai.xm.extendwrapper.PlatformHelperWrapper.getInstance().getMaxRetries());
        params.put("msg", com.sankuai.xm.extendwrapper.PlatformHelperWrapper.getInstance().getEnvString(false));
        params.put("host", ip);

        com.sankuai.xm.extendwrapper.DataReportMagicWrapper.getInstance().reportEvent("lvs_dns", params);
    }

    public static void reportDnsResult(int result, String netDetect, String addr) {
        Object[] args = {Integer.valueOf(result), netDetect, addr};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "61d451e1e1223953528835bb9ab52060", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "61d451e1e1223953528835bb9ab52060");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", result);
        params.put("net", com.sankuai.xm.extendwrapper.PlatformHelperWrapper.getInstance().getMaxRetries());
        // Unlike reportDnsHost, msg carries the caller's detection text, and the environment
        // string moves to the apn key.
        params.put("msg", netDetect);
        params.put("apn", com.sankuai.xm.extendwrapper.PlatformHelperWrapper.getInstance().getEnvString(false));
        params.put("host", addr);
        com.sankuai.xm.extendwrapper.DataReportMagicWrapper.getInstance().reportEvent("lvs_dns", params);
    }
}
