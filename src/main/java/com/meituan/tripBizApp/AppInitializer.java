/*
 * Runs the app's start-up SDK setup in a fixed order when initSdks is called with the application.
 * Leak detection, network time sync, the early, request-security and Horn tasks, and an
 * asynchronous service-loader start run in every process. Next comes a block gated on the main
 * process, then tasks for every process, then a second main-process block. Each task is built with
 * the application and its init() is called at once, so the order of the lines is the order of
 * initialization.
 */
package com.meituan.tripBizApp;

import android.app.Application;

import com.meituan.android.time.SntpClock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBizApp.initsdk.BadgeInit;
import com.meituan.tripBizApp.initsdk.BaseSdkInit;
import com.meituan.tripBizApp.initsdk.ChannelMapIdInit;
import com.meituan.tripBizApp.initsdk.EarlyInit;
import com.meituan.tripBizApp.initsdk.ParrotInitTask;
import com.meituan.tripBizApp.initsdk.NoopInitTask;
import com.meituan.tripBizApp.initsdk.EPassportInitTask;
import com.meituan.tripBizApp.initsdk.RequestSecurityInit;
import com.meituan.tripBizApp.initsdk.SensorFingerprintInitTask;
import com.meituan.tripBizApp.initsdk.HornInitTask;
import com.meituan.tripBizApp.initsdk.KeepAliveInitTask;
import com.meituan.tripBizApp.initsdk.LocationInitTask;
import com.meituan.tripBizApp.initsdk.NetworkLogInitTask;
import com.meituan.tripBizApp.initsdk.MRNInit;
import com.meituan.tripBizApp.initsdk.MTGuardInit;
import com.meituan.tripBizApp.initsdk.ProtectInit;
import com.meituan.tripBizApp.initsdk.BabelMetricsInit;
import com.meituan.tripBizApp.initsdk.PageMonitorInit;
import com.meituan.tripBizApp.initsdk.PerformanceInit;
import com.meituan.tripBizApp.initsdk.PicassoInit;
import com.meituan.tripBizApp.initsdk.PushInit;
import com.meituan.tripBizApp.initsdk.KNBSdkInit;
import com.meituan.tripBizApp.initsdk.PushServiceInit;
import com.meituan.tripBizApp.initsdk.SliderVerifyInit;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

/**
 * 辅助TripBizApp完成第三方sdk初始化工作
 */
public class AppInitializer {

    /**
     * Patch hook that every method here checks first. When PatchProxy.isSupport reports a patch
     * for a method, accessDispatch runs the patched body and the code below the check is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Runs on the caller's thread except for the service loader, which starts in the background.
     * No flag guards against a second call, so calling this twice runs every task again.
     */
    public void initSdks(TripBizApplication application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, false, "477bb3519ec68e626b989ae00d685c13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, false, "477bb3519ec68e626b989ae00d685c13");
            return;
        }
        // 内存泄露检测
        installLeakCanary(application);

        //初始化网络时间相关信息
        SntpClock.syncTime(application);
        // These run in every process, before Horn and before the service loader starts, and ahead
        // of both main-process checks.
        new EarlyInit(application).init();
        new RequestSecurityInit(application).init();
        //初始化 Horn
        new HornInitTask(application).init();
        //异步初始化主framework
        ServiceLoader.initAsync(application, new ServiceLoader.ErrorListener2() {
            // Every failure of the asynchronous load is swallowed here, so a failed load leaves no
            // log or signal from this class.
            @Override
            public void onError(Throwable throwable) {

            }
        });
        // Main-process status is checked here and again further down. Secondary processes skip
        // both gated blocks but still run the shared tasks between them.
        if (ProcessUtils.isMainProcess(application)) {
            //采集定位，wifi等信息
            new SensorFingerprintInitTask(application).init();
            //滑块验证初始化
            new SliderVerifyInit(application).init();
            //性能优化相关初始化
            new PerformanceInit(application).init();
            //Knb初始化
            new KNBSdkInit(application).init();
            //初始化epassport
            new EPassportInitTask(application).init();
            //初始化push sdk
            new PushInit(application).init();
            //主进程定位
            new LocationInitTask(application).init();
            //动态修改桌面Launcher图标角标
            new BadgeInit(application).init();
            //MRN 初始化
            new MRNInit(application).init();
        }
        // From here to the second main-process check, tasks run in every process, after the first
        // gated block has finished.
        new BaseSdkInit(application).init();
        //初始化 渠道
        new ChannelMapIdInit(application).init();
        //页面异常监控
        new PageMonitorInit(application).init();
        //一个无用空，初始化用
        new NoopInitTask(application).init();
        //相关监控指标上报
        new BabelMetricsInit(application).init();
        //初始化于离线推送唤醒
        new KeepAliveInitTask(application).init();
        // Runs in every process, right after KeepAliveInitTask and before network log monitoring.
        new PushServiceInit(application).init();
        //初始化网络日志监控
        new NetworkLogInitTask(application).init();
        // The second gated block runs only after all the shared tasks above, so these four start
        // last in the main process.
        if (ProcessUtils.isMainProcess(application)) {
            new ProtectInit(application).init();
            //MTGuard
            new MTGuardInit(application).init();
            //初始化Picasso加载原生的PicassoView
            new PicassoInit(application).init();
            //初始化parrot
            new ParrotInitTask(application).init();
        }
    }

    /**
     * Returns LeakCanary's watcher for this process, or the disabled watcher when this is the
     * analyzer process.
     */
    private RefWatcher installLeakCanary(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, false, "3b21486ec7cb54b9f208d2dacaaeef64", 4611686018427387904L)) {
            return (RefWatcher) PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, false, "3b21486ec7cb54b9f208d2dacaaeef64");
        }
        // LeakCanary does its heap analysis in its own process, and that process also goes through
        // application start-up. The check keeps the install out of that process.
        if (LeakCanary.isInAnalyzerProcess(application)) {
            return RefWatcher.DISABLED;
        }
        return LeakCanary.install(application);
    }
}
