/*
 * Stand-in for the monitoring SDK's default service (com.dianping.monitor.impl): the reporting
 * service is not rebuilt; each record is written to the log with the app id and union id.
 */
package com.dianping.monitor.impl;

import android.content.Context;
import android.util.Log;

import com.dianping.monitor.MonitorService;

import java.util.List;

public abstract class DefaultMonitorService implements MonitorService {
    private static final String TAG = "MonitorService";
    private final int appId;

    public DefaultMonitorService(Context context, int appId) {
        this.appId = appId;
    }

    /**
     * The device's union id that each record carries.
     */
    public abstract String getUnionid();

    @Override
    public void pv(long time, String command, int network, int tunnel, int code, int requestBytes,
            int responseBytes, int responseTime) {
        pv4(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, null, null);
    }

    @Override
    public void pv4(long time, String command, int network, int tunnel, int code, int requestBytes,
            int responseBytes, int responseTime, String ip, String extra) {
        Log.i(TAG, appId + " " + getUnionid() + " " + command + " tunnel=" + tunnel + " code=" + code
                + " up=" + requestBytes + " down=" + responseBytes + " ms=" + responseTime
                + (ip == null ? "" : " ip=" + ip) + (extra == null ? "" : " " + extra));
    }

    /**
     * Reports the addresses that a host name resolved to.
     */
    public void uploadDNS(String host, List<String> ips) {
        Log.i(TAG, appId + " dns " + host + " " + ips);
    }
}
