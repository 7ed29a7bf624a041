/*
 * Mutable, with public fields; false and 0 until assigned.
 */
package com.meituan.android.common.kitefly;

/**
 * The outcome of one batch upload: whether the server took it, and the bytes sent.
 */
public class UploaderResult {
    public boolean isResult;
    public long traffic;
}
