package com.dianping.dataservice.mapi;

/**
 * How a MAPI request may use the response cache: NORMAL, HOURLY, DAILY and SERVICE read the cache
 * first, CRITICAL falls back to it when the network fails, DISABLED never uses it.
 */
public enum MapiRequestOptions {
    NORMAL,
    HOURLY,
    DAILY,
    SERVICE,
    CRITICAL,
    DISABLED
}
