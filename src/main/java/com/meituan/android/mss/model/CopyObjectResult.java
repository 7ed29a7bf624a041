package com.meituan.android.mss.model;

/**
 * The service's answer to a copy. Callers keep the whole response and read no field of it.
 */
public class CopyObjectResult {
}
