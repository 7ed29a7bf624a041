package com.meituan.android.mss.bucket;

/**
 * Deletes a bucket.
 */
public class DeleteBucketRequest {
    public String bucket;

    public DeleteBucketRequest(String bucket) {
        this.bucket = bucket;
    }
}
