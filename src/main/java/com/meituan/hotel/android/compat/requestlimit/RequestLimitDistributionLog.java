/*
 * Batches request-limit events and reports them as metrics. addDistributionLog appends to an entry
 * in the static logs map keyed by strategy and bizName and, if no flush is pending, starts a
 * 30-second timer on a new thread; when it fires, flush sends one MetricMonitor report per
 * non-empty entry and then empties the map. Both methods are synchronized on the class, so an add
 * cannot interleave with a flush.
 */
package com.meituan.hotel.android.compat.requestlimit;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.Log;

import com.dianping.codelog.CodeLogApp;
import com.dianping.monitor.impl.MetricMonitor;
import com.meituan.hotel.android.compat.config.ConfigProvider;
import com.meituan.hotel.android.compat.util.ChannelUtil;
import com.meituan.hotel.android.compat.util.ThrowableUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RequestLimitDistributionLog {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Pending timer; once the one-shot timer has emitted it completes and reports isUnsubscribed,
     * which lets the next add schedule another.
     */
    public static Subscription flushSubscription;

    /**
     * Exceptions in the body are caught and logged to CodeLogApp as DistributionLogError rather
     * than propagated to the caller.
     */
    public static synchronized void addDistributionLog(final Context context, String biz, String name, int type, int limitStrategy, int limitLevel, String bizName) {
        if (PatchProxy.isSupport(new Object[]{context, biz, name, new Integer(type), new Integer(limitStrategy), new Integer(limitLevel), bizName}, null, changeQuickRedirect, true,
                "b1a79e47308d3ee5afa59c004da3801b", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context, biz, name, new Integer(type), new Integer(limitStrategy), new Integer(limitLevel), bizName}, null, changeQuickRedirect, true, "b1a79e47308d3ee5afa59c004da3801b");
            return;
        }
        try {
            // Only the application context is captured by the timer callback, so a short-lived
            // context such as an Activity is not held for the 30 seconds.
            final Context mContext = context == null ? null : context.getApplicationContext();
            String key = buildKey(limitStrategy, bizName);
            LimitDistributionLog limitDistributionLog = logs.get(key);
            // Only strategy and bizName form the key, so later calls with the same pair but a
            // different biz, name, type or level add to the entry created first and report under
            // its tags.
            if (limitDistributionLog == null) {
                limitDistributionLog = new LimitDistributionLog(biz, name, getTypeName(type), buildLevelKey(limitStrategy, limitLevel), bizName);
                logs.put(buildKey(limitStrategy, bizName), limitDistributionLog);
            }
            // Each event appends the strategy itself as a float, so three calls with strategy 2
            // give opers [2.0, 2.0, 2.0].
            limitDistributionLog.opers.add((float) limitStrategy);
            if (RequestLimitSetting.debugEnabled) {
                Log.e(">>>限流分布log", "添加log:" + limitDistributionLog.biz + " " + limitDistributionLog.name + " " + limitDistributionLog.opers.toString());
            }
            // No new timer while one is pending; events arriving within the window join the same
            // flush.
            if (flushSubscription == null || flushSubscription.isUnsubscribed()) {
                if (RequestLimitSetting.debugEnabled) {
                    Log.e(">>>限流分布log", "建立延时任务:");
                }
                // 30秒后把收集的分布数据上报
                flushSubscription =
                        Observable.timer(30L, TimeUnit.SECONDS, Schedulers.newThread())
                                .subscribe(new Action1<Long>() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void call(Long aLong) {
                                        if (PatchProxy.isSupport(new Object[]{aLong}, this, changeQuickRedirect, false, "f60b172a38d3071a39e563cdfc114eb0", 4611686018427387904L)){
                                            PatchProxy.accessDispatch(new Object[]{aLong}, this, changeQuickRedirect, false, "f60b172a38d3071a39e563cdfc114eb0");
                                            return;
                                        }
                                        // With a null context the timer fires without flushing,
                                        // and the entries wait for a later flush.
                                        if (mContext != null) {
                                            flush(mContext);
                                        }
                                    }
                                });
            }
        } catch (Exception e) {
            CodeLogApp.logError(RequestLimitLog.class, "DistributionLogError", ThrowableUtil.getStackTraceString(e));
        }
    }

    /**
     * Map key, e.g. strategy 2 and bizName hotel give "2_hotel"; a null bizName gives "2_null".
     */
    private static String buildKey(int limitStrategy, String bizName) {
        if (PatchProxy.isSupport(new Object[]{new Integer(limitStrategy), bizName}, null, changeQuickRedirect, true,
                "1bc21435e480b58aece4eca6c97ff1b7", 4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(limitStrategy), bizName}, null, changeQuickRedirect, true, "1bc21435e480b58aece4eca6c97ff1b7");
        }
        return limitStrategy + "_" + bizName;
    }

    /**
     * Level label, e.g. strategy 2 and level 3 give "L2(3)".
     */
    private static String buildLevelKey(int limitStrategy, int limitLevel) {
        if (PatchProxy.isSupport(new Object[]{new Integer(limitStrategy), new Integer(limitLevel)}, null, changeQuickRedirect, true,
                "85c092b5109253f23601192c8e741449", 4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(limitStrategy), new Integer(limitLevel)}, null, changeQuickRedirect, true, "85c092b5109253f23601192c8e741449");
        }
        return "L" + limitStrategy + "(" + limitLevel + ")";
    }

    /**
     * Reports every entry holding at least one value, then clears the whole map, empty entries
     * included.
     */
    public static synchronized void flush(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true,
                "c3999e2bab858adc618b02576ecaac10", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "c3999e2bab858adc618b02576ecaac10");
            return;
        }
        try {
            for (LimitDistributionLog limitDistributionLog : logs.values()) {
                if (limitDistributionLog.opers != null && limitDistributionLog.opers.size() != 0) {
                    // Monitor id is 1 when RequestLimitSetting.isDianpingBuild() is true and 10
                    // otherwise.
                    int id = RequestLimitSetting.isDianpingBuild() ? 1 : 10;
                    MetricMonitor monitor = new MetricMonitor(id, context);
                    monitor.addValues("AppRequestLimitDistribution", limitDistributionLog.opers);
                    // Tagged debug when debugging is on or the channel is an internal test
                    // channel.
                    boolean isDebug = RequestLimitSetting.debugEnabled || ChannelUtil.isInternalTestChannel();
                    monitor.addTag("biz", limitDistributionLog.biz);
                    monitor.addTag("name", RequestLimitLog.trimEndNumber(limitDistributionLog.name));
                    monitor.addTag("type", limitDistributionLog.type);
                    monitor.addTag("appversion", ConfigProvider.getConfig().getVersionName());
                    monitor.addTag("platform", "android");
                    monitor.addTag("strategy", limitDistributionLog.limitStrategy);
                    monitor.addTag("limitLevel", limitDistributionLog.limitLevel);
                    monitor.addTag("buildType", isDebug ? "debug" : "release");
                    if (RequestLimitSetting.debugEnabled) {
                        Log.e(">>>限流分布log", "发送到cat:" + limitDistributionLog.biz + " " + limitDistributionLog.name + " " + limitDistributionLog.opers.toString());
                    }
                    monitor.send();
                }
            }
            // If an exception interrupts the loop, this clear is skipped and all entries,
            // including ones already sent, remain for the next flush.
            logs.clear();
        } catch (Exception e) {
            CodeLogApp.logError(RequestLimitLog.class, "DistributionLogError", ThrowableUtil.getStackTraceString(e));
        }
    }

    // ================================ 内部操作Log记录类 ================================ //

    @Keep
    static class LimitDistributionLog {
        public static ChangeQuickRedirect changeQuickRedirect;

        public LimitDistributionLog(String biz, String name, String type, String limitLevel, String limitStrategy) {
            this.biz = biz;
            this.name = name;
            this.type = type;
            this.limitStrategy = limitStrategy;
            this.limitLevel = limitLevel;
        }

        public String name;
        public String biz;
        public String type;
        public String limitStrategy;
        public String limitLevel;
        public ArrayList<Float> opers = new ArrayList<>();
    }

    /**
     * Shared by addDistributionLog and flush, and touched only inside their class-level
     * synchronization.
     */
    private static HashMap<String, LimitDistributionLog> logs = new HashMap<>();


    /**
     * Maps 1, 2 and 3 to button, pullrefresh and autosuggest; any other value, including 0 or
     * negatives, gives other.
     */
    public static String getTypeName(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, "09b7477677ce4baf735dd3168dc9a2d2", 4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, "09b7477677ce4baf735dd3168dc9a2d2");
        }
        String types = "other";
        if (type == 1) {
            types = "button";
        } else if (type == 2) {
            types = "pullrefresh";
        } else if (type == 3) {
            types = "autosuggest";
        }
        return types;
    }
}
