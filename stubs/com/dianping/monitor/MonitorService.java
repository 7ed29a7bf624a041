/*
 * Stand-in for the monitoring SDK's service interface (com.dianping.monitor): the network
 * monitor that request statistics are reported to. The monitoring service is not rebuilt.
 */
package com.dianping.monitor;

public interface MonitorService {
    /**
     * One request's record: command (host and path), network, tunnel (0 http, 8 https), result
     * code, request and response bytes and elapsed milliseconds.
     */
    void pv(long time, String command, int network, int tunnel, int code, int requestBytes,
            int responseBytes, int responseTime);

    /**
     * As pv, with the response's IP and an extra text.
     */
    void pv4(long time, String command, int network, int tunnel, int code, int requestBytes,
            int responseBytes, int responseTime, String ip, String extra);
}
