/*
 * Starts a set of performance collectors once, forwards startup marks, page load marks, custom
 * events and crashes to them, and tears them down again. A start call checks that it runs on the
 * main thread and validates its arguments. It then stores the application context, the environment
 * and an optional crash callback in static fields, and calls init. init wires the session, the
 * report client and the activity watcher, then starts each collector whose bit is set in a Module.
 * The page, custom and app-startup-end methods do nothing until start has stored a context and the
 * target collector reports itself initialized. release undoes this in three steps and clears the
 * stored context and environment, so a later start can run init again.
 */
package com.meituan.android.common.performance;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.performance.cache.CacheManagerFactory;
import com.meituan.android.common.performance.common.ConfigurationManager;
import com.meituan.android.common.performance.net.ReportApiRetrofit;
import com.meituan.android.common.performance.serialize.DefaultEnvironment;
import com.meituan.android.common.performance.serialize.Environment;
import com.meituan.android.common.performance.serialize.SessionManager;
import com.meituan.android.common.performance.statistics.LoadingTime.AppStartupTimeStatisticsManager;
import com.meituan.android.common.performance.statistics.LoadingTime.LoadingTimeStatisticsManager;
import com.meituan.android.common.performance.statistics.LoadingTime.PeriodsTimes;
import com.meituan.android.common.performance.statistics.anr.AnrStatisticsManager;
import com.meituan.android.common.performance.statistics.crash.CrashStatisticsManager;
import com.meituan.android.common.performance.statistics.customize.CustomizeStatisticsManager;
import com.meituan.android.common.performance.statistics.fps.FpsStatisticsManager;
import com.meituan.android.common.performance.statistics.traffic.TrafficStatisticsManager;
import com.meituan.android.common.performance.thread.Task;
import com.meituan.android.common.performance.thread.ThreadManager;
import com.meituan.android.common.performance.utils.ActivityUtil;
import com.meituan.android.common.performance.utils.HttpsUtil;
import com.meituan.android.common.performance.utils.LogUtil;
import com.meituan.android.common.performance.utils.ThreadPoolUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.snare.ThreadExceptionCallback;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * All members are static, so one set of collectors and one stored context exist per class loader.
 */
public class PerformanceManager {

    public static final String LOG_TAG = "PerformanceManager";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Application context stored by the first successful start and cleared by exitRelease. A null
     * value is how the forwarding methods tell that monitoring is not running.
     */
    private static volatile Context mContext;

    /**
     * Environment stored by start and cleared by exitRelease. Callers read it through
     * getEnvironment.
     */
    private static volatile Environment mEnvironment;

    /**
     * Held weakly, so this class does not keep the callback alive. The caller must hold its own
     * strong reference, or getStrategy returns null once the callback is collected.
     */
    private static volatile WeakReference<ThreadExceptionCallback> strategyWeakReference;

    /**
     * Set true near the start of each start call and set false only by sampleRelease. storeCrash
     * forwards only while it is true.
     */
    private static volatile boolean init = false;

    public static final int FPS_INSPECT_3_SECOND  = 3;
    public static final int FPS_INSPECT_30_SECOND = 30;

    public static Context getContext() {
        return mContext;
    }

    public static Environment getEnvironment() {
        return mEnvironment;
    }

    public static ThreadExceptionCallback getStrategy() {
        // When PatchProxy reports a replacement for this method, the call and its arguments are
        // handed to that replacement and its result is returned without running the body below.
        // The same guard opens every method in this file.
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "6585664d8506676b76f4beb23c9cce08", 6917529027641081856L)){
            return (ThreadExceptionCallback) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "6585664d8506676b76f4beb23c9cce08");
        }
        // Null when no start call has stored a reference, when the stored callback was null, or
        // when the callback has been collected.
        return null == strategyWeakReference ? null : strategyWeakReference.get();
    }


    /**
     * Legacy start that delegates with a null module. A null module is later turned into
     * Module.enableAll, so every collector is started.
     */
    @Deprecated
    public static void start(Application application, String appKey, String appVersion) {
        if(PatchProxy.isSupport(new Object[]{application, appKey, appVersion}, null, changeQuickRedirect, true, "899adb21687e0a7f4e957af8e5729126", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{application, appKey, appVersion}, null, changeQuickRedirect, true, "899adb21687e0a7f4e957af8e5729126");
            return;
        }
        start(application, appKey, appVersion, null);
    }

    @Deprecated
    public static void start(Application application, String appKey, String appVersion, Module module) {
        if(PatchProxy.isSupport(new Object[]{application, appKey, appVersion, module}, null, changeQuickRedirect, true, "01871a0726b71a5784e999461259c339", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{application, appKey, appVersion, module}, null, changeQuickRedirect, true, "01871a0726b71a5784e999461259c339");
            return;
        }
        // A repeat call returns here silently. The flag is set before the checks below, so even a
        // call that throws from one of them leaves it set until sampleRelease clears it.
        if(init) {
            return;
        }
        init = true;

        // Looper.myLooper is null on threads without a Looper, so the two conditions together
        // accept only the main thread.
        if (null == Looper.myLooper() || Looper.getMainLooper() != Looper.myLooper()) {

            throw new IllegalStateException("need main thread");
        }

        if (null == application) {

            throw new IllegalStateException("application is empty");
        }

        if (TextUtils.isEmpty(appKey)) {

            throw new IllegalStateException("token is empty");
        }

        // If a context is already stored, the call returns with init still true and nothing is set
        // up again.
        if (null == mContext) {
            mContext = application.getApplicationContext();
        } else {
            return;
        }

        // Builds the environment from the arguments, with empty strings in the two slots this
        // overload does not take. appVersion is passed through unchecked, so it may be null.
        mEnvironment = new DefaultEnvironment(mContext, "", appVersion, "", appKey);

        if (null == module) {

            module = Module.enableAll();
        }

        init(application, mEnvironment, module);
    }

    /**
     * Throws on a null environment before reaching the init flag. A null environment therefore
     * fails even when monitoring is already running.
     */
    public static void start(Application application, Environment environment) {
        if(PatchProxy.isSupport(new Object[]{application, environment}, null, changeQuickRedirect, true, "8afa1cd0da45741bc44d4b2309b5fcea", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{application, environment}, null, changeQuickRedirect, true, "8afa1cd0da45741bc44d4b2309b5fcea");
            return;
        }
        if(null == environment) {

                throw new IllegalStateException("environment null");
        }
        start(application, environment, null, null);
    }

    /**
     * Main entry point. strategyCallback and module may be null, and a null module enables every
     * collector.
     */
    public static void start(Application application, Environment environment, ThreadExceptionCallback strategyCallback, Module module) {
        if(PatchProxy.isSupport(new Object[]{application, environment, strategyCallback, module}, null, changeQuickRedirect, true, "3e1db55fedf9d0d3d2214d1448744249", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{application, environment, strategyCallback, module}, null, changeQuickRedirect, true, "3e1db55fedf9d0d3d2214d1448744249");
            return;
        }
        if(init) {
            return;
        }
        init = true;

        if (null == Looper.myLooper() || Looper.getMainLooper() != Looper.myLooper()) {

            throw new IllegalStateException("need main thread");
        }

        if (null == application) {

            throw new IllegalStateException("application is empty");
        }

        if(null == environment) {

            throw new IllegalStateException("environment is null");
        }


        // The token must be non-empty: it is checked here and later passed to every Babel.initSDK
        // call in init.
        if (TextUtils.isEmpty(environment.getToken())) {

            throw new IllegalStateException("token is empty");
        }

        // As in the legacy overload, an already stored context ends the call here without running
        // init.
        if (null == mContext) {

            mContext = application.getApplicationContext();
        } else {

            return;
        }

        if (null == module) {
            module = Module.enableAll();
        }

        if(null == mEnvironment) {
            mEnvironment = environment;
        }

        // Only the first reference is ever stored, and no release method here clears it, so later
        // start calls cannot replace the callback. A null callback still produces a non-null
        // WeakReference whose get returns null.
        if(null == strategyWeakReference) {

            strategyWeakReference = new WeakReference<ThreadExceptionCallback>(strategyCallback);
        }

        mContext = application.getApplicationContext();

        init(application, environment, module);
    }

    /**
     * Sets up the shared services first: the session, the report call factory, the startup key and
     * the activity watcher. It then sets up each collector whose Module bit is set, followed by
     * the custom collector, the configuration manager and the Babel channels. Any Throwable stops
     * the remaining steps and goes to storeCrash with cmd "safeRun". That call reaches the crash
     * collector because init is already true at this point, even if the crash collector was never
     * initialized.
     */
    private static void init(Application application, Environment environment, Module module) {
        if(PatchProxy.isSupport(new Object[]{application, environment, module}, null, changeQuickRedirect, true, "830641c1b54042c0e2e84fb529a06325", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{application, environment, module}, null, changeQuickRedirect, true, "830641c1b54042c0e2e84fb529a06325");
            return;
        }
        try {

            // Called only for its side effect, so the session singleton exists before any
            // collector starts.
            SessionManager.getInstance();

            ReportApiRetrofit.setCallFactory(environment.getCallFactory());

            PeriodsTimes.setStartupKey(environment.getStartupKey());

            // The watcher must be given the application before watching starts. exitRelease stops
            // watching before releasing ActivityUtil, the reverse of this order.
            ActivityUtil.getInstance().init(application);

            ActivityUtil.getInstance().startWatchingActivities();

            // Each guarded block tests one Module bit through a private check, which the outer
            // class may call because Module is nested in it.
            if(module.isEnableFps()){

                FpsStatisticsManager.getInstance().init();
            }

            if(module.isEnableLoadTime()) {

                LoadingTimeStatisticsManager.getInstance().init();
            }

            if(module.isEnableAppTime()) {

                AppStartupTimeStatisticsManager.getInstance().init();
            }

            if(module.isEnableCrash()) {

                // The crash collector is both initialized and started here. The FPS, load-time,
                // app-time and traffic collectors only get init.
                CrashStatisticsManager.getInstance().init();
                CrashStatisticsManager.getInstance().start();
            }

            if(module.isEnableTraffic()) {

                TrafficStatisticsManager.getInstance().init();
            }

            if(module.isEnableAnr()) {


                // The ANR collector is set up through a Task posted to ThreadManager, instead of
                // being called inline like the other collectors.
                ThreadManager.getInstance().post(new Task() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void schedule() {
                        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c138b9a4bfae09a54f54a0a75c0be7ee", 6917529027641081856L)){
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c138b9a4bfae09a54f54a0a75c0be7ee");
                            return;
                        }
                        AnrStatisticsManager.getInstance().init();
                        AnrStatisticsManager.getInstance().start();
                    }
                });
            }

            // Initialized whatever the Module flags say, unlike the collectors above.
            CustomizeStatisticsManager.getInstance().init();

            // Configuration is started with the same environment after every collector has been
            // set up.
            ConfigurationManager.start(environment);

            // Registers the environment's token under four channel names, one call per name, each
            // with the same application.
            Babel.initSDK(application, "env", environment.getToken());
            Babel.initSDK(application, "catchexception", environment.getToken());
            Babel.initSDK(application, "anr", environment.getToken());
            Babel.initSDK(application, "large_picture", environment.getToken());

        } catch (Throwable t) {

            // The third argument is the debug flag, passed on as false.
            PerformanceManager.storeCrash(t, "safeRun", false);
        }
    }

    /**
     * Must be called on the main thread. sampleRelease runs first and throws otherwise, and in
     * that case crashRelease and exitRelease never run.
     */
    public static void release() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "923cd8e17bb4aa8e3dc0469ccd53246e", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "923cd8e17bb4aa8e3dc0469ccd53246e");
            return;
        }
        sampleRelease();

        crashRelease();

        exitRelease();
    }

    /**
     * Public, so it can be called alone. It releases the load-time, app-time, FPS, custom and
     * traffic collectors and the session, while crash and ANR capture and the shared services stay
     * up. Because it clears init, storeCrash stops forwarding after this call.
     */
    public static void sampleRelease() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "4fd844bea99f90eaf8ef8aea10aa5c66", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "4fd844bea99f90eaf8ef8aea10aa5c66");
            return;
        }
        // Cleared before the thread check, so a call from another thread still turns off
        // storeCrash before it throws.
        init = false;
        if (null == Looper.myLooper() || Looper.getMainLooper() != Looper.myLooper()) {

            throw new IllegalStateException("need main thread");
        }

        // Without a stored context, none of the collectors below are released.
        if(null == mContext) {

            return;
        }

        LoadingTimeStatisticsManager.release();

        AppStartupTimeStatisticsManager.release();

        FpsStatisticsManager.release();

        CustomizeStatisticsManager.release();

        TrafficStatisticsManager.getInstance();
        TrafficStatisticsManager.release();

        SessionManager.getInstance().realease();
    }

    /**
     * Has no context check, so it releases the crash and ANR collectors even when start never
     * stored a context.
     */
    private static void crashRelease() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "5d62e19554de66479af2d0b601b42ffc", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "5d62e19554de66479af2d0b601b42ffc");
            return;
        }
        CrashStatisticsManager.getInstance().release();

        AnrStatisticsManager.getInstance().release();
    }

    /**
     * Stops activity watching, releases the shared utilities, thread pool, caches and report
     * client, then clears the environment and the context last. A null mContext turns the gated
     * forwarding methods into no-ops. Together with init cleared by sampleRelease, it lets a later
     * start run init again. strategyWeakReference is left as it was.
     */
    private static void exitRelease() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "4a8f79451e6226c4e6bb9891f7d015bd", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "4a8f79451e6226c4e6bb9891f7d015bd");
            return;
        }
        ActivityUtil.getInstance().stopWatchingActivities();

        ThreadPoolUtil.release();

        ActivityUtil.release();

        ConfigurationManager.release();

        CacheManagerFactory.release();

        ReportApiRetrofit.release();

        PeriodsTimes.release();

        ThreadManager.getInstance();
        ThreadManager.release();

        mEnvironment = null;

        mContext = null;
    }

    /**
     * Like the other appStartupFlag time methods, this stamps System.currentTimeMillis into
     * PeriodsTimes without checking init or the context. These are wall-clock readings, so a
     * system clock change between a start mark and its pause shifts any difference taken from
     * them.
     */
    public static void appStartupFlagLoadTimeStart() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "5119a475033c5dc7e9f1f03fde6db41b", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "5119a475033c5dc7e9f1f03fde6db41b");
            return;
        }

        PeriodsTimes.flagPeriodsTimeStart(System.currentTimeMillis());
    }

    public static void appStartupFlagLoadTimePause() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "2fea12fe44a67a997f4ae3dc37cebe74", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "2fea12fe44a67a997f4ae3dc37cebe74");
            return;
        }

        PeriodsTimes.flagPeriodsTimeEnd(System.currentTimeMillis());
    }

    public static void appStartupFlagResumeTimeStart() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "52d431c1042e754298c035c894700ada", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "52d431c1042e754298c035c894700ada");
            return;
        }

        PeriodsTimes.flagResumeTimeStart(System.currentTimeMillis());
    }

    public static void appStartupFlagResumeTimePause() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "15d68b7da2e1e61f0115b67e9457e4bd", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "15d68b7da2e1e61f0115b67e9457e4bd");
            return;
        }

        PeriodsTimes.flagResumeTimeEnd(System.currentTimeMillis());
    }

    /**
     * Aborts app-startup timing by releasing that collector outright rather than recording an end
     * mark.
     */
    public static void appStartupFlagLoadTimeAbort() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ebdc2fd466bb30756841fd7e06b1e3c2", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ebdc2fd466bb30756841fd7e06b1e3c2");
            return;
        }

        AppStartupTimeStatisticsManager.release();
    }

    /**
     * Records the app-startup end only when a context is stored and the app-time collector reports
     * itself initialized. Otherwise the call is dropped.
     */
    public static void appStartupFlagLoadTimeEnd() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "def7dae086af727a994ae969d4839cac", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "def7dae086af727a994ae969d4839cac");
            return;
        }
        if(null == getContext()) {

            return;
        }

        if(!AppStartupTimeStatisticsManager.getInstance().isInit()) {

            return;
        }

        AppStartupTimeStatisticsManager.getInstance().statisticsEnd();
    }

    /**
     * Uses the activity's simple class name as the page key, so activities with the same simple
     * name in different packages share one key. A null activity is ignored. The other Activity
     * overloads below key pages the same way.
     */
    public static void loadTimePerformanceStart(Activity activity) {
        if(PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "a5933c46a39c12c989075a05194ac518", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "a5933c46a39c12c989075a05194ac518");
            return;
        }
        if(activity != null){
            loadTimePerformanceStart(activity.getClass().getSimpleName());
        }
    }

    /**
     * Dropped unless a context is stored and the load-time collector reports itself initialized.
     * The page name is passed on unchecked.
     */
    @Deprecated
    public static void loadTimePerformanceStart(String pageName) {
        if(PatchProxy.isSupport(new Object[]{pageName}, null, changeQuickRedirect, true, "d442cca33819e09d45de814539249ed2", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{pageName}, null, changeQuickRedirect, true, "d442cca33819e09d45de814539249ed2");
            return;
        }
        if(null == getContext()) {

            return;
        }

        if(!LoadingTimeStatisticsManager.getInstance().isInit()) {

            return;
        }

        LoadingTimeStatisticsManager.getInstance().statisticsStart(pageName);
    }

    public static void loadTimePerformanceFlagGuiLoadTime(Activity activity) {
        if(PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "76ec287df6287563711fc9a1b4f800ab", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "76ec287df6287563711fc9a1b4f800ab");
            return;
        }
        if(activity != null){
            loadTimePerformanceFlagGuiLoadTime(activity.getClass().getSimpleName());
        }
    }

    /**
     * Gated the same way as the string form of loadTimePerformanceStart, then marks the GUI load
     * point for pageName.
     */
    @Deprecated
    public static void loadTimePerformanceFlagGuiLoadTime(String pageName) {
        if(PatchProxy.isSupport(new Object[]{pageName}, null, changeQuickRedirect, true, "cf257f46b47bbc80e1551325a9821268", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{pageName}, null, changeQuickRedirect, true, "cf257f46b47bbc80e1551325a9821268");
            return;
        }
        if(null == getContext()) {

            return;
        }

        if(!LoadingTimeStatisticsManager.getInstance().isInit()) {

            return;
        }

        LoadingTimeStatisticsManager.getInstance().statisticsFlagGuiLoadTime(pageName);
    }

    public static void loadTimePerformanceFlagTotalLoadTime(Activity activity) {
        if(PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "3890b71f02420a9d30d048eab12ac032", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "3890b71f02420a9d30d048eab12ac032");
            return;
        }
        if(activity != null){
            loadTimePerformanceFlagTotalLoadTime(activity.getClass().getSimpleName());
        }
    }

    /**
     * The traffic mark is taken before the load-time check. It is made whenever a context is
     * stored, even when the load-time collector is not initialized, and only the total-load-time
     * mark needs that collector.
     */
    @Deprecated
    public static void loadTimePerformanceFlagTotalLoadTime(String pageName) {
        if(PatchProxy.isSupport(new Object[]{pageName}, null, changeQuickRedirect, true, "50b99e680c129210cf3055af00435eca", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{pageName}, null, changeQuickRedirect, true, "50b99e680c129210cf3055af00435eca");
            return;
        }
        if(null == getContext()) {

            return;
        }

        TrafficStatisticsManager.getInstance().statisticsFlagTraffic(pageName);

        if(!LoadingTimeStatisticsManager.getInstance().isInit()) {

            return;
        }

        LoadingTimeStatisticsManager.getInstance().statisticsFlagTotalLoadTime(pageName);
    }

    /**
     * Same as the single-argument Activity form, with pageLoadSpeedKey passed through unchanged.
     */
    public static void loadTimePerformanceFlagTotalLoadTime(Activity activity, String pageLoadSpeedKey) {
        if(PatchProxy.isSupport(new Object[]{activity, pageLoadSpeedKey}, null, changeQuickRedirect, true, "625c4240f0215dbb86016a8ea1a183ba", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{activity, pageLoadSpeedKey}, null, changeQuickRedirect, true, "625c4240f0215dbb86016a8ea1a183ba");
            return;
        }
        if(activity != null) {
            loadTimePerformanceFlagTotalLoadTime(activity.getClass().getSimpleName(), pageLoadSpeedKey);
        }
    }

    /**
     * Same order as the one-key string form: the traffic mark comes before the load-time check,
     * and pageLoadSpeedKey reaches only the load-time collector.
     */
    @Deprecated
    public static void loadTimePerformanceFlagTotalLoadTime(String pageName, String pageLoadSpeedKey) {
        if(PatchProxy.isSupport(new Object[]{pageName, pageLoadSpeedKey}, null, changeQuickRedirect, true, "51967419a3f1fffb041c0dff5d502d12", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{pageName, pageLoadSpeedKey}, null, changeQuickRedirect, true, "51967419a3f1fffb041c0dff5d502d12");
            return;
        }
        if(null == getContext()) {

            return;
        }

        TrafficStatisticsManager.getInstance().statisticsFlagTraffic(pageName);

        if(!LoadingTimeStatisticsManager.getInstance().isInit()) {

            return;
        }

        LoadingTimeStatisticsManager.getInstance().statisticsFlagTotalLoadTime(pageName, pageLoadSpeedKey);
    }

    public static void loadTimePerformanceEnd(Activity activity) {
        if(PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "3633479ea2a546571221af202551beed", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "3633479ea2a546571221af202551beed");
            return;
        }
        if(activity != null){
            loadTimePerformanceEnd(activity.getClass().getSimpleName());
        }
    }

    /**
     * Closes the page's load-time measurement under the same context and init gating as the start
     * call.
     */
    @Deprecated
    public static void loadTimePerformanceEnd(String pageName) {
        if(PatchProxy.isSupport(new Object[]{pageName}, null, changeQuickRedirect, true, "0b751735d6dc54417a0a4b11add3dcb6", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{pageName}, null, changeQuickRedirect, true, "0b751735d6dc54417a0a4b11add3dcb6");
            return;
        }
        if(null == getContext()) {

            return;
        }

        if(!LoadingTimeStatisticsManager.getInstance().isInit()) {

            return;
        }

        LoadingTimeStatisticsManager.getInstance().statisticsEnd(pageName);
    }

    /**
     * Dropped unless a context is stored and the custom collector reports itself initialized. The
     * key and both maps are passed on as given, without null checks here.
     */
    public static void customizePerformancePost(String key, Map<String, Object> digestMap, Map<String, Object> customMap) {
        if(PatchProxy.isSupport(new Object[]{key, digestMap, customMap}, null, changeQuickRedirect, true, "4c070f012103a06240d4f3bab5c1d0f9", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{key, digestMap, customMap}, null, changeQuickRedirect, true, "4c070f012103a06240d4f3bab5c1d0f9");
            return;
        }
        if(null == getContext()) {

            return;
        }

        if(!CustomizeStatisticsManager.getInstance().isInit()) {

            return;
        }

        CustomizeStatisticsManager.getInstance().post(key, digestMap, customMap);
    }

    /**
     * Unlike the page methods, this forwards straight to the traffic collector without checking
     * the context or any init state.
     */
    public static void reportPictureTraffic(String uri, int status, String pictureRefer) {
        if(PatchProxy.isSupport(new Object[]{uri, new Integer(status), pictureRefer}, null, changeQuickRedirect, true, "215ba564b10b19631e711f52bd26fdc6", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{uri, new Integer(status), pictureRefer}, null, changeQuickRedirect, true, "215ba564b10b19631e711f52bd26fdc6");
            return;
        }
        TrafficStatisticsManager.getInstance().reportPictureTraffic(uri, status, pictureRefer);
    }

    /**
     * This and the five deprecated FPS and traffic page methods below have empty bodies, so
     * calling them records nothing.
     */
    @Deprecated
    public static void fpsPerformanceStart(String pageName) {}

    @Deprecated
    public static void fpsPerformanceStart(String pageName, int fpsThreshold) {}

    @Deprecated
    public static void fpsPerformanceEnd(String pageName) {}

    @Deprecated
    public static void trafficPerformanceStart(String pageName) {}

    @Deprecated
    public static void trafficPerformanceFlagTraffic(String pageName) {}

    @Deprecated
    public static void trafficPerformanceEnd(String pageName) {}

    /**
     * Delegates with storeTimeScene set to 1 and the other arguments unchanged.
     */
    public static void storeCrash(Throwable throwable, String cmd, boolean debug) {
        if(PatchProxy.isSupport(new Object[]{throwable, cmd, new Byte(debug ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "7d9cffb77624bbd1f9a3b31ce57e9e9c", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{throwable, cmd, new Byte(debug ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "7d9cffb77624bbd1f9a3b31ce57e9e9c");
            return;
        }
        PerformanceManager.storeCrash(throwable, 1, cmd, debug);
    }

    /**
     * Drops the throwable unless init is true, which holds from the start of a start call until
     * sampleRelease. Only this flag is checked, not the CRASH module bit or the stored context.
     */
    public static void storeCrash(Throwable throwable, int storeTimeScene, String cmd, boolean debug) {
        if(PatchProxy.isSupport(new Object[]{throwable, new Integer(storeTimeScene), cmd, new Byte(debug ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "fe85272d846e61a3ed9a298179cba430", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{throwable, new Integer(storeTimeScene), cmd, new Byte(debug ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "fe85272d846e61a3ed9a298179cba430");
            return;
        }
        if(init) {
            CrashStatisticsManager.getInstance().storeCrash(throwable, storeTimeScene, cmd, debug);
        }
    }

    /**
     * This and the two scroll methods below forward to the FPS collector with true. None of them
     * checks the context, init or the FPS module bit.
     */
    public static void fpsScrollStart() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ef1cf2b4af596f843152638f51d262b6", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ef1cf2b4af596f843152638f51d262b6");
            return;
        }
        FpsStatisticsManager.getInstance().statisticsScrollStart(true);
    }

    public static void fpsScrollEnd() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "cd50c327e3e0b8062abe050997888b78", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "cd50c327e3e0b8062abe050997888b78");
            return;
        }
        FpsStatisticsManager.getInstance().statisticsScrollEnd(true);
    }

    public static void fpsScrollCancel() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "8581659306b03dbf01c44830eaea68c5", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "8581659306b03dbf01c44830eaea68c5");
            return;
        }
        FpsStatisticsManager.getInstance().statisticsScrollCancel(true);
    }

    /**
     * Turns on logging and HTTPS debug together, and disableDebug turns both off. Neither depends
     * on start having run.
     */
    public static void enableDebug() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "46aee4acfbeafea6460adc1089fea50d", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "46aee4acfbeafea6460adc1089fea50d");
            return;
        }
        LogUtil.enable(true);
        HttpsUtil.setDebug(true);
    }

    public static void disableDebug() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "c5e9fe0bb109c999ce86b153d0c9ea33", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "c5e9fe0bb109c999ce86b153d0c9ea33");
            return;
        }
        LogUtil.enable(false);
        HttpsUtil.setDebug(false);
    }

    /**
     * Bit set that selects which collectors init starts. Each enable or disable method changes one
     * bit in place and returns this, so calls chain, as in Module.enableAll().disableFps(). init
     * reads the flags once, so changing a Module after start has no effect.
     */
    public static final class Module {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * A zero bit set, used by disableAll, makes every isEnable check false, so init sets up
         * only the custom collector, configuration and Babel.
         */
        private static final int DISABLE  = 0;

        /**
         * Each flag is a distinct power of two from 2 to 256. Bit value 1 is not a flag, so no
         * isEnable check tests it.
         */
        private static final int CPU      = 2;
        private static final int MEMORY   = 4;
        private static final int CRASH    = 8;
        private static final int LOADTIME = 16;
        private static final int FPS      = 32;
        private static final int TRAFFIC  = 64;
        private static final int APPTIME  = 128;
        private static final int ANR      = 256;

        /**
         * Union of all eight flags: 2+4+8+16+32+64+128+256 = 510.
         */
        private static final int ALL      = CPU | MEMORY | CRASH | LOADTIME | FPS | APPTIME | TRAFFIC | ANR;

        /**
         * Current bit set, changed in place by the enable and disable methods.
         */
        private int moduleType;

        public static Module enableAll() {
            if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "7e92c834190b4ce2a93cceef893931d4", 6917529027641081856L)){
                return (Module) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "7e92c834190b4ce2a93cceef893931d4");
            }
            return new Module(ALL);
        }

        public static Module disableAll() {
            if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "583a190c0284913a71ee65921844ffb4", 6917529027641081856L)){
                return (Module) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "583a190c0284913a71ee65921844ffb4");
            }
            return new Module(DISABLE);
        }

        /**
         * Accepts any int as the raw bit set. Bits outside the named flags are kept but never
         * tested.
         */
        public Module(int type) {
            if(PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, "49423a814b9ef86259938c3f416a4ea8", 6917529027641081856L)){
                PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, "49423a814b9ef86259938c3f416a4ea8");
                return;
            }
            this.moduleType = type;
        }

        public Module enableCPU() {
            if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ef772a26d7dae0bfc56dcaf38335f15d", 6917529027641081856L)){
                return (Module) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ef772a26d7dae0bfc56dcaf38335f15d");
            }
            // OR sets the bit without touching the others, so calling it twice leaves the same
            // value.
            this.moduleType |= CPU;
            return this;
        }

        public Module disableCPU() {
            if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "67d1ead40c1567de7e491eb737cedfd1", 6917529027641081856L)){
                return (Module) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "67d1ead40c1567de7e491eb737cedfd1");
            }
            // Clears only the CPU bit. From 510, 510 & ~2 = 508, which leaves the other seven
            // flags set.
            this.moduleType &= ~CPU;
            return this;
        }

        private boolean isEnableCpu() {
            // A nonzero AND means the bit is set. For example, 510 & 2 = 2 gives true, and 0 & 2 =
            // 0 gives false.
            return 0 != (this.moduleType & CPU);
        }

        public Module enableMemory() {
            if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "70ef612b0a6d05151d742be3b9387d51", 6917529027641081856L)){
                return (Module) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "70ef612b0a6d05151d742be3b9387d51");
            }
            this.moduleType |= MEMORY;
            return this;
        }

        public Module disableMemory() {
            if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2c7d0d8255c8f2983bb82ee88cc1949e", 6917529027641081856L)){
                return (Module) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2c7d0d8255c8f2983bb82ee88cc1949e");
            }
            this.moduleType &= ~MEMORY;
            return this;
        }

        private boolean isEnableMemory() {
            return 0 != (this.moduleType & MEMORY);
        }

        public Module enableCrash() {
            if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "65a1c11adf039f65a0f3c30777fe476b", 6917529027641081856L)){
                return (Module) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "65a1c11adf039f65a0f3c30777fe476b");
            }
            this.moduleType |= CRASH;
            return this;
        }

        public Module disableCrash() {
            if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "69f5736dc50010b4e6921b91614e084b", 6917529027641081856L)){
                return (Module) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "69f5736dc50010b4e6921b91614e084b");
            }
            this.moduleType &= ~CRASH;
            return this;
        }

        /**
         * Read by init to decide whether the crash collector is both initialized and started.
         */
        private boolean isEnableCrash() {
            return 0 != (this.moduleType & CRASH);
        }

        public Module enableLoadTime() {
            if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c7bb9a9d77fc102049ab5d36fa1eb5eb", 6917529027641081856L)){
                return (Module) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c7bb9a9d77fc102049ab5d36fa1eb5eb");
            }
            this.moduleType |= LOADTIME;
            return this;
        }

        public Module disableLoadTime() {
            if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "846f47d5b2859b702a01d7f5c090e7bf", 6917529027641081856L)){
                return (Module) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "846f47d5b2859b702a01d7f5c090e7bf");
            }
            this.moduleType &= ~LOADTIME;
            return this;
        }

        /**
         * Read by init to decide whether the load-time collector is initialized.
         */
        private boolean isEnableLoadTime() {
            return 0 != (this.moduleType & LOADTIME);
        }

        public Module enableAppTime() {
            if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d63d34962396904f09195952112b3df3", 6917529027641081856L)){
                return (Module) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d63d34962396904f09195952112b3df3");
            }
            this.moduleType |= APPTIME;
            return this;
        }

        public Module disableAppTime() {
            if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d892f8326bda18b5ce5e9961e460307b", 6917529027641081856L)){
                return (Module) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d892f8326bda18b5ce5e9961e460307b");
            }
            this.moduleType &= ~APPTIME;
            return this;
        }

        /**
         * Read by init to decide whether the app-startup collector is initialized.
         */
        private boolean isEnableAppTime() {
            return 0 != (this.moduleType & APPTIME);
        }

        public Module enableFps() {
            if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ffd5086a1dbcd393792a19e2adb4839b", 6917529027641081856L)){
                return (Module) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ffd5086a1dbcd393792a19e2adb4839b");
            }
            this.moduleType |= FPS;
            return this;
        }

        public Module disableFps() {
            if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1e86d9415a8b96e964598c73f71b8442", 6917529027641081856L)){
                return (Module) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1e86d9415a8b96e964598c73f71b8442");
            }
            // After Module.enableAll().disableFps(), moduleType is 510 & ~32 = 478.
            this.moduleType &= ~FPS;
            return this;
        }

        private boolean isEnableFps() {
            // With 478, 478 & 32 = 0, so init skips the FPS collector.
            return 0 != (this.moduleType & FPS);
        }

        public Module enableTraffic() {
            if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "46d06104481cf046a9d1cc92513f7c75", 6917529027641081856L)){
                return (Module) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "46d06104481cf046a9d1cc92513f7c75");
            }
            this.moduleType |= TRAFFIC;
            return this;
        }

        public Module disableTraffic() {
            if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6815b2c4d49f4881405aff0d1b12bc8f", 6917529027641081856L)){
                return (Module) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6815b2c4d49f4881405aff0d1b12bc8f");
            }
            this.moduleType &= ~TRAFFIC;
            return this;
        }

        /**
         * Read by init to decide whether the traffic collector is initialized. The traffic marks
         * from the page methods do not test this bit.
         */
        private boolean isEnableTraffic() {
            return 0 != (this.moduleType & TRAFFIC);
        }

        public Module enableAnr() {
            if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "075bab26dfbfca4c7b0001947c224f78", 6917529027641081856L)){
                return (Module) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "075bab26dfbfca4c7b0001947c224f78");
            }
            this.moduleType |= ANR;
            return this;
        }

        public Module disableAnr() {
            if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0d61c12008a60f3e1671b4d943d83a16", 6917529027641081856L)){
                return (Module) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0d61c12008a60f3e1671b4d943d83a16");
            }
            this.moduleType &= ~ANR;
            return this;
        }

        /**
         * Read by init to decide whether the ANR setup task is posted.
         */
        private boolean isEnableAnr() {
            return 0 != (this.moduleType & ANR);
        }
    }
}
