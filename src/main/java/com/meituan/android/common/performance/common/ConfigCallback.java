/*
 * ConfigurationManager calls it from its queued fetch task, only after a configuration arrived.
 */
package com.meituan.android.common.performance.common;

/**
 * Told when the server configuration has arrived.
 */
public interface ConfigCallback {

    void onConfigBack();
}
