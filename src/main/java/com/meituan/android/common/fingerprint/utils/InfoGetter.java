/*
 * One deferred read, so the caller can catch each failure on its own.
 */
package com.meituan.android.common.fingerprint.utils;

/**
 * Reads one value of the fingerprint when asked; a failure is thrown and kept as the item's reason.
 */
public interface InfoGetter {

    Object get();
}
