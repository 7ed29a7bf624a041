/*
 * Retry state: current and maximum counts, retry decision, and wait interval.
 */
package com.sankuai.xm.network.httpurlconnection.retry;

public interface RetryPolicy {

    int getRetryCount();

    void setRetryCount(int count);

    boolean shouldRetry();

    long getRetryInterval();

    int getMaxRetryCount();
}
