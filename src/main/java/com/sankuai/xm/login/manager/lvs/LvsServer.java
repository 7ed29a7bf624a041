/*
 * Holds one load balancer address as an immutable host, port and fallback flag.
 */
package com.sankuai.xm.login.manager.lvs;

/**
 * One address of the IM long-link's load balancer (LVS): host, port, and whether it came from the
 * fallback list rather than from the DNS answer.
 */
public class LvsServer {

    private final String ip;
    private final int port;
    private final boolean fallback;

    public LvsServer(String ip, int port, boolean fallback) {
        this.ip = ip;
        this.port = port;
        this.fallback = fallback;
    }

    public int getPort() {
        return port;
    }

    public boolean isFallback() {
        return fallback;
    }

    @Override
    public String toString() {
        // Gives host:port only; the fallback flag is not shown.
        return ip + ":" + port;
    }
}
