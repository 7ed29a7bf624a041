package com.meituan.android.mss.bucket;

/**
 * Creates a bucket with an access rule, "private" or "public-read".
 */
public class PutBucketRequest {
    public String bucket;
    public String acl;

    public PutBucketRequest(String bucket, String acl) {
        this.bucket = bucket;
        this.acl = acl;
    }
}
