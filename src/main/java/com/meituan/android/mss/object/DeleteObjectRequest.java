/*
 * Carries the bucket and object key that a delete names, as two public fields.
 */
package com.meituan.android.mss.object;

/**
 * Deletes an object.
 */
public class DeleteObjectRequest {
    public String bucket;
    public String object;

    /**
     * Stores both arguments as given, with no check for null or empty values.
     */
    public DeleteObjectRequest(String bucket, String object) {
        this.bucket = bucket;
        this.object = object;
    }
}
