package com.meituan.android.mss.object;

/**
 * Copies an object from one bucket and key to another.
 */
public class CopyObjectRequest {
    public String desBucket;
    public String desObject;
    public String fromBucket;
    public String fromObject;

    public CopyObjectRequest(String desBucket, String desObject, String fromBucket, String fromObject) {
        this.desBucket = desBucket;
        this.desObject = desObject;
        this.fromBucket = fromBucket;
        this.fromObject = fromObject;
    }
}
