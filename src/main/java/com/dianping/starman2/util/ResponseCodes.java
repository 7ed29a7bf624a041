/*
 * Static checks on a download's response: a code test for 2xx, and a header test for a cache hit
 * along the way. Headers2.get gives a name's values as a list, and one matching value is enough.
 */
package com.dianping.starman2.util;

import com.dianping.starman2.Headers2;

import java.util.List;

/**
 * What a response code and the response's headers say about a download.
 */
public final class ResponseCodes {

    private ResponseCodes() {
    }

    /**
     * HTTP 2xx; the client's own error codes are negative.
     */
    public static boolean isSuccessCode(int code) {
        // 204 is a success; 304 and -1 are not.
        return code >= 200 && code < 300;
    }

    /**
     * Whether a cache on the way (a CDN) answered the request: its X-Cache or X-Cache-Lookup
     * header reports a hit, or an Age header gives a positive age.
     */
    public static boolean isCacheable(String url, Headers2 headers) {
        if (url == null || headers == null) {
            return false;
        }
        // Both spellings of each header name are looked up, so a match under either counts.
        if (containsHit(headers, "X-Cache") || containsHit(headers, "x-cache")
                || containsHit(headers, "X-Cache-Lookup") || containsHit(headers, "x-cache-lookup")) {
            return true;
        }
        return positive(headers.get("Age")) || positive(headers.get("age"));
    }

    private static boolean containsHit(Headers2 headers, String name) {
        List<String> values = headers.get(name);
        if (values != null) {
            for (String value : values) {
                // Upper-casing catches "hit" and "Hit" too. "TCP_MEM_HIT" and "HIT, MISS" also
                // count, because any value containing HIT matches.
                if (value != null && value.toUpperCase().contains("HIT")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean positive(List<String> values) {
        if (values != null) {
            for (String value : values) {
                try {
                    // An Age of "120" or " 5 " counts; "0", negative values and non-numeric values
                    // do not.
                    if (value != null && Long.parseLong(value.trim()) > 0) {
                        return true;
                    }
                } catch (NumberFormatException ignored) {
                    // not a number of seconds
                }
            }
        }
        return false;
    }
}
