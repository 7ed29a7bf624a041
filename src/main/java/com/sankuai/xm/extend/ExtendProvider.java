/*
 * Gathers the nine service getters that ExtendManager forwards to its delegate, so one host object
 * supplies the logger, config file, thread pool, reporters, network manager and string processor.
 */
package com.sankuai.xm.extend;

import com.sankuai.xm.network.NetworkManager;
import com.sankuai.xm.threadpool.ThreadPool;

public interface ExtendProvider {
    PlatformHelper getPlatformHelper();

    Logger2 getLogger();

    ConfigFile getConfigFile();

    ThreadPool getThreadPool();

    EventReporter2 getEventReporter();

    MonitorReporter getCatReporter();

    StatsCallback getStatsCallback();

    NetworkManager getNetworkManager();

    StringProcessor getStringProcessor();
}
