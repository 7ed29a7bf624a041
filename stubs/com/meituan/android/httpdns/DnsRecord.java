/*
 * Stand-in for the HTTP DNS SDK's record: one address that a host name resolves to, with its
 * time to live (seconds) and the moment it expires (milliseconds).
 */
package com.meituan.android.httpdns;

public class DnsRecord {
    private String name;
    private String address;
    private long ttl;
    private long expireTime;

    public DnsRecord(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public long getTtl() {
        return ttl;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
