package com.meituan.android.diskcache;

/**
 * Wrapper class for resource.
 */
public final class R {

    private R() {
    }
}
