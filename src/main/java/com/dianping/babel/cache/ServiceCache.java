/*
 * Judges a stored row for the SERVICE policy. It decodes the stored status and headers, reads
 * max-age from Cache-Control, and marks the returned body valid only while the row's age is under
 * that many milliseconds.
 */
package com.dianping.babel.cache;

import com.dianping.babel.CacheRequest;
import com.dianping.babel.CacheResponse;

import java.util.Map;

/**
 * The SERVICE policy's cache: a stored response may be used for as long as the server's
 * Cache-Control max-age allowed when it was sent.
 */
public class ServiceCache extends BaseCache {

    public ServiceCache(DatabaseCache cache) {
        super(cache);
    }

    @Override
    public CacheResponse resolveCached(CacheRequest request, CacheEntry cachedItem) {
        if (cachedItem == null || cachedItem.data == null) {
            // A missing row or body answers with status 0, no body and the message "error.", and
            // valid stays false.
            return new CacheResponse.Builder().setCode(0).setCached(true).setMessage("error.").build();
        }
        CacheResponse stored = decodePayload(cachedItem.payload);
        long elapsed = System.currentTimeMillis() - cachedItem.timestamp;
        // E.g. max-age=300 allows 300000 ms: a row stored 120000 ms ago is valid, while one 300000
        // ms old is not. A negative age, which comes from a clock set back, is never valid.
        boolean valid = elapsed >= 0 && elapsed < maxAgeMillis(stored == null ? null : stored.getHeaders());
        return new CacheResponse.Builder().setCode(0).setData(cachedItem.data).copyData(stored)
                .setCached(true).setTimestamp(cachedItem.timestamp).setValid(valid).build();
    }

    private static long maxAgeMillis(Map<String, String> headers) {
        if (headers == null) {
            return 0;
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if ("Cache-Control".equalsIgnoreCase(header.getKey()) && header.getValue() != null) {
                // Directives are split on commas and trimmed, so "no-cache, max-age=60" yields
                // 60000. The first max-age found decides, an unparsable number gives 0, and a
                // missing header gives 0.
                for (String directive : header.getValue().split(",")) {
                    String part = directive.trim();
                    if (part.startsWith("max-age=")) {
                        try {
                            return Long.parseLong(part.substring("max-age=".length())) * 1000L;
                        } catch (NumberFormatException e) {
                            return 0;
                        }
                    }
                }
            }
        }
        return 0;
    }
}
