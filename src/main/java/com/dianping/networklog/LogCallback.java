/*
 * Single-method callback that receives each log message along with its integer level.
 */
package com.dianping.networklog;

public interface LogCallback {

    void onLog(String message, int level);
}
