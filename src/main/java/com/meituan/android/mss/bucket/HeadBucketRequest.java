package com.meituan.android.mss.bucket;

/**
 * Checks that a bucket exists.
 */
public class HeadBucketRequest {
    public String bucket;

    public HeadBucketRequest(String bucket) {
        this.bucket = bucket;
    }
}
