package com.meituan.android.mss.object;

/**
 * Reads an object's properties without its content.
 */
public class HeadObjectRequest {
    public String bucket;
    public String object;

    public HeadObjectRequest(String bucket, String object) {
        this.bucket = bucket;
        this.object = object;
    }
}
