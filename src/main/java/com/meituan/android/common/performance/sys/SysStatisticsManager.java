/*
 * Builds one device-facts record per process and hands it to a cache registered under "sys".
 * getInstance gives the shared manager, reportSysDataOnce does the work, and isReported tells
 * whether the work is done. The record is a fixed JSON object captured by an anonymous Entity, so
 * every later toJson call returns the same data.
 */
package com.meituan.android.common.performance.sys;

import android.app.ActivityManager;
import android.content.Context;

import com.meituan.android.common.performance.PerformanceManager;
import com.meituan.android.common.performance.cache.CacheManagerFactory;
import com.meituan.android.common.performance.cache.ICache;
import com.meituan.android.common.performance.serialize.Environment;
import com.meituan.android.common.performance.statistics.Entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the device's facts (memory, cores, model, screen) once per process, at the first
 * activity, into the "sys" cache that the cache manager reports with the others.
 */
public class SysStatisticsManager {

    private static final String KEY = "sys";

    /**
     * volatile so that the double-checked lock in getInstance never hands out an instance that is
     * only partly built.
     */
    private static volatile SysStatisticsManager sInstance;

    /**
     * Set only after the record is queued, so a call that returns early leaves it false and a
     * later call can try again.
     */
    private volatile boolean reported;

    public static SysStatisticsManager getInstance() {
        if (sInstance == null) {
            synchronized (SysStatisticsManager.class) {
                if (sInstance == null) {
                    sInstance = new SysStatisticsManager();
                }
            }
        }
        return sInstance;
    }

    public boolean isReported() {
        return reported;
    }

    /**
     * Synchronized around the reported check and the final assignment, so two threads cannot both
     * add the record.
     */
    public synchronized void reportSysDataOnce(Context context) {
        Environment environment = PerformanceManager.getEnvironment();
        if (reported || context == null || environment == null) {
            return;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            // If the service is missing, memoryInfo keeps its zero defaults and total memory is
            // reported as 0.
            manager.getMemoryInfo(memoryInfo);
        }
        final JSONObject object = new JSONObject();
        try {
            object.put("type", "sys");
            JSONObject metrics = new JSONObject();
            // Bytes to mebibytes by two integer divisions; for example, 4294967296 bytes gives
            // 4096, and any remainder is dropped.
            metrics.put("mobile.memory.total", memoryInfo.totalMem / 1024 / 1024);
            metrics.put("mobile.cpu.cores", Runtime.getRuntime().availableProcessors());
            object.put("metrics", metrics);
            JSONObject tags = new JSONObject();
            tags.put("deviceType", environment.getDeviceType());
            tags.put("osVersion", environment.getOsVersion());
            tags.put("screen", environment.getSc());
            object.put("tags", tags);
        } catch (JSONException ignored) {
        }
        // The one key is used to register the cache and also as its local key and its JSON key.
        ICache<Entity> cache = CacheManagerFactory.getInstance().registerCache(KEY);
        cache.setLocalKey(KEY);
        cache.setJsonKey(KEY);
        cache.setUrlKey("http://collect.example/api/collect");
        cache.addData(new Entity() {
            @Override
            public JSONObject toJson() {
                return object;
            }
        });
        reported = true;
    }
}
