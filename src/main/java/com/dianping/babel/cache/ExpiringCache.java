/*
 * Turns a stored entry into a CacheResponse and marks it valid or not by comparing the entry's age
 * with a limit set by the request policy. Critical requests accept stored data of any age.
 */
package com.dianping.babel.cache;

import com.dianping.babel.CacheRequest;
import com.dianping.babel.CacheResponse;
import com.dianping.nvnetwork.util.TimeUtil;

public class ExpiringCache extends BaseCache {

    public ExpiringCache(DatabaseCache cache) {
        super(cache);
    }

    @Override
    public CacheResponse resolveCached(CacheRequest request, CacheEntry cachedItem) {

        // Starts as expired, so a missing entry or any policy not checked below gives invalid
        // data.
        boolean expired = true;
        if (cachedItem != null && cachedItem.data != null) {
            if (request.getPolicy() == CachePolicy.NORMAL
                    || request.getPolicy() == CachePolicy.HOURLY
                    || request.getPolicy() == CachePolicy.DAILY) {
                long now = System.currentTimeMillis();
                // A negative age means the timestamp is ahead of the clock, and every branch
                // treats that as expired; for NORMAL, an age of 200000 ms is fresh and 400000 ms
                // is stale.
                long elapsed = now - cachedItem.timestamp;
                if (request.getPolicy() == CachePolicy.NORMAL) {
                    // five minutes
                    expired = elapsed < 0 || elapsed > 300000L;
                } else if (request.getPolicy() == CachePolicy.HOURLY) {
                    // one hour
                    expired = elapsed < 0 || elapsed > 3600000L;
                } else if (request.getPolicy() == CachePolicy.DAILY) {
                    long todayEarliestTimestamp = TimeUtil.getDayStart(now);
                    expired = elapsed < 0 || cachedItem.timestamp < todayEarliestTimestamp;
                } else {
                    throw new RuntimeException("unknown cache type " + request.getPolicy());
                }
            }
        }

        // Expired is never cleared for CRITICAL, so this clause alone keeps its stored data valid.
        boolean valid = !expired || (request.getPolicy() == CachePolicy.CRITICAL && cachedItem != null && cachedItem.data != null);

        // Without data, the response carries only the error message, with no data or timestamp.
        return cachedItem != null && cachedItem.data != null ? new CacheResponse.Builder().setCode(0)
                .setData(cachedItem.data).copyData(decodePayload(cachedItem.payload))
                .setCached(true)
                .setTimestamp(cachedItem.timestamp)
                .setValid(valid).build() : new CacheResponse.Builder().setCode(0)
                .setCached(true)
                .setMessage("error.").build();
    }

}
