/*
 * Callback invoked when a network load finishes, receiving an int flag.
 */
package com.meituan.android.common.performance.serialize;

public interface NetCallback {
    void onLoadFinish(int flag);
}
