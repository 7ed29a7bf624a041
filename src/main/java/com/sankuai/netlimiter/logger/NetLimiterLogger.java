/*
 * Reports limiter metrics tagged with the label as biz and the request key as url. The reports are
 * a count of 1 for each blocked request and a rate of 1 or 0 that tells whether a repeat of a
 * request that earlier got a 429 was limited again. recordResponse also keeps the shared
 * key-to-time map up to date.
 */
package com.sankuai.netlimiter.logger;

import com.meituan.android.singleton.ApplicationSingleton;
import com.sankuai.netlimiter.NetLimiter;

import java.util.HashMap;
import java.util.Map;

public class NetLimiterLogger {

    public static void reportCount(String label, String key) {
        Map<String, String> tags = new HashMap<String, String>();
        tags.put("biz", label);
        tags.put("url", key);
        MonitorReporter.reportValue(ApplicationSingleton.getInstance(), "NetLimitCount", 1F, tags);
    }

    public static void reportRate(String label, String key, float rate) {
        Map<String, String> tags = new HashMap<String, String>();
        tags.put("biz", label);
        tags.put("url", key);
        MonitorReporter
                .reportValue(ApplicationSingleton.getInstance(), "NetLimiterSecondLimitRate", rate,
                        tags);
    }

    /**
     * 根据回包结果记录返回429的请求时间；同一请求再次返回时，上报其是否仍被限流。
     */
    public static void recordResponse(final String key, int code, String label,
            Map<String, Long> records) {
        if (records == null) {
            return;
        }

        // A key already present means an earlier 429 for that request was recorded in this map.
        boolean secondRequest = records.get(key) != null;
        if (NetLimiter.isLimitEnabled() && code == 429) {
            // Storing the current time starts or restarts the one-minute block that
            // RetrofitRateLimiter checks.
            records.put(key, System.currentTimeMillis());
            if (secondRequest) {
                reportRate(label, key, 1F);
            }
        } else if (secondRequest) {
            // A non-429 response, or a response while limiting is off, clears the key, so the next
            // request is sent normally and counts as a first request again.
            reportRate(label, key, 0F);
            records.remove(key);
        }
    }
}
