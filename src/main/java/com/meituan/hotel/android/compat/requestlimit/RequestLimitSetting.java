/*
 * Decides whether a click-driven request should be throttled and keeps the state that decision
 * needs. Limit settings come from a remote Horn config registered in init; they are held in
 * memory, persisted as JSON, and read back from storage by getConfig when memory is empty.
 * isLimited works out the effective LimitBean for a business and component and gets or creates the
 * RequestLimitCache for that key in a 100-entry LRU cache. It hands both to RequestLimitHelper,
 * then reports the outcome to RequestLimitLog, and limited outcomes also to
 * RequestLimitDistributionLog.
 */
package com.meituan.hotel.android.compat.requestlimit;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.View;

import com.dianping.codelog.CodeLogApp;
import com.google.gson.Gson;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.hotel.android.compat.util.ThrowableUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口请求限流管理
 */
public class RequestLimitSetting {

    /**
     * Turns on verbose logcat output both here and in RequestLimitLog.
     */
    protected static boolean debugEnabled;
    /**
     * Read first in isLimited; without an entry for the business, the bean is resolved from the
     * config on every call.
     */
    private static Map<String, LimitBean> bizBeans = new HashMap<String, LimitBean>();
    private static Context appContext;
    /**
     * Every entry weighs 1, so the cache holds at most 100 keys and drops the least recently used
     * one beyond that.
     */
    private static LruCache<String, RequestLimitCache> requestCache = new LruCache<String, RequestLimitCache>(100) {
        @Override
        protected int sizeOf(String key, RequestLimitCache value) {
            return weight(key, value);
        }

        protected int weight(String key, RequestLimitCache value) {
            return 1;
        }
    };
    private static boolean enabled;
    private static LimitConfig config;
    /**
     * Keeps the lazy Horn setup in isLimited to a single run.
     */
    private static boolean hornInitialized = false;

    public static void init(Context context) {
        // The context is stored only when one is given, so setConfig can persist and getConfig can
        // read storage only after a non-null init.
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        Map<String, Object> primaryKeyValueMap = new HashMap<String, Object>();
        primaryKeyValueMap.put("app", "meituan");
        Horn.register("app_request_limit", new HornCallback() {
            @Override
            public void onChanged(boolean enabled, String result) {
                // Disabled updates are ignored and leave the current config in place; a parse
                // failure is logged and also keeps the old config.
                if (enabled == false) {
                    return;
                }
                try {
                    LimitConfig limitConfig = new Gson().fromJson(result, LimitConfig.class);
                    setConfig(limitConfig);
                } catch (Exception e) {
                    CodeLogApp.logError(RequestLimitLog.class, "HornConfigParseError", ThrowableUtil.getStackTraceString(e));
                    if (debugEnabled) {
                        Log.e(">>>horn", "parse limitConfig json error", e);
                    }
                }
                if (debugEnabled) {
                    Log.e(">>>horn", "testBuildCustomerHron enable:" + enabled + "  result:" + result);
                }
            }
        }, primaryKeyValueMap);
    }

    /**
     * 判断当前view的响应是否是连续点击
     * 注意：需要在view的点击函数中最先调用,以便更精确统计点击频次
     *
     * @param v             作用对象
     * @param bizName       业务模块
     * @param componentName 具体接口等
     * @param componentType 触发方式
     * @param noticeMsg     提示信息
     * @return 连续点击为true,否则为false
     */
    public synchronized static boolean isLimited(@NonNull View v, String bizName, String componentName, int componentType,
                                                 String noticeMsg, String id) {
        // Any exception falls through to false, so a failure never blocks the click.
        try {
            if (v == null) {
                CodeLogApp.logError(RequestLimitLog.class, "ViewIsNull");
                return false;
            }
            Context context = v.getContext();
            // This Horn setup runs once, and only when the build check is true and the view has a
            // context.
            if (isDianpingBuild() && !hornInitialized && context != null) {
                Horn.init(context.getApplicationContext());
                init(context.getApplicationContext());
                hornInitialized = true;
            }
            LimitBean bean = bizBeans.get(bizName);
            if (bean == null) {
                bean = resolveLimit(bizName, componentName);
            }

            // A null bean means no config is known yet; it is passed on to RequestLimitHelper as
            // is, and only an explicit off switch skips the check.
            if (bean != null && !bean.limitSwitch) {
                //开关未打开
                return false;
            }

            // Names are checked after the switch, so an off switch returns false without logging
            // invalid names.
            if (TextUtils.isEmpty(bizName) || TextUtils.isEmpty(componentName)) {
                CodeLogApp.logError(RequestLimitLog.class, "NameNotValid", "bizName:" + bizName + "  componentName:" + componentName);
                return false;
            }

            //已绑定键值的编码
            RequestLimitCache cache = getOrCreateCache(bizName, componentName, id);
            //重置数据
            cache.bizName = bizName;
            cache.componentName = componentName;
            // The cached entry is shared by every call with the same key, so type, id and notice
            // take this call's values before the helper reads them.
            cache.componentType = componentType;
            cache.id = id;
            cache.notice = noticeMsg;

            boolean isLimited = RequestLimitHelper.isRequestLimited(cache, v, bean);
            if (debugEnabled) {
                Log.e(">>>cache:", "限流后,配置cache变化:" + requestCache.snapshot().toString());
            }
            RequestLimitLog.addOper(v.getContext(), bizName, componentName, componentType, isLimited);

            // The position and timing fields are read from the cache after RequestLimitHelper has
            // run on it.
            if (isLimited) {
                RequestLimitDistributionLog.addDistributionLog(v.getContext(), bizName, componentName, componentType, cache.actualPos, cache.limitTime, arrayToString(cache.limitTimeArray));
            }
            return isLimited;
        } catch (Exception e) {
            CodeLogApp.logError(RequestLimitLog.class, "FrequentDetectError", ThrowableUtil.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Formats an array as [300,500], with no space after commas; null gives "null" and an empty
     * array gives "[]".
     */
    private static String arrayToString(int[] a) {
        if (a == null)
            return "null";
        int iMax = a.length - 1;
        if (iMax == -1)
            return "[]";

        StringBuilder b = new StringBuilder();
        b.append('[');
        // The loop has no exit test; it returns right after appending the element at index iMax.
        for (int i = 0; ; i++) {
            b.append(a[i]);
            if (i == iMax)
                return b.append(']').toString();
            b.append(",");
        }
    }

    public static boolean isDianpingBuild() {
        return TextUtils.equals("meituan", "dianping");
    }

    @NonNull
    public static RequestLimitCache getOrCreateCache(String bizName, String componentName, String id) {
        //已绑定键值的编码
        String key = buildKey(bizName, componentName, id);
        // A new entry is stored before it is returned, so later calls with the same key get this
        // same object and the result is never null.
        RequestLimitCache cache = getCache(key);
        if (cache == null) {
            cache = new RequestLimitCache();
            cache.bizName = bizName;
            cache.componentName = componentName;
            cache.id = id;

            putCache(key, cache);
        }
        return cache;
    }

    public static String buildKey(String bizName, String componentName, String id) {
        // bizName hotel, componentName search and id 42 give hotel_search_$(42); an empty or null
        // id gives hotel_search, the form also used by RequestLimitLog and componentLimits.
        String key = bizName + "_" + componentName;
        if (TextUtils.isEmpty(id)) {
            return key;
        } else {
            return key + "_$(" + id + ")";
        }
    }

    public static void putCache(String key, RequestLimitCache cache) {
        // An existing entry under the key is replaced, and the put counts as most recent use.
        requestCache.put(key, cache);
        if (debugEnabled) {
            Log.e(">>>cache:", "新增配置cache:" + requestCache.snapshot().toString());
        }
    }

    public static RequestLimitCache getCache(String key) {
        return requestCache.get(key);
    }

    public static void setConfig(LimitConfig config) {
        // Memory is updated even before init; persisting needs appContext.
        RequestLimitSetting.config = config;
        if (appContext == null) {
            return;
        }
        CIPStorageCenter instance = CIPStorageCenter.instance(appContext, "app_request_limit", 1);
        instance.setString("limitConfig", new Gson().toJson(config));
    }

    public static LimitConfig getConfig() {
        if (config != null) {
            return config;
        }
        if (appContext == null) {
            return null;
        }
        // A config parsed from storage is returned without being kept in config, so each such call
        // reads and parses storage again.
        CIPStorageCenter instance = CIPStorageCenter.instance(appContext, "app_request_limit", 1);
        String configJson = instance.getString("limitConfig", null);
        if (configJson != null) {
            try {
                return new Gson().fromJson(configJson, LimitConfig.class);
            } catch (Exception e) {
                CodeLogApp.logError(RequestLimitLog.class, "ReadLocalConfigError", ThrowableUtil.getStackTraceString(e));
            }
        }
        return null;
    }

    public static LimitBean resolveLimit(final String bizName, String componentName) {
        LimitConfig config = getConfig();
        if (config == null) {
            return null;
        }
        // Defaults come first, then a business override keyed by bizName, then a component
        // override keyed bizName_componentName, and each later level wins. For example,
        // defaultTimeout 1000 and a business override with timeout 0 keep 1000, and a component
        // override with limitSwitch false returns the switch off.
        LimitBean bean = new LimitBean();
        bean.limitSwitch = config.mainSwitch;
        bean.limitArray = config.defaultLimitArray;
        bean.timeout = config.defaultTimeout;

        // Once the switch is off, later overrides are not consulted, so a component entry cannot
        // re-enable a business that is switched off.
        if (!bean.limitSwitch) {
            return bean;
        }
        applyOverride(config.bizLimits, bean, bizName);
        if (!bean.limitSwitch) {
            return bean;
        }
        applyOverride(config.componentLimits, bean, bizName + "_" + componentName);
        return bean;
    }

    private static void applyOverride(HashMap<String, LimitBean> overRideMap, @NonNull LimitBean bean, final String limitKey) {
        if (TextUtils.isEmpty(limitKey)) {
            return;
        }
        if (overRideMap != null && overRideMap.size() > 0) {
            LimitBean tempBean = overRideMap.get(limitKey);
            if (tempBean != null) {
                // The switch is copied unconditionally; an override entry that omits it keeps
                // LimitBean's default of true after Gson parsing.
                bean.limitSwitch = tempBean.limitSwitch;
                // The array and timeout replace the current values only when they are set: a
                // non-empty array, or a timeout above 0.
                if (tempBean.limitArray != null && tempBean.limitArray.length > 0) {
                    bean.limitArray = tempBean.limitArray;
                }
                if (tempBean.timeout > 0) {
                    bean.timeout = tempBean.timeout;
                }
            }
        }
    }

    @Keep
    public static class LimitBean {
        public boolean limitSwitch = true;
        /**
         * applyOverride treats 0 or below as unset, so -1 never replaces an earlier timeout.
         */
        public int timeout = -1;
        public int[] limitArray = null;
    }

    @Keep
    public static class LimitConfig {
        public boolean mainSwitch = true;
        public int defaultTimeout = -1;
        public int[] defaultLimitArray = null;
        /**
         * Keyed by bizName, while componentLimits is keyed by bizName_componentName; both are
         * filled by Gson from the JSON.
         */
        private HashMap<String, LimitBean> bizLimits;
        private HashMap<String, LimitBean> componentLimits;
    }
}
