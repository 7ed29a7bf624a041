/*
 * Resolves host names by sending an HTTP GET to a DNS query endpoint, parsing the reply with
 * ResponseProcessor and keeping the results in a HostsCache. On construction it sets a timeout
 * from the network state, registers for network changes and starts a background probe that sets
 * ip_status to IPv4-only, IPv6-only or both. getAllByName checks the cache and queries once. In
 * the dual-stack case it also tries the other IP type after enough consecutive failures. A network
 * change clears the cache and resets the timeout, and when flagged it runs the probe again.
 */
package com.meituan.android.httpdns;

import android.text.TextUtils;

import com.meituan.metrics.traffic.hurl.UrlConnectionTracker;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;
import java.util.List;

/**
 * 通过 HttpDNS 服务解析域名，结果缓存在 HostsCache 中
 */
public class HttpNameService implements NetworkStateChangeListener {

    private static final String queryUrl_IPv4 = "http://203.0.113.15/query";
    private static final String queryUrl_IPv6 = "http://[2001:db8::2]/query";
    /**
     * 当前ipv4、ipv6互为灾备
     */
    private static final String ipv4_host = "203.0.113.15";
    private static final String ipv6_host = "2001:db8::2";

    private static final int IP_ENV_ONLY_IPV4 = 0;
    private static final int IP_ENV_ONLY_IPV6 = 1;
    private static final int IP_ENV_BOTH = 2;
    private static final int RETRY_CONNECT_TIMES = 3;
    private static final int DEFAULT = 1000;
    /**
     * Stays IPv4-only until the background probe finishes, so early lookups use the IPv4-only URL
     * form.
     */
    private int ip_status = IP_ENV_ONLY_IPV4;

    /**
     * Counts consecutive failed first queries; it goes back to zero only when a first query
     * succeeds.
     */
    private int failedTime = 0;

    // 无实际含义,为判断httpDnsServer ipType是否改变
    private boolean isLastIPv4PriorityFromServer = true;

    public Proxy proxy;

    /**
     * Connect and read timeout in milliseconds: 1000 on WiFi or 4G and 10000 on slower or unknown
     * networks.
     */
    private int timeOut = DEFAULT;

    private HostsCache hostsCache;

    public Logger logger;

    public HttpNameService(Logger logger, NetworkMonitor.NetState state, HostsCache hostsCache) {
        this.logger = logger;
        changeRequestTimeout(state);
        this.hostsCache = hostsCache;
        NetworkStateReceiver.addListener(this);
        // get ip environment
        getIPEnvironment();
    }



    /**
     * Returns null for an empty host, or when every query it makes fails.
     */
    public List<DnsRecord> getAllByName(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }

        // 服务端下发的 IP 优先级改变时清空缓存
        if (ip_status == IP_ENV_BOTH && isLastIPv4PriorityFromServer != HttpDnsBaseConfig.getInstance().isIPv4PriorityFromServer()) {
            hostsCache.clear();
            isLastIPv4PriorityFromServer = HttpDnsBaseConfig.getInstance().isIPv4PriorityFromServer();
        }

        //check cache
        List<DnsRecord> cache = hostsCache.getAlive(host);
        if (cache != null) {
            return cache;
        }

        List<DnsRecord> firstIp = getAllFromServer(host, null);
        if (firstIp == null || firstIp.isEmpty()) {
            // 失败次数达到阈值后改用另一种 IP 类型查询
            if (HttpDnsBaseConfig.getInstance().failedTimesRetry() > 0 && ip_status == IP_ENV_BOTH) {
                failedTime++;
                if (failedTime >= HttpDnsBaseConfig.getInstance().failedTimesRetry()) {
                    List<DnsRecord> secondIp;
                    if (HttpDnsBaseConfig.getInstance().isIPv4Priority()) {
                        secondIp = getAllFromServer(host, "IPv6");
                    } else {
                        secondIp = getAllFromServer(host, "IPv4");
                    }
                    if (secondIp != null && !secondIp.isEmpty()) {
                        hostsCache.add(host, secondIp);
                        return secondIp;
                    }
                }
            }
            return null;
        }
        failedTime = 0;
        hostsCache.add(host, firstIp);
        return firstIp;
    }

    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    /**
     * The ipType argument picks the endpoint only in the dual-stack case. The single-stack cases
     * ignore it and fix both the endpoint and the type parameter.
     */
    private String getQueryUrl(String host, String ipType) {
        String queryUrl;
        if (ip_status == IP_ENV_ONLY_IPV4) {
            queryUrl = "http://" + ipv4_host + "/query?version=1&name=" + host + "&type=ipv4";
        } else if (ip_status == IP_ENV_ONLY_IPV6) {
            queryUrl = "http://[" + ipv6_host + "]/query?version=1&name=" + host + "&type=ipv6";
        } else {

            if ("IPv4".equals(ipType)) {
                queryUrl = queryUrl_IPv4;
            } else if ("IPv6".equals(ipType)) {
                queryUrl = queryUrl_IPv6;
            } else {
                // With no explicit type the endpoint follows the local priority, while the type
                // parameter below follows the server priority, so the two can differ.
                queryUrl = HttpDnsBaseConfig.getInstance().isIPv4Priority() ? queryUrl_IPv4 : queryUrl_IPv6;
            }
            queryUrl += "?version=1&name=" + host;

            if (HttpDnsBaseConfig.getInstance().isIPv4PriorityFromServer()) {
                queryUrl += "&type=ipv4";
            } else {
                queryUrl += "&type=ipv6";
            }
        }
        return queryUrl;
    }

    /**
     * A malformed URL or any IOException yields null, which getAllByName counts as a failed query.
     */
    private List<DnsRecord> getAllFromServer(String host, String ipType) {

        final String queryUrl = getQueryUrl(host, ipType);
        URL url;
        try {
            url = new URL(queryUrl);
        } catch (Throwable e) {
            return null;
        }

        BufferedInputStream input = null;
        ByteArrayOutputStream output = null;
        try {
            HttpURLConnection connection;
            if (proxy != null) {
                connection = (HttpURLConnection) UrlConnectionTracker.wrap(url.openConnection(proxy));
            } else {
                connection = (HttpURLConnection) UrlConnectionTracker.wrap(url.openConnection());
            }
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(timeOut);
            connection.setReadTimeout(timeOut);
            connection.setDoInput(true);

            if (connection.getInputStream() == null) {
                return null;
            }
            input = new BufferedInputStream(connection.getInputStream());
            output = new ByteArrayOutputStream();
            // Reads the whole body in 1 KB chunks before decoding it as UTF-8, so the parser only
            // ever sees the complete reply.
            final byte[] buffer = new byte[1024];
            int length;
            while ((length = input.read(buffer)) != -1) {
                output.write(buffer, 0, length);
                output.flush();
            }
            final String recvString = output.toString("UTF-8");
            DnsResult dnsResult = ResponseProcessor.convertResult(recvString);
            // A reply that does not parse yields null rather than an empty list.
            return dnsResult == null ? null : ResponseProcessor.findMatchDnsRecord(host, dnsResult);
        } catch (IOException e) {
            return null;
        } finally {
            //close
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onNetworkChanged(NetworkMonitor.NetState state, boolean network_change) {
        // Clears the cache on every network event, even when network_change is false, so no
        // address resolved on the previous network is served.
        hostsCache.clear();
        changeRequestTimeout(state);
        if (network_change) {
            getIPEnvironment();
        }
    }

    private void changeRequestTimeout(NetworkMonitor.NetState state) {
        // Any state not listed here keeps the current timeout.
        switch (state) {
            case NET_WIFI:
            case NET_4G:
                changeRequestTimeout(DEFAULT);
                break;
            case NET_3G:
            case NET_2G:
            case NET_UNKNOWN:
                changeRequestTimeout(10000);
                break;
            default:
                break;
        }
    }

    private void changeRequestTimeout(int mills) {
        this.timeOut = mills;
    }


    /**
     * Runs on a new thread so the socket probes, up to three tries per address, do not block the
     * caller; until the probe finishes, ip_status keeps its previous value.
     */
    private void getIPEnvironment() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ipv4_connect = socketIPConnect(ipv4_host);
                boolean ipv6_connect = socketIPConnect(ipv6_host);
                if (ipv4_connect && ipv6_connect) {
                    ip_status = IP_ENV_BOTH;
                } else if (ipv4_connect) {
                    ip_status = IP_ENV_ONLY_IPV4;
                } else if (ipv6_connect) {
                    ip_status = IP_ENV_ONLY_IPV6;
                } else {
                    ip_status = IP_ENV_ONLY_IPV4;
                }
            }
        }).start();
    }

    /**
     * Tries a TCP connect to port 80 up to RETRY_CONNECT_TIMES times. Any exception, such as a
     * refused connection, just moves on to the next try, and the finally block closes the socket
     * after each try.
     */
    private boolean socketIPConnect(String ip) {
        for (int i = 0; i < RETRY_CONNECT_TIMES; i++) {
            Socket s = null;
            try {
                s = new Socket();
                s.connect(new InetSocketAddress(ip, 80));
                if (s.isConnected()) {
                    return true;
                } else {
                    s.close();
                    Thread.sleep(5);
                }
            } catch (Throwable e) {
            } finally {
                if (s != null) {
                    try {
                        s.close();
                    } catch (IOException e) {
                    }
                }
            }

        }
        return false;
    }
}
