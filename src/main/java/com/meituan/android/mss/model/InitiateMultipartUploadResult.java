package com.meituan.android.mss.model;

/**
 * The service's answer to starting a multipart upload (its UploadId element).
 */
public class InitiateMultipartUploadResult {
    public String uploadId;
}
