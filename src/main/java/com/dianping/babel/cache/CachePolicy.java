/*
 * Lists the policies a CacheRequest carries; BaseCache stores responses for every one except
 * DISABLED, and ServiceCache judges freshness for SERVICE.
 */
package com.dianping.babel.cache;

/**
 * How long a stored response may answer a request, from the request's MapiRequestOptions:
 * NORMAL five minutes, HOURLY an hour, DAILY until midnight, SERVICE as long as the server's
 * Cache-Control max-age allowed, CRITICAL only when the network fails, DISABLED never.
 */
public enum CachePolicy {
    DISABLED,
    NORMAL,
    HOURLY,
    DAILY,
    CRITICAL,
    SERVICE
}
