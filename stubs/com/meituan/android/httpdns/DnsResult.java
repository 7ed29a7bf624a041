/*
 * Stand-in for the HTTP DNS SDK's answer: the records that its server gives for a query, read
 * from the answer's JSON with Gson ("dnsrecords": name, address, ttl).
 */
package com.meituan.android.httpdns;

import java.util.List;

public class DnsResult {
    private List<DnsRecord> dnsrecords;

    public List<DnsRecord> getDnsrecords() {
        return dnsrecords;
    }
}
