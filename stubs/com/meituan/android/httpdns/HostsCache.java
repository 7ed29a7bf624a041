/*
 * Stand-in for the HTTP DNS SDK's cache of answers: a host's records, kept until the shortest of
 * their times to live has passed.
 */
package com.meituan.android.httpdns;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HostsCache {
    private final Map<String, List<DnsRecord>> records = new ConcurrentHashMap<>();
    private final Map<String, Long> expiries = new ConcurrentHashMap<>();

    /** The host's records while they live, else null. */
    public List<DnsRecord> getAlive(String host) {
        Long expiry = expiries.get(host);
        if (expiry == null || expiry <= System.currentTimeMillis()) {
            return null;
        }
        return records.get(host);
    }

    public void add(String host, List<DnsRecord> hostRecords) {
        long ttl = Long.MAX_VALUE;
        for (DnsRecord record : hostRecords) {
            ttl = Math.min(ttl, record.getTtl());
        }
        records.put(host, hostRecords);
        expiries.put(host, System.currentTimeMillis() + (hostRecords.isEmpty() ? 0 : ttl * 1000L));
    }

    public void clear() {
        records.clear();
        expiries.clear();
    }
}
