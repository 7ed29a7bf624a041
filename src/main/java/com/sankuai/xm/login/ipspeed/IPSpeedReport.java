/*
 * Sends two kinds of analytics events through ReportWrapper by packing call arguments into a flat
 * map. reportIpSpeedTest describes one address's speed test, and reportNetSwitch describes a
 * network switch along with the app's state.
 */
package com.sankuai.xm.login.ipspeed;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.extendwrapper.ReportWrapper;
import com.sankuai.xm.login.manager.lvs.LvsAddress;
import com.sankuai.xm.login.manager.lvs.LvsAddressHelper;

import java.util.HashMap;

public class IPSpeedReport {
    public static ChangeQuickRedirect patchRedirect;
    public static void reportIpSpeedTest(LvsAddress address, boolean success, long time, int net, String host, long backTime) {
        // The boolean is boxed as a byte (1 or 0) only for the patch-dispatch argument array.
        Object[] objArr = {address, Byte.valueOf(success ? (byte) 1 : 0), Long.valueOf(time), Integer.valueOf(net), host, Long.valueOf(backTime)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "5e4158b27ada47097f699548b277a240", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "5e4158b27ada47097f699548b277a240");
            return;
        }
        HashMap hashMap = new HashMap();
        // Inverted flag: 0 means the test succeeded and 1 means it failed.
        hashMap.put("result", Integer.valueOf(!success ? 1 : 0));
        hashMap.put("ip", LvsAddressHelper.getIp(address));
        hashMap.put("port", address.getPort());
        // 1 when LvsAddressHelper.checkStatus accepts the address, otherwise 0.
        hashMap.put("status", Integer.valueOf(LvsAddressHelper.checkStatus(address) ? 1 : 0));
        hashMap.put("time", Long.valueOf(time));
        hashMap.put("net", Integer.valueOf(net));
        hashMap.put("host", host);
        hashMap.put("backtime", Long.valueOf(backTime));
        ReportWrapper.getInstance().reportEvent("ip_speed_test", hashMap);
    }

    public static void reportNetSwitch(String host, int limit, String ip, int net, boolean foreground) {
        Object[] objArr = new Object[5];
        objArr[0] = host;
        objArr[1] = Integer.valueOf(limit);
        objArr[2] = ip;
        objArr[3] = Integer.valueOf(net);
        objArr[4] = Byte.valueOf(foreground ? (byte) 1 : 0);
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b654fdf934f0ee6d42d47ab9b10959e2", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b654fdf934f0ee6d42d47ab9b10959e2");
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("host", host);
        hashMap.put("limit", Integer.valueOf(limit));
        hashMap.put("ip", ip);
        hashMap.put("net", Integer.valueOf(net));
        // Inverted like "result": 0 for foreground and 1 for background.
        hashMap.put("appstate", Integer.valueOf(!foreground ? 1 : 0));
        ReportWrapper.getInstance().reportEvent("net_switch_frequency", hashMap);
    }
}
