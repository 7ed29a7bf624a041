package com.meituan.android.mss.model;

/**
 * The service's listing of a bucket. Callers keep the whole response and read no field of it.
 */
public class ListBucketResult {
}
