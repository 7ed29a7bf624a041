package com.meituan.android.mss.bucket;

/**
 * Lists the objects of a bucket, grouped by an optional delimiter.
 */
public class GetBucketRequest {
    public String bucket;
    public String delimiter;

    public GetBucketRequest(String bucket, String delimiter) {
        this.bucket = bucket;
        this.delimiter = delimiter;
    }
}
