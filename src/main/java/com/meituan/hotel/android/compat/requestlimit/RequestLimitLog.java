/*
 * Records, for each business and request name, whether each throttling check ended limited, and
 * uploads the records in batches as metrics. addOper appends a 100 or a 0 to a shared map entry
 * and, when no flush is pending, schedules sendOperLog on a new thread 30 seconds later.
 * sendOperLog turns each entry into one MetricMonitor upload with tags, then empties the map. Both
 * methods are synchronized on the class, so the timer thread and callers never use the map at the
 * same time.
 */
package com.meituan.hotel.android.compat.requestlimit;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.codelog.CodeLogApp;
import com.dianping.monitor.impl.MetricMonitor;
import com.meituan.hotel.android.compat.config.ConfigProvider;
import com.meituan.hotel.android.compat.geo.CityInfoProvider;
import com.meituan.hotel.android.compat.geo.CityInfoProviderHolder;
import com.meituan.hotel.android.compat.util.ChannelUtil;
import com.meituan.hotel.android.compat.util.ThrowableUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 用于记录接口是否被限流
 */
@Keep
public class RequestLimitLog {
    public static final String KEY = "AppRequestLimitRate";
    public static final int DIANPING_APP_ID = 1;
    public static final int MEITUAN_APP_ID = 10;

    /**
     * Keyed by buildKey with no id, so checks for the same business and name share one entry
     * whatever id they carry.
     */
    private static HashMap<String, LimitLog> logMap = new HashMap<String, LimitLog>();
    /**
     * This is the pending flush; while it is active, further calls only add values to the map.
     */
    public static Subscription subscription;

    public static synchronized void addOper(Context context, String biz, String reqName, int type, boolean isLimited) {
        try {
            Context application = context != null ? context.getApplicationContext() : null;
            // Limited checks count 100 and others 0, so the mean of a batch is the limited
            // percentage: one limited check among three gives [100, 0, 0], mean 33.3.
            float value = isLimited ? 100 : 0.0f;
            String key = RequestLimitSetting.buildKey(biz, reqName, null);
            LimitLog log = logMap.get(key);
            if (log == null) {
                // The trigger type is fixed by the first call for this key; later calls with
                // another type still add to this entry.
                log = new LimitLog(biz, reqName, getTypeName(type));
                logMap.put(RequestLimitSetting.buildKey(biz, reqName, null), log);
            }
            log.opers.add(value);
            if (RequestLimitSetting.debugEnabled) {
                Log.e(">>>log", "添加log:" + log.biz + " " + log.name + " " + log.opers.toString());
            }

            // The timer emits once and completes, which leaves the subscription unsubscribed, so
            // the first call after a flush opens a new 30-second window.
            if (subscription == null || subscription.isUnsubscribed()) {
                if (RequestLimitSetting.debugEnabled) {
                    Log.e(">>>log", "建立延时任务:");
                }

                // The application context is captured so the delayed task holds no reference to
                // the caller's context; with no context the timer fires without sending.
                final Context finalApplication = application;
                subscription = Observable.timer(30, TimeUnit.SECONDS, Schedulers.newThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                if (finalApplication != null) {
                                    RequestLimitLog.sendOperLog(finalApplication);
                                }
                            }
                        });
            }
        } catch (Exception e) {
            // Errors are logged and swallowed so that recording never throws into the caller's
            // check.
            CodeLogApp.logError(RequestLimitLog.class, "RateLogError", ThrowableUtil.getStackTraceString(e));
        }
    }

    // 去掉名称末尾的 "_数字" 或数字
    public static String trimEndNumber(String input) {
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        input = input.trim();
        try {
            // An underscore with any digits after it is removed first, so "search_12" gives
            // "search" and a trailing bare "_" is dropped too.
            Pattern pattern = Pattern.compile("(_[0-9]*)$");
            Matcher matcher = pattern.matcher(input);
            if (matcher.find()) {
                return matcher.replaceAll("");
            }
            // This pattern also matches an empty tail, so find always succeeds here: "list2"
            // becomes "list", and "list" comes back unchanged.
            pattern = Pattern.compile("([0-9]*)$");
            matcher = pattern.matcher(input);
            if (matcher.find()) {
                return matcher.replaceAll("");
            }
        } catch (Exception e) {
            if (RequestLimitSetting.debugEnabled) {
                Log.e(">>>log", "trimEndNumber", e);
            }
        }
        return input;
    }

    public synchronized static void sendOperLog(Context context) {
        try {
            for (LimitLog log : logMap.values()) {
                if (log.opers == null || log.opers.size() == 0) {
                    continue;
                }
                int appId = RequestLimitSetting.isDianpingBuild() ? DIANPING_APP_ID : MEITUAN_APP_ID;
                MetricMonitor metric = new MetricMonitor(appId, context);
                metric.addValues(KEY, log.opers);

                // Debug logging or an internal test channel marks the upload as debug.
                boolean isTest = RequestLimitSetting.debugEnabled || ChannelUtil.isInternalTestChannel();
                CityInfoProvider infoProvider = CityInfoProviderHolder.getInstance(context);
                String city = infoProvider.getCityInfo(infoProvider.getCityId()).name;
                // An empty city name is replaced with a fixed placeholder so the city tag is never
                // blank.
                if (TextUtils.isEmpty(city)){
                    city = "未知城市";
                }
                metric.addTag("biz", log.biz);
                // Trailing numbers are stripped so numbered variants of one request report under
                // one name.
                metric.addTag("name", trimEndNumber(log.name));
                metric.addTag("type", log.type);
                metric.addTag("appversion", ConfigProvider.getConfig().getVersionName());
                metric.addTag("platform", "android");
                metric.addTag("buildType", isTest ? "debug" : "release");
                metric.addTag("city", city);
                if (RequestLimitSetting.debugEnabled) {
                    Log.e(">>>log","发送到cat:" + log.biz + " " + log.name + " " + log.opers.toString());
                }
                metric.send();
            }
            // The map is cleared only after every entry has been sent, so the next addOper starts
            // fresh counts.
            logMap.clear();
        } catch (Exception e) {
            CodeLogApp.logError(RequestLimitLog.class, "RateLogError", ThrowableUtil.getStackTraceString(e));
        }
    }

    /**
     * Maps 1, 2 and 3 to button, pullrefresh and autosuggest; any other value, including 0 or a
     * negative, gives other.
     */
    public static String getTypeName(int type) {
        String typeKey = null;
        switch (type) {
            case 1:
                typeKey = "button";
                break;
            case 2:
                typeKey = "pullrefresh";
                break;
            case 3:
                typeKey = "autosuggest";
                break;
            default:
                typeKey = "other";
                break;
        }
        return typeKey;
    }

    /**
     * Accumulator for one business and request name; opers holds the 0/100 values added since the
     * last flush.
     */
    @Keep
    static class LimitLog {
        public String biz;
        public String name;
        public ArrayList<Float> opers = new ArrayList<>();
        public String type;

        public LimitLog(String biz, String name, String typeKey) {
            this.biz = biz;
            this.name = name;
            this.type = typeKey;
        }
    }
}
