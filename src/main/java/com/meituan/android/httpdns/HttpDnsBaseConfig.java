/*
 * Holds one process-wide instance that forwards IPv4/IPv6 priority and retry settings to an
 * HttpDnsInterface supplied by the host, and returns fixed defaults until initConfig sets one.
 */
package com.meituan.android.httpdns;

public class HttpDnsBaseConfig {

    private HttpDnsInterface httpDnsInterface;

    private static HttpDnsBaseConfig mInstance;

    public HttpDnsBaseConfig() {
        httpDnsInterface = null;
    }

    /**
     * Creates the shared instance lazily; the second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static HttpDnsBaseConfig getInstance() {
        if (mInstance == null) {
            synchronized (HttpDnsBaseConfig.class) {
                if (mInstance == null) {
                    mInstance = new HttpDnsBaseConfig();
                }
            }
        }
        return mInstance;
    }

    /**
     * Passing null brings back the defaults that the getters below return.
     */
    public void initConfig(HttpDnsInterface httpDnsInterface) {
        this.httpDnsInterface = httpDnsInterface;
    }

    /**
     * @return 默认为 True
     */
    public boolean isIPv4Priority() {
        if (httpDnsInterface != null) {
            return httpDnsInterface.isIPv4Priority();
        }
        return true;
    }

    /**
     * @return how many failed queries before retrying with the other IP type, -1 if not configured
     */
    public int failedTimesRetry() {
        if (httpDnsInterface != null) {
            return httpDnsInterface.failedTimesRetry();
        }
        // HttpNameService treats any value not above zero as turning off the switch to the other
        // IP type.
        return -1;
    }

    public boolean isIPv4PriorityFromServer() {
        if (httpDnsInterface != null) {
            return httpDnsInterface.isIPv4PriorityFromServer();
        }
        return true;
    }

    public interface HttpDnsInterface {

        boolean isIPv4Priority();

        int failedTimesRetry();

        boolean isIPv4PriorityFromServer();

    }
}
