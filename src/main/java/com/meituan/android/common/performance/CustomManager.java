/*
 * Deprecated, stateless wrapper for posting custom performance data by service name; each call
 * goes straight to the static PerformanceManager.
 */
package com.meituan.android.common.performance;

import java.util.Map;

/**
 * CustomManager
 * 性能数据打点类,可在此类统计数据
 */
@Deprecated
public class CustomManager {
    private String LOG_TAG = "MTPerformance.CustomManager";

    /**
     * 构造函数
     */
    public CustomManager() {
    }

    /**
     * 转交给 PerformanceManager.customizePerformancePost
     */
    public void post(String serviceName, Map<String, Object> categoryInt, Map<String, Object> customMap) {
        PerformanceManager.customizePerformancePost(serviceName, categoryInt, customMap);
    }
}
