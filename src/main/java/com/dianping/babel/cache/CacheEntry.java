/*
 * Holds one row as DatabaseCache reads it; the fields are final and set only by the constructor,
 * and data or payload may be null when the column was.
 */
package com.dianping.babel.cache;

/**
 * One stored row: the body, the status and headers it came with (payload, JSON) and when it was
 * stored.
 */
public class CacheEntry {
    public final byte[] data;
    public final String payload;
    public final long timestamp;

    public CacheEntry(byte[] data, String payload, long timestamp) {
        this.data = data;
        this.payload = payload;
        this.timestamp = timestamp;
    }
}
