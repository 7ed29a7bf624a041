/*
 * Stand-in for the OneId SDK's monitor logger: the app hands it a logger that takes the SDK's
 * monitor reports as JSON.
 */
package com.meituan.android.common.unionid.oneid.monitor;

import org.json.JSONObject;

public interface ILogger {
    void logReport(JSONObject report);
}
