/*
 * Takes normal and abnormal tracking reports through chains of overloads that fill in defaults,
 * and every chain ends in the private report method. That method drops the call on the caller's
 * thread when Sniffer is not initialised, ConfigManager has reporting disabled or the module is
 * empty. Otherwise it posts a task to WorkHandler. The task applies ConfigManager's per-module
 * exclusions, reads the current page name, turns the log text into an extra entry, and hands a
 * finished Message to Reporter.report. The constructor also registers a listener so that
 * onBackground calls Reporter.reportCacheData.
 */
package com.meituan.android.common.sniffer;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.sniffer.bean.ExcludeConfig;
import com.meituan.android.common.sniffer.bean.Message;
import com.meituan.android.common.sniffer.handler.WorkHandler;
import com.meituan.android.common.sniffer.report.SnifferExReport;
import com.meituan.android.common.sniffer.util.GsonUtil;
import com.meituan.metrics.util.j;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public final class SnifferImpl implements ISnifferM {
    /**
     * Read at the start of every method in this class and passed to PatchProxy.isSupport. A method
     * runs its own body only when that check returns false; otherwise accessDispatch handles the
     * call and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Each construction registers a new background listener, so two instances mean two listeners.
     * When the constructor is redirected it returns before registering, and no listener is added.
     */
    public SnifferImpl(Context context){
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4df6bb152279a9d07dede4f1b145f680", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4df6bb152279a9d07dede4f1b145f680");
            return;
        }
        registerIBackground();
    }



    /**
     * 记录正常埋点
     *
     * @param business 业务
     * @param module  功能或模块
     * @param type    类型
     */
    @Override
    public void normal(String business, String module, String type) {
        Object[] objArr = {business, module, type};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7370fed9bcacb212890e9e9adf4d687f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7370fed9bcacb212890e9e9adf4d687f");
        } else {
            // Fills in the defaults: no log and a weight of 1. normal("b", "m", "t") therefore
            // ends as report(false, "b", "m", "t", null, null, 1, null).
            normal(business, module, type, null, 1);
        }
    }

    /**
     * 记录正常埋点
     *
     * @param business 业务
     * @param module  功能或模块
     * @param type    类型
     * @param log     扩展信息
     */
    @Override
    public void normal(String business, String module, String type, String log) {
        Object[] objArr = {business, module, type, log};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "feab4f91a844a2fa63a64fb4908fca23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "feab4f91a844a2fa63a64fb4908fca23");
        } else {
            // Keeps the caller's log and fills in the default weight of 1.
            normal(business, module, type, log, 1);
        }
    }

    /**
     * 记录正常埋点
     *
     * @param business 业务
     * @param module  功能或模块
     * @param type    类型
     * @param weight  影响点占比
     */
    @Override
    public void normal(String business, String module, String type, long weight) {
        Object[] objArr = {business, module, type, Long.valueOf(weight)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2e6ef8454a40f2fe38af23f59243ca4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2e6ef8454a40f2fe38af23f59243ca4d");
        } else {
            // The log is null here, so the worker task adds no extra entry to the message.
            normal(business, module, type, null, weight);
        }
    }

    /**
     * 记录正常埋点
     *
     * @param business 业务
     * @param module  功能或模块
     * @param type    类型
     * @param log     扩展信息
     * @param weight  影响点占比
     */
    @Override
    public void normal(String business, String module, String type, String log, long weight) {
        Object[] objArr = {business, module, type, log, Long.valueOf(weight)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1a094ebba4fca501b15c321e3dafab84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1a094ebba4fca501b15c321e3dafab84");
        } else {
            // No custom fields; the chain passes null for the map.
            normal(business, module, type, log, weight, null);
        }
    }

    /**
     * 记录正常埋点
     *
     * @param business 业务
     * @param module  功能或模块
     * @param type    类型
     * @param log     扩展信息
     * @param weight  影响点占比
     * @param customFieldMap 用户自定义字段
     */
    @Override
    public void normal(String business, String module, String type, String log, long weight, Map<String, String> customFieldMap) {
        Object[] objArr = {business, module, type, log, Long.valueOf(weight), customFieldMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "38942c4151a298c4ca8fffda976e9a52", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "38942c4151a298c4ca8fffda976e9a52");
        } else {
            // Normal reports never carry a describe value and are marked as not wrong, so the
            // worker task leaves traceTime at 0 for them.
            report(false, business, module, type, null, log, weight, customFieldMap);
        }
    }

    /**
     * 记录异常埋点
     *
     * @param business 业务
     * @param module  功能或模块
     * @param type    类型
     */
    @Override
    public void smell(String business, String module, String type) {
        Object[] objArr = {business, module, type};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9c7346690584915ddf92e66b7fe5769b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9c7346690584915ddf92e66b7fe5769b");
        } else {
            // Both describe and log become null, and the next overload adds a weight of 1.
            // smell("b", "m", "t") therefore ends as report(true, "b", "m", "t", null, null, 1,
            // null).
            smell(business, module, type, null, null);
        }
    }

    /**
     * 记录异常埋点
     *
     * @param business 业务
     * @param module  功能或模块
     * @param type    类型
     * @param describe 描述
     */
    @Override
    public void smell(String business, String module, String type, String describe) {
        Object[] objArr = {business, module, type, describe};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "52615b00e86c759b13f6a2d11d17f561", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "52615b00e86c759b13f6a2d11d17f561");
        } else {
            smell(business, module, type, describe, null);
        }
    }

    /**
     * 记录异常埋点
     *
     * @param business 业务
     * @param module  功能或模块
     * @param type    类型
     * @param describe 描述
     * @param log     扩展信息
     */
    @Override
    public void smell(String business, String module, String type, String describe, String log) {
        Object[] objArr = {business, module, type, describe, log};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7723db30bbbf3ce89140ae4f88ef3fb7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7723db30bbbf3ce89140ae4f88ef3fb7");
        } else {
            // A weight of 1 is the default throughout both chains, the same as for normal reports.
            smell(business, module, type, describe, log, 1);
        }
    }

    /**
     * 记录异常埋点
     *
     * @param business 业务
     * @param module  功能或模块
     * @param type    类型
     * @param describe 描述
     * @param log     扩展信息
     * @param weight  影响点占比
     */
    @Override
    public void smell(String business, String module, String type, String describe, String log, long weight) {
        Object[] objArr = {business, module, type, describe, log, Long.valueOf(weight)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ce7b704411830005d05cf6da27958670", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ce7b704411830005d05cf6da27958670");
        } else {
            smell(business, module, type, describe, log, weight, null);
        }
    }

    /**
     * 记录异常埋点
     *
     * @param business 业务
     * @param module  功能或模块
     * @param type    类型
     * @param describe 描述
     * @param log     扩展信息
     * @param weight  影响点占比
     * @param customFieldMap 用户自定义字段
     */
    @Override
    public void smell(String business, String module, String type, String describe, String log, long weight, Map<String, String> customFieldMap) {
        Object[] objArr = {business, module, type, describe, log, Long.valueOf(weight), customFieldMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "68fd05a411b5ca4c274e6230a42e9587", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "68fd05a411b5ca4c274e6230a42e9587");
        } else {
            // Marks the report as wrong, which is the only case in which the worker task reads a
            // trace time.
            report(true, business, module, type, describe, log, weight, customFieldMap);
        }
    }

    /**
     * Checks preconditions synchronously and does the rest of the work on the WorkHandler thread.
     * The caller gets no result or error either way, because a rejected report returns silently
     * and a failure on the worker thread is only logged.
     */
    private void report(
            final boolean wrong,
            final String business,
            final String module,
            final String type,
            final String describe,
            final String log,
            final long weight, final Map<String, String> customFieldMap) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, so that it can sit in the
        // argument array passed to PatchProxy.
        Object[] objArr = {Byte.valueOf(wrong ? (byte) 1 : (byte) 0), business, module, type, describe, log, Long.valueOf(weight), customFieldMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a88261b3080eff3c4ba35bda938962e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a88261b3080eff3c4ba35bda938962e9");
        } else if (!Sniffer.hasInited()) {
            return;
        } else {
            if (!ConfigManager.isEnabled()) {
                return;
            }
            // The module is the only field required here: a null or empty module drops the report.
            // The business, type, describe and log values may each be null.
            if (TextUtils.isEmpty(module)) {
                return;
            }
            // Everything from here on runs later on the worker thread. The exclusion map and the
            // page name are therefore read when the task runs, not when the caller made the
            // report.
            WorkHandler.instance().post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override  // java.lang.Runnable
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "28d46b6b2dabc67d8e095045431ad20d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "28d46b6b2dabc67d8e095045431ad20d");
                        return;
                    }
                    try {
                        // Sets the worker thread's priority to 10, the value of
                        // Process.THREAD_PRIORITY_BACKGROUND, so that building reports competes
                        // less with other threads.
                        android.os.Process.setThreadPriority(10);
                        Map<String, ExcludeConfig> excludeConfigMap = ConfigManager.getExcludeConfigMap();
                        if (excludeConfigMap != null && excludeConfigMap.containsKey(module)) {
                            ExcludeConfig excludeConfig = excludeConfigMap.get(module);
                            // An exclusion with an empty type drops every report for its module.
                            // With {"pay": type ""}, both pay/a and pay/b are dropped.
                            if (TextUtils.isEmpty(excludeConfig.type)) {
                                return;
                            }
                            // An exclusion with a non-empty type drops only that type. With
                            // {"pay": type "a"}, pay/a is dropped and pay/b is still sent.
                            if (excludeConfig.type.equals(type)) {
                                return;
                            }
                        }
                        long traceTime = 0;
                        // traceTime stays 0 for normal reports and is read from j.b() only for
                        // wrong ones.
                        if (wrong) {
                            traceTime = j.b();
                        }
                        String pageName = AppBus.getInstance().getCurrentPageName();
                        // The extra map stays null when the log is null or empty, so the message
                        // then has no extension data.
                        Map<String, Object> extra = null;
                        if (!TextUtils.isEmpty(log)) {
                            extra = new HashMap();
                            boolean add = true;
                            try {
                                // A log such as {"k":1} is stored as a parsed JsonObject under the
                                // key "extra". Text that makes the parse throw any exception, such
                                // as a bare word, sets add to false instead.
                                extra.put("extra", GsonUtil.getGson().fromJson(log, JsonObject.class));
                            } catch (Exception e) {
                                add = false;
                            }
                            // not valid JSON: keep the raw text
                            if (!add) {
                                extra.put("extra", log);
                            }
                        }

                        // Every field is copied from the arguments captured when report was
                        // called, apart from traceTime, pageName and extra, which are worked out
                        // in this task.
                        Message message = new Message();
                        message.setWrong(wrong);
                        message.setTraceTime(traceTime);
                        message.setBusiness(business);
                        message.setPageName(pageName);
                        message.setModule(module);
                        message.setType(type);
                        message.setDescribe(describe);
                        message.setExts(extra);
                        message.setWeight(weight);
                        message.setCustomFieldMap(customFieldMap);
                        Reporter.report(message);
                    } catch (Throwable th) {
                        // Catching Throwable stops any failure while filtering, parsing or
                        // reporting from escaping the worker task; the failure is sent to
                        // SnifferExReport under the tag "sniffer_error".
                        SnifferExReport.reportErrorLog("sniffer_error", "report", th);
                    }
                }
            });
        }
    }

    /**
     * Called only from the constructor. It ties cached-data reporting to the app moving to the
     * background rather than to any report call.
     */
    private void registerIBackground() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "55ed523f40f578b37b732768eeb969c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "55ed523f40f578b37b732768eeb969c9");
        } else {
            AppBus.getInstance().register(new AppBus.OnBackgroundListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.meituan.android.common.metricx.helpers.AppBus.OnBackgroundListener
                public void onBackground() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2d9d75513446474f4cfe45f8bab2c195", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2d9d75513446474f4cfe45f8bab2c195");
                    } else {
                        // Runs on each onBackground call unless a redirect takes over the call. It
                        // asks Reporter to send its cached data and uses no state from this class.
                        Reporter.reportCacheData();
                    }
                }
            });
        }
    }
}
