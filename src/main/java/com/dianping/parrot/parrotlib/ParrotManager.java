/*
 * Holds shared state for the library: the MApiService, the mapi base URL, a disk page cache, a
 * result callback, and a config callback with a fallback value. Callers get the shared object
 * through getInstance. init must run before the cache methods have any effect, because until then
 * pageCache is null, so clearCache does nothing and removeCache returns false.
 */
package com.dianping.parrot.parrotlib;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.dataservice.mapi.MApiService;
import com.dianping.parrot.parrotlib.cache.PageDiskCache;
import com.dianping.parrot.parrotlib.callback.Labeled;
import com.dianping.parrot.parrotlib.callback.ReceiveCallback;
import com.dianping.parrot.parrotlib.push.PushRegistrar;

import java.io.File;
import java.io.IOException;

public class ParrotManager {
    private  static final  String logTag = ParrotManager.class.getSimpleName();
    public MApiService mapiService;

    public PageDiskCache pageCache;

    public Labeled configCallback;

    public String fallbackValue = "";

    private String baseUrl = "https://mapi.service.example"; // default mapi server

    public void setConfigCallback(Labeled configCallback) {
        this.configCallback = configCallback;
    }

    /**
     * Uses the callback whenever one is set, even if it returns null or empty. Only without a
     * callback does it return fallbackValue, which starts as "".
     */
    public String getConfigValue() {
        if (configCallback != null) {
            return  configCallback.getValue();
        }

        return fallbackValue;
    }

    public void setFallbackValue(String fallbackValue) {
        this.fallbackValue = fallbackValue;
    }

    public MApiService getMapiService() {
        return mapiService;
    }

    /**
     * init necessary environment
     * @param mapiService  mapiService from env
     * @param baseUrl mapiServerUrl
     * @param cacheDir  diskcache dir
     * @param appId  pushService appId
     * @param appKey pushService  appKey
     * @param appSecret pushService appSecret
     * @param appZone  pushService appZone
     */
    public void init(@NonNull MApiService mapiService,@NonNull String baseUrl, @NonNull File  cacheDir, @NonNull String appId, @NonNull String appKey, @NonNull String appSecret, @NonNull String appZone) {
        this.mapiService = mapiService;
        // A null or empty baseUrl keeps the current value, which is the default server on the
        // first call. setBaseUrl applies the same rule.
        if (!TextUtils.isEmpty(baseUrl)) {
            this.baseUrl = baseUrl;
        }
        // mkdir creates only the last directory of the path, and its result is not checked.
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        // Opens the store with version 1 and one key per entry, capped at 50 * 1024 * 1024 =
        // 52,428,800 bytes. Calling init again replaces the previous cache object.
        pageCache = new PageDiskCache(cacheDir, 1, 1, 50 * 1024 * 1024);
        // Push registration runs on every call to init, not just the first.
        PushRegistrar.registerCommands(appId,appKey,appSecret,appZone);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(@NonNull String baseUrl) {
        if (!TextUtils.isEmpty(baseUrl)) {
            this.baseUrl = baseUrl;
        }
    }

    public void setResultCallback(ReceiveCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public ReceiveCallback getResultCallback() {
        return resultCallback;
    }

    public ReceiveCallback resultCallback;

    /**
     * 清除所有缓存数据.
     */
    public void clearCache() {
        if (this.pageCache != null) {
            try {
                // An IOException is only logged, so callers cannot tell whether the clear
                // succeeded.
                this.pageCache.clear();
            } catch (IOException e) {

                Log.e(logTag,"clear cache error!!!");
            }
        }
    }

    /**
     * 删除缓存
     *
     * @param url 删除缓存的url
     * @return 是否删除成功
     */
    public boolean removeCache(@NonNull String url) {
        // Returns false in two cases: before init, and when remove fails with an IOException.
        if (this.pageCache != null) {
            try {
                return this.pageCache.remove(url);
            } catch (IOException e) {
                Log.e(logTag, "clear cache " + url + " error!!!");
                return false;
            }
        }
        return false;
    }

    public static ParrotManager getInstance() {
        return SingletonHolder.instance;
    }

    public ParrotManager(){

    }

    /**
     * The JVM creates the instance when this class is first initialized, which happens on the
     * first getInstance call. The constructor is public, so other separate instances can still be
     * created.
     */
    public static class SingletonHolder {
        public static ParrotManager instance = new ParrotManager();
    }

}
