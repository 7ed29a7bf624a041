/*
 * Reports the outcome of one fallback attempt against an LVS server as an "ip_selector_fallback"
 * event, combining server details from LvsAddressFormatter with the timing state inherited from
 * StateRecord.
 */
package com.sankuai.xm.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.login.manager.lvs.LvsAddressFormatter;
import com.sankuai.xm.login.manager.lvs.LvsServer;

import java.util.HashMap;

public class IpFallbackReporter extends StateRecord {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void reportIpFallback(LvsServer lvs, boolean isSuccess) {
        Object[] args = {lvs, Byte.valueOf(isSuccess ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "baea7fb81fd4d823691f8a0d0dd7a3a5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "baea7fb81fd4d823691f8a0d0dd7a3a5");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("detect", com.sankuai.xm.extendwrapper.PlatformHelperWrapper.getInstance().getNetworkDetect());
        params.put("appstate", com.sankuai.xm.login.LoginState.getAppState());
        // The host key joins the formatted host and the port as text, so host h with port 443
        // gives "h:443".
        params.put("host", LvsAddressFormatter.getHost(lvs) + ":" + (int) lvs.getPort());
        params.put("status", LvsAddressFormatter.isStatusOk(lvs) ? 1 : 0);
        params.put("fallback", lvs.isFallback() ? 1 : 0);
        // A state time of zero counts as unset and backtime is left out; a state time 1000 ms
        // before now gives a backtime of 1000.
        if (getStateTime() != 0) {
            long useTime = System.currentTimeMillis() - getStateTime();
            params.put("backtime", useTime);
        }
        // result is sent as the string "1" or "0", while status and fallback are sent as integers.
        params.put("result", isSuccess ? "1" : "0");
        com.sankuai.xm.extendwrapper.DataReportMagicWrapper.getInstance().reportEvent("ip_selector_fallback", params);
    }
}
