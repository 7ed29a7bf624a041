/*
 * Stand-in for the metrics SDK's traffic hook on an NV network service builder, which counts the
 * bytes that the service sends and receives for the app's traffic report. This app has no
 * metrics service, so a builder is left as it is.
 */
package com.meituan.metrics.traffic.reflection;

import com.dianping.nvnetwork.NVDefaultNetworkService;

public final class NvNetworkReflection {

    private NvNetworkReflection() {
    }

    public static void attach(NVDefaultNetworkService.Builder builder) {
    }
}
