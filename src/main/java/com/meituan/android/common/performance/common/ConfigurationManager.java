/*
 * start records the token, then queues the fetch with ThreadManager's postReport, so the request
 * runs in a task rather than inside start. fetchConfig stores the answer in Configuration, marks
 * it received, then calls every callback and the ANR and crash managers' stopWithConfig. A failure
 * or empty answer returns early, so those run only after a configuration arrived.
 */
package com.meituan.android.common.performance.common;

import com.meituan.android.common.performance.net.ReportApiRetrofit;
import com.meituan.android.common.performance.serialize.Environment;
import com.meituan.android.common.performance.statistics.anr.AnrStatisticsManager;
import com.meituan.android.common.performance.statistics.crash.CrashStatisticsManager;
import com.meituan.android.common.performance.thread.Task;
import com.meituan.android.common.performance.thread.ThreadManager;
import com.meituan.android.common.performance.utils.LogUtil;
import com.sankuai.meituan.retrofit2.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fetches the server configuration once the monitor starts, then tells the registered modules
 * and lets the module managers stop what the configuration turns off.
 */
public class ConfigurationManager {

    /**
     * Copy-on-write, so the callback loop can run while other threads register without a
     * ConcurrentModificationException.
     */
    private static final List<ConfigCallback> sCallbacks = new CopyOnWriteArrayList<>();

    public static void registConfigCallback(ConfigCallback callback) {
        // contains uses equals, so the same callback registered twice is kept once; null is
        // ignored.
        if (callback != null && !sCallbacks.contains(callback)) {
            sCallbacks.add(callback);
        }
    }

    public static void start(final Environment environment) {
        Configuration.getInstance().setToken(environment.getToken());
        ThreadManager.getInstance().postReport(new Task() {
            @Override
            public void schedule() {
                fetchConfig(environment);
            }
        });
    }

    static void fetchConfig(Environment environment) {
        Map<String, String> options = new HashMap<>();
        options.put("token", environment.getToken());
        options.put("appVersion", String.valueOf(environment.getAppVersion()));
        options.put("os", String.valueOf(environment.getOs()));
        options.put("sdkVersion", String.valueOf(environment.getSdkVersion()));
        try {
            Response<Configuration.ConfigResult> response = ReportApiRetrofit.getInstance().getConfig(options).execute();
            Configuration.ConfigResult result = response == null ? null : response.body();
            if (result == null || result.data == null) {
                return;
            }
            // Config is written before the flag, so a reader that sees the flag true also sees the
            // new config.
            Configuration.getInstance().setConfig(result.data);
            Configuration.getInstance().setIsGetServerConfig(true);
        } catch (Throwable e) {
            // Catching Throwable means even errors only log, leaving the previous config and flag
            // as they were.
            LogUtil.e("PerformanceManager", "config request failed", e);
            return;
        }
        for (ConfigCallback callback : sCallbacks) {
            callback.onConfigBack();
        }
        AnrStatisticsManager.getInstance().stopWithConfig();
        CrashStatisticsManager.getInstance().stopWithConfig();
    }

    public static void release() {
        // The last Config is kept, so getConfig still returns it after release.
        sCallbacks.clear();
        Configuration.getInstance().setIsGetServerConfig(false);
    }
}
