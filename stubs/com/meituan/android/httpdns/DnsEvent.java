/*
 * Stand-in for the HTTP DNS SDK's event: what a lookup of one host gave, told to the app's
 * IDnsListener.
 */
package com.meituan.android.httpdns;

import java.util.List;

public class DnsEvent {
    public static final int DNSSUCCESSFUL = 1;
    public static final int DNSERROR = 2;

    private final int eventId;
    private final String hostName;
    private final List<DnsRecord> dnsRecords;

    public DnsEvent(int eventId, String hostName, List<DnsRecord> dnsRecords) {
        this.eventId = eventId;
        this.hostName = hostName;
        this.dnsRecords = dnsRecords;
    }

    public int getEventId() {
        return eventId;
    }

    public String getHostName() {
        return hostName;
    }

    public List<DnsRecord> getDnsRecords() {
        return dnsRecords;
    }
}
