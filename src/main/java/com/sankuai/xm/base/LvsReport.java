/*
 * Collects one LVS connection attempt in public mutable fields that the caller fills in, then
 * turns them into a single "lvs" event when reportLvs is called. startTime must be set before that
 * call, because the reported duration is measured from it. A separate static method reports
 * fallback host timing without touching any instance state.
 */
package com.sankuai.xm.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.StringUtils2;

import java.util.HashMap;

public class LvsReport {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int result;
    public int tcpResult;
    public String tcpMsg;
    public int httpResult;
    public String httpMsg;
    public long startTime;
    public long fallbackTime;
    public int netType;
    public String detect;
    public String ip;
    public short port;
    public long endTime;

    public void reportLvs() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0c11d57988dea9721af080f1a0f65e97", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "0c11d57988dea9721af080f1a0f65e97");
            return;
        }
        // endTime is stamped here, so calling reportLvs twice on one object overwrites it and
        // reports a longer duration the second time.
        endTime = System.currentTimeMillis();
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", result);
        params.put("tcp_result", tcpResult);
        // Optional text fields are added only when non-empty, so the event leaves out tcp_msg,
        // http_msg, detect and ip rather than sending blanks.
        if (!StringUtils2.isEmpty(tcpMsg)) {
            params.put("tcp_msg", tcpMsg);
        }
        // http_result is included only when tcpResult is non-zero, so a tcpResult of 0 sends no
        // HTTP outcome even when httpResult was set.
        if (tcpResult != 0) {
            params.put("http_result", httpResult);
        }
        if (!StringUtils2.isEmpty(httpMsg)) {
            params.put("http_msg", httpMsg);
        }
        // For example, a startTime of 5000 and an endTime of 5230 give a time of 230 ms; a
        // startTime left at 0 would send the full current epoch milliseconds.
        params.put("time", endTime - startTime);
        params.put("net", netType);
        if (!StringUtils2.isEmpty(detect)) {
            params.put("detect", detect);
        }
        if (!StringUtils2.isEmpty(ip)) {
            params.put("ip", ip);
        }
        params.put("port", port);
        params.put("appstate", com.sankuai.xm.login.AppForegroundMonitor.getAppState());
        params.put("apn", com.sankuai.xm.extendwrapper.PlatformHelperWrapper.getInstance().getEnvString(false));
        com.sankuai.xm.extendwrapper.DataReportMagicWrapper.getInstance().reportEvent("lvs", params);
    }

    public static void reportFallbackHost(long useTime, short result) {
        Object[] args = {Long.valueOf(useTime), Short.valueOf(result)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "7e3bb0e3930fc0c674fc9cad0d06fec9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "7e3bb0e3930fc0c674fc9cad0d06fec9");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", result);
        params.put("appstate", com.sankuai.xm.login.AppForegroundMonitor.getAppState());
        params.put("net", com.sankuai.xm.extendwrapper.PlatformHelperWrapper.getInstance().getNetworkType());
        params.put("time", useTime);
        com.sankuai.xm.extendwrapper.DataReportMagicWrapper.getInstance().reportEvent("fallback_host", params);
    }
}
