/*
 * Supplies a default implementation for each service the ExtendProvider interface asks for:
 * platform helper, logger, config file, thread pool, event reporter, monitor reporter, stats
 * callback, network manager and string processor. Each getter first offers the call to an
 * installed patch and returns its result cast to the expected type. Otherwise it returns whatever
 * a static method of another module hands back. The class keeps no state of its own, so separate
 * instances give the same answers.
 */
package com.sankuai.xm.login.extendimpl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.PreferenceHelper;
import com.sankuai.xm.base.extendimpl.DefaultPlatformHelper;
import com.sankuai.xm.extend.ConfigFile;
import com.sankuai.xm.extend.EventReporter2;
import com.sankuai.xm.extend.ExtendProvider;
import com.sankuai.xm.extend.Logger2;
import com.sankuai.xm.extend.MonitorReporter;
import com.sankuai.xm.extend.PlatformHelper;
import com.sankuai.xm.extend.StatsCallback;
import com.sankuai.xm.extend.StringProcessor;
import com.sankuai.xm.hornconfig.HornConfig;
import com.sankuai.xm.log.LogManager;
import com.sankuai.xm.monitor.ElephantMonitorService;
import com.sankuai.xm.monitor.cat.CatReporter;
import com.sankuai.xm.monitor.statistics.StatisticsReporter;
import com.sankuai.xm.network.NetworkManager;
import com.sankuai.xm.network.httpurlconnection.HttpUrlConnectionManager;
import com.sankuai.xm.threadpool.ThreadPool;
import com.sankuai.xm.threadpool.scheduler.TaskScheduler;

public class DefaultExtendProvider implements ExtendProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public PlatformHelper getPlatformHelper() {
        // isSupport decides whether changeQuickRedirect handles this method; when it does, the
        // result of accessDispatch is cast to PlatformHelper, so a patch returning another type
        // throws ClassCastException here, and the same holds for each getter below with its own
        // type.
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "90d10abaaed5e4b3809d230673a94f90", 6917529027641081856L)) {
            return (PlatformHelper) PatchProxy.accessDispatch(args, this, redirect, false, "90d10abaaed5e4b3809d230673a94f90");
        }
        return DefaultPlatformHelper.getInstance();
    }

    @Override
    public Logger2 getLogger() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "59c9c4a36c12150e7b98bdd732cab823", 6917529027641081856L)) {
            return (Logger2) PatchProxy.accessDispatch(args, this, redirect, false, "59c9c4a36c12150e7b98bdd732cab823");
        }
        // Logging is delegated to LogManager.getLogger, and its result is returned unchanged.
        return LogManager.getLogger();
    }

    @Override
    public ConfigFile getConfigFile() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "845cdf26feb97b062b25b3fa26abcc21", 6917529027641081856L)) {
            return (ConfigFile) PatchProxy.accessDispatch(args, this, redirect, false, "845cdf26feb97b062b25b3fa26abcc21");
        }
        // PreferenceHelper's instance is returned as the ConfigFile, so it must implement that
        // interface.
        return PreferenceHelper.getInstance();
    }

    @Override
    public ThreadPool getThreadPool() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3c12a8976b6517ebfc0fc043ec207351", 6917529027641081856L)) {
            return (ThreadPool) PatchProxy.accessDispatch(args, this, redirect, false, "3c12a8976b6517ebfc0fc043ec207351");
        }
        // TaskScheduler's instance fills the ThreadPool role for task execution.
        return TaskScheduler.getInstance();
    }

    @Override
    public EventReporter2 getEventReporter() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0acdb8a79bbd91607a7d55faab842dda", 6917529027641081856L)) {
            return (EventReporter2) PatchProxy.accessDispatch(args, this, redirect, false, "0acdb8a79bbd91607a7d55faab842dda");
        }
        // ElephantMonitorService's instance is returned as the EventReporter2, so that service
        // must implement it.
        return ElephantMonitorService.getInstance();
    }

    @Override
    public MonitorReporter getCatReporter() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "275f507b9972dee6c2263f4752c36f82", 6917529027641081856L)) {
            return (MonitorReporter) PatchProxy.accessDispatch(args, this, redirect, false, "275f507b9972dee6c2263f4752c36f82");
        }
        // Despite the method name, the declared type is MonitorReporter; CatReporter's instance
        // fills it.
        return CatReporter.getInstance();
    }

    @Override
    public StatsCallback getStatsCallback() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d96e7ccb2460035f58e1411bd3c73508", 6917529027641081856L)) {
            return (StatsCallback) PatchProxy.accessDispatch(args, this, redirect, false, "d96e7ccb2460035f58e1411bd3c73508");
        }
        // StatisticsReporter's instance serves as the StatsCallback.
        return StatisticsReporter.getInstance();
    }

    @Override
    public NetworkManager getNetworkManager() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b5227c78c5985362eed432526975be04", 6917529027641081856L)) {
            return (NetworkManager) PatchProxy.accessDispatch(args, this, redirect, false, "b5227c78c5985362eed432526975be04");
        }
        // There is no getInstance here: each call runs HttpUrlConnectionManager.initSharkChannel()
        // again and returns its result, so whether callers share one NetworkManager depends on
        // that method.
        return HttpUrlConnectionManager.initSharkChannel();
    }

    @Override
    public StringProcessor getStringProcessor() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7d65588b105a3a4d92e3b2f242745992", 6917529027641081856L)) {
            return (StringProcessor) PatchProxy.accessDispatch(args, this, redirect, false, "7d65588b105a3a4d92e3b2f242745992");
        }
        // HornConfig's instance is returned as the StringProcessor.
        return HornConfig.getInstance();
    }
}
