package com.meituan.android.mss.download;

/**
 * Downloads an object, whole or, with a range, a part of it.
 */
public class GetObjectRequest {
    public String bucket;
    public String object;
    public Range range;

    public GetObjectRequest(String bucket, String object) {
        this(bucket, object, null);
    }

    public GetObjectRequest(String bucket, String object, Range range) {
        this.bucket = bucket;
        this.object = object;
        this.range = range;
    }

    /**
     * Bytes start to end, both included; an end below zero reads to the object's end.
     */
    public static class Range {
        public long start;
        public long end;

        public Range(long start, long end) {
            this.start = start;
            this.end = end;
        }

        public String getRange() {
            return "bytes=" + start + "-" + (end < 0 ? "" : String.valueOf(end));
        }
    }
}
