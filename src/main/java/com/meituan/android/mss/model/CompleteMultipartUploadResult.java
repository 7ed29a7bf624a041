package com.meituan.android.mss.model;

/**
 * The service's answer to finishing a multipart upload. Callers keep the whole response and read no field of it.
 */
public class CompleteMultipartUploadResult {
}
