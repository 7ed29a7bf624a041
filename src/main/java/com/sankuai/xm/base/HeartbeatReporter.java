/*
 * Builds one heartbeat telemetry event from the caller's outcome plus live network, environment
 * and app-state readings, then sends it as "heartbeat". The platform helper singleton is read
 * several times during the call, so the values reflect the moment of reporting.
 */
package com.sankuai.xm.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.StringUtils2;

import java.util.HashMap;

public class HeartbeatReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void reportHeartbeat(int result, String msg, int interval, boolean isLosingConn, int curKeepAliveLevel) {
        Object[] args = {Integer.valueOf(result), msg, Integer.valueOf(interval), Byte.valueOf(isLosingConn ? (byte) 1 : (byte) 0), Integer.valueOf(curKeepAliveLevel)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "209701afedd46e10d4e8895b8ba81ce5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "209701afedd46e10d4e8895b8ba81ce5");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", result);
        params.put("msg", msg);
        params.put("interval", interval);
        params.put("net", com.sankuai.xm.extendwrapper.PlatformHelperWrapper.getInstance().getNetworkType());
        params.put("appstate", com.sankuai.xm.login.AppForegroundMonitor.getAppState());
        // A losing connection overrides the keep-alive level: with isLosingConn true and level 1
        // the status sent is 2, and with it false the level 1 is sent.
        params.put("status", isLosingConn ? 2 : curKeepAliveLevel);
        String apn = com.sankuai.xm.extendwrapper.PlatformHelperWrapper.getInstance().getEnvString(false);
        // An empty environment string is replaced by "unKnown", so the apn key is never sent
        // blank.
        params.put("apn", (StringUtils2.isEmpty(apn)) ? "unKnown" : apn);
        params.put("detect", com.sankuai.xm.extendwrapper.PlatformHelperWrapper.getInstance().getMaxRetries());
        com.sankuai.xm.extendwrapper.DataReportMagicWrapper.getInstance().reportEvent("heartbeat", params);
    }
}
