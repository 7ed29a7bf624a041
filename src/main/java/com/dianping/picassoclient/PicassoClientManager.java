/*
 * Serves Picasso JS bundles to callers: a request is answered from the local PicassoCache when
 * every named file is cached and fresh, and otherwise from a server query whose encrypted reply is
 * decoded into a PicassoCdnDo, after which the JS files and their referenced resources are
 * downloaded over OkHttp, signature-checked and written back to the cache. Cache hits are not
 * dropped: each one is queued in cachedRequests and later flushed as one aggregated server query,
 * triggered by a count limit, an age limit, the first hit after start or return to foreground, or
 * the app going to background. init or initWithPreload must run first, because appContext, config,
 * monitor, storage and picassoCache are only assigned there and every fetch path reads them.
 * Shared mutable state is the request queue, the firstRequest flag, the started-activity counter
 * and the stored last-update key that each query sends and each reply replaces.
 */
package com.dianping.picassoclient;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Base64;
import android.util.Log;

import com.dianping.archive.ArchiveException;
import com.dianping.archive.DPObject;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.mapi.MapiService;
import com.dianping.dataservice.mapi.MapiServiceRegistry;
import com.dianping.dataservice.mapi.impl.DefaultMApiService;
import com.dianping.dataservice.mapi.impl.MApiDecryptor;
import com.dianping.nvnetwork.NetworkGlobal;
import com.dianping.picasso.PicassoEnvironment;
import com.dianping.picasso.preload.IPicassoPreloadConfig;
import com.dianping.picasso.preload.PicassoPreload;
import com.dianping.picasso.preload.log.CodeLog;
import com.dianping.picasso.preload.monitor.Monitor;
import com.dianping.picassocache.CacheEntry;
import com.dianping.picassoclient.model.PicassoCdnDo;
import com.dianping.picassoclient.model.PicassoJS;
import com.dianping.picassoclient.model.PicassoJSGroup;
import com.dianping.picassoclient.model.PicassoPair;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.cipstorage.CIPStorageSPAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PicassoClientManager {

    /**
     * Every guarded method first asks PatchProxy.isSupport with this field. When it answers true,
     * the call is handed to PatchProxy.accessDispatch and the body that follows is skipped.
     * Otherwise the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "a";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-constructed instance.
     */
    private static volatile PicassoClientManager sInstance;
    /**
     * Static flags that gate the two one-time phases of initWithPreload separately. The preload
     * setup and the main setup each run at most once per process, however many times init is
     * called.
     */
    private static AtomicBoolean preloadInitialized = new AtomicBoolean(false);
    private static AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Makes sure the "home" preload is requested at most once, even when initWithPreload is called
     * with isPreload true again.
     */
    public boolean preloadStarted = false;
    /**
     * Queue of cache-hit requests waiting to be sent together. sendAggregatedRequest replaces it
     * with a fresh list rather than clearing it, so a snapshot already taken is not disturbed.
     */
    public List<CachedRequest> cachedRequests;
    public Context appContext;
    public com.dianping.picassoclient.config.CacheConfig config;

    public com.dianping.picassocache.PicassoCache picassoCache;
    public com.dianping.picassoclient.monitor.MetricReporter monitor;
    public com.dianping.picassoclient.network.NetworkService networkService;
    public String userAgent;
    /**
     * True at construction and again each time the app goes to background. shouldSendRequest sends
     * immediately while it is true, and requestJsList resets it to false as soon as any network
     * query is built.
     */
    public boolean firstRequest;
    private PicassoEnvironment environment;
    private MApiService mApiService;
    private OkHttpClient httpClient;
    private CIPStorageCenter storage;
    /**
     * When empty, getQueryUrl falls back to the built-in endpoint. The shown code only ever sets
     * it to null, so the default is used.
     */
    private String customQueryUrl;
    /**
     * Number of started minus stopped activities, kept by the lifecycle callbacks. Reaching zero
     * is taken as the app entering background.
     */
    private int activityCount;

    public PicassoClientManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5a4e54968924cbbb4da16c68e739faca", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5a4e54968924cbbb4da16c68e739faca");
            return;
        }
        customQueryUrl = null;
        activityCount = 0;
        firstRequest = true;
        // One OkHttpClient is shared by every CDN download in fetchCdnResource, so all of them use
        // the same connection pool.
        httpClient = new OkHttpClient();
        cachedRequests = new ArrayList<>();
    }

    /**
     * Lazily creates the single instance using double-checked locking. The second null check
     * inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static PicassoClientManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "6f0b6d0371f5a25f5d3d795c09fb0b88", 4611686018427387904L)) {
            return (PicassoClientManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "6f0b6d0371f5a25f5d3d795c09fb0b88");
        }
        if (sInstance == null) {
            synchronized (PicassoClientManager.class) {
                if (sInstance == null) {
                    sInstance = new PicassoClientManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "7b6a0a8acff2f77335c9ce83361480ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "7b6a0a8acff2f77335c9ce83361480ed");
            return;
        }
        // Same as initWithPreload with isPreload false, so the "home" preload is never triggered
        // from here.
        initWithPreload(context, false);
    }

    /**
     * Runs in three stages. First, a once-per-process setup of PicassoPreload, unless it is
     * disabled in shared preferences. Second, an optional "home" preload. Third, a once-only setup
     * of this manager's dependencies. The second stage is checked on every call, so a later call
     * with isPreload true can still start the preload after an earlier plain init.
     */
    public void initWithPreload(final Context context, boolean isPreload) {
        if (PatchProxy.isSupport(new Object[]{context, Byte.valueOf(isPreload ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "e5edf23e97f779c94fd7db3b3174c957", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, Byte.valueOf(isPreload ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "e5edf23e97f779c94fd7db3b3174c957");
            return;
        }
        // compareAndSet lets exactly one caller win, even under concurrent calls. The flag is set
        // before the disabled check, so a disabled preload is not rechecked on later calls.
        if (preloadInitialized.compareAndSet(false, true)) {
            if (!isPreloadDisabled(context)) {
                PicassoPreload.instance().init(context, new IPicassoPreloadConfig() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    // Supplies PicassoPreload with an MApiService. A DefaultMApiService is created
                    // lazily, and only when MapiServiceRegistry already has a provider; exceptions
                    // from the lookup are swallowed and treated as no provider. The created
                    // service is kept in mApiService, so later calls return the same one. Without
                    // a provider the answer is null.
                    public MApiService getMApiService() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "14817ba9af62e1ede883af9653968cd8", 4611686018427387904L)) {
                            return (MApiService) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "14817ba9af62e1ede883af9653968cd8");
                        } else if (PicassoClientManager.getCachedMApiService(PicassoClientManager.this) != null) {
                            return PicassoClientManager.getCachedMApiService(PicassoClientManager.this);
                        } else {
                            MapiService mApiEnvironment = null;
                            try {
                                mApiEnvironment = MapiServiceRegistry.getProvider();
                            } catch (Exception e) {
                            }
                            if (mApiEnvironment != null) {
                                PicassoClientManager.setCachedMApiService(PicassoClientManager.this, new DefaultMApiService(context));
                                return PicassoClientManager.getCachedMApiService(PicassoClientManager.this);
                            }
                            return null;
                        }
                    }
                });
                // Routes PicassoPreload's log calls to CodeLogApp and also to logcat under the tag
                // PicassoClientPreload. The tagged variants pass the tag only to CodeLogApp, and
                // print is ignored.
                PicassoPreload.instance().setCodeLog(new CodeLog() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void i(Class cls, String message) {
                        if (PatchProxy.isSupport(new Object[]{cls, message}, this, changeQuickRedirect, false, "42dd1e754556ef5a303e73b95278b9c2", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{cls, message}, this, changeQuickRedirect, false, "42dd1e754556ef5a303e73b95278b9c2");
                            return;
                        }
                        com.dianping.codelog.CodeLogApp.info(cls, message);
                        Log.i("PicassoClientPreload", message);
                    }

                    @Override
                    public void i(Class cls, String tag, String message) {
                        if (PatchProxy.isSupport(new Object[]{cls, tag, message}, this, changeQuickRedirect, false, "8e4b3ee58988460d93093f7345ec532f", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{cls, tag, message}, this, changeQuickRedirect, false, "8e4b3ee58988460d93093f7345ec532f");
                            return;
                        }
                        com.dianping.codelog.CodeLogApp.infoWithTag(cls, tag, message);
                        Log.i("PicassoClientPreload", message);
                    }

                    @Override
                    public void e(Class cls, String message) {
                        if (PatchProxy.isSupport(new Object[]{cls, message}, this, changeQuickRedirect, false, "6698fcdd47ceb2cdb3badc39a3d9f691", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{cls, message}, this, changeQuickRedirect, false, "6698fcdd47ceb2cdb3badc39a3d9f691");
                            return;
                        }
                        com.dianping.codelog.CodeLogApp.error(cls, message);
                        Log.e("PicassoClientPreload", message);
                    }

                    @Override
                    public void e(Class cls, String tag, String message) {
                        if (PatchProxy.isSupport(new Object[]{cls, tag, message}, this, changeQuickRedirect, false, "42f81321973bb498b82915d0e7ccc5e3", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{cls, tag, message}, this, changeQuickRedirect, false, "42f81321973bb498b82915d0e7ccc5e3");
                            return;
                        }
                        com.dianping.codelog.CodeLogApp.errorWithTag(cls, tag, message);
                        Log.e("PicassoClientPreload", message);
                    }

                    @Override
                    public void print(String tag, String message) {
                    }
                });
                // Forwards preload metrics to this.monitor. That field is assigned further down in
                // this method, so each report goes through whatever reporter is set at the moment
                // it fires.
                PicassoPreload.instance().setMonitor(new Monitor() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void doMonitor(String key, int duration, int code, long size) {
                        if (PatchProxy.isSupport(new Object[]{key, Integer.valueOf(duration), Integer.valueOf(code), Long.valueOf(size)}, this, changeQuickRedirect, false, "acdbd7acae66d42f0ba692b03bc268dc", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{key, Integer.valueOf(duration), Integer.valueOf(code), Long.valueOf(size)}, this, changeQuickRedirect, false, "acdbd7acae66d42f0ba692b03bc268dc");
                        } else {
                            PicassoClientManager.this.monitor.report(key, duration, code, size);
                        }
                    }
                });
            } else {
                com.dianping.codelog.CodeLogApp.info(PicassoClientManager.class, "isPicassoPreloadDisable is true");
            }
        }
        // The preload runs only when all three hold: the environment's appID equals 1, no preload
        // has started yet, and isPreload is true. For example, init(context) passes false and
        // never reaches the preload call.
        if (!(PicassoEnvironment.getPicassoEnvironment(context).appID != 1 || this.preloadStarted || !isPreload)) {
            this.preloadStarted = isPreload;
            PicassoPreload.instance().preload("home");
        }
        // The cheap get() test skips the atomic operation on repeat calls. compareAndSet then
        // ensures only the first caller performs the assignments below.
        if (initialized.get() || !initialized.compareAndSet(false, true)) {
            return;
        }
        // Keeps the application context rather than the passed one, so the singleton does not hold
        // an Activity. The lifecycle registration below also casts it to Application.
        this.appContext = context.getApplicationContext();
        this.monitor = com.dianping.picassoclient.monitor.MonitorFactory.getReporter(this.appContext);
        this.config = new com.dianping.picassoclient.config.RemoteCacheConfig(this.appContext);
        // The cache singleton is initialised before being referenced, because collectCachedJs,
        // buildRequestJson and the download paths all read it.
        com.dianping.picassocache.PicassoCache.INSTANCE.init(context);
        this.picassoCache = com.dianping.picassocache.PicassoCache.INSTANCE;
        this.environment = PicassoEnvironment.getPicassoEnvironment(context);
        registerLifecycleCallbacks();
        // Opens the "PicassoClient" storage with mode 0. The isNeedImportFromSP flag makes the
        // import from shared preferences happen once: it is cleared right after the import, so
        // later starts skip it.
        this.storage = CIPStorageCenter.instance(context, "PicassoClient", 0);
        if (this.storage.getBoolean("isNeedImportFromSP", true)) {
            CIPStorageSPAdapter.importFromSP(this.storage, CIPStorageConfig.DEFAULT_CONFIG, "PicassoClient");
            this.storage.setBoolean("isNeedImportFromSP", false);
        }
    }

    private boolean isPreloadDisabled(Context context) {
        // Reads the disablePicassoPreload flag from the private "picassoPreload" preferences. When
        // the flag was never written, the answer is false.
        return PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "ed9edc55b0da88c51e580a2057c59fc4", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "ed9edc55b0da88c51e580a2057c59fc4")).booleanValue() : context.getSharedPreferences("picassoPreload", Context.MODE_PRIVATE).getBoolean("disablePicassoPreload", false);
    }

    public void setNetworkService(com.dianping.picassoclient.network.NetworkService service) {
        this.networkService = service;
    }

    /**
     * Replaces the whole queue. It is subject to the same main-thread check as the fetch methods,
     * so in debuggable builds sendAggregatedRequest, which calls this, must also run on the main
     * thread.
     */
    public void setCachedRequests(List<CachedRequest> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "3e490397c24bb4e49ce9d1103c7c466b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "3e490397c24bb4e49ce9d1103c7c466b");
            return;
        }
        checkMainThread(this.appContext);
        this.cachedRequests = list;
    }

    // Only enforced in debuggable builds
    private void checkMainThread(Context context) {
        // Off the main thread the check throws AndroidRuntimeException, but only when isDebuggable
        // is true. In other builds the call passes silently whatever the thread.
        if (!PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "adf1d09f4d2c6e9ebaa60d052ab2f0e9", 4611686018427387904L)) {
            if (Looper.myLooper() != Looper.getMainLooper() && isDebuggable(context)) {
                throw new AndroidRuntimeException("必须在主线程调用");
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "adf1d09f4d2c6e9ebaa60d052ab2f0e9");
        }
    }

    public static boolean isDebuggable(Context context) {
        // Tests bit value 2 of the application info flags. Any exception while reading the flags,
        // including a null context, yields false, so the main-thread check is then skipped.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "144e13a9f44379b20566fce8ee6eedf8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "144e13a9f44379b20566fce8ee6eedf8")).booleanValue();
        }
        try {
            if ((context.getApplicationInfo().flags & 2) != 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Asynchronous variant of queryPicassoJs. The cache lookup runs on the io scheduler, and the
     * decision between a cached answer and a network fetch is made on the main thread. The result
     * is a PicassoExtras whose count is 202 or 201 for a cache hit and 200 for a network answer.
     */
    public Observable<com.dianping.picassoclient.model.PicassoExtras> fetchPicassoJs(@NonNull final com.dianping.picassoclient.model.PicassoRequestParameter parameter) {
        if (PatchProxy.isSupport(new Object[]{parameter}, this, changeQuickRedirect, false, "aef08d952f63347406bd1119161d817f", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{parameter}, this, changeQuickRedirect, false, "aef08d952f63347406bd1119161d817f");
        }
        checkMainThread(this.appContext);
        // Start time for the duration reported to the monitor on every outcome: cache hit,
        // downgrade, success, error and early unsubscribe.
        final long startTime = System.currentTimeMillis();
        // Refreshes the remote cache configuration before it is consulted, since isDowngraded,
        // getMaxCount and getIntervalMs all read it later in this flow.
        this.config.fetchConfig();
        String parameterText = parameter.toString();
        com.dianping.codelog.CodeLogApp.info(PicassoClientManager.class, "getPicassoJsWithParameters(), 请求参数为:" + parameterText);
        // isValidRequest also strips empty strings from jsList, so a list holding only empty names
        // is rejected here with an error Observable rather than a thrown exception.
        if (!isValidRequest(parameter)) {
            return Observable.error(new Throwable("Invalid PicassoRequestParameter: " + parameter.toString()));
        }
        // A non-empty jsName wins over jsList. For example, jsName "a.js" with jsList ["b", "c"]
        // leaves jsList as ["a.js"], so collectCachedJs looks up only "a.js".
        parameter.jsList = TextUtils.isEmpty(parameter.jsName) ? parameter.jsList : Arrays.asList(new String[]{parameter.jsName});
        // One-element arrays let the anonymous classes below write these flags. collectCachedJs
        // sets allPreset, and doOnCompleted sets completed so that a later unsubscribe is not
        // reported as cancelled.
        final boolean[] allPreset = {false};
        final boolean[] completed = {false};
        // Metric key computed once and shared by every report in this pipeline.
        final String buildRequestUri = buildRequestUri(parameter);
        return Observable.just(parameter).observeOn(Schedulers.io()).map(new Func1<com.dianping.picassoclient.model.PicassoRequestParameter, Map<String, String>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public Map<String, String> call(com.dianping.picassoclient.model.PicassoRequestParameter request) {
                // Returns the cached name-to-content map, or null when any file is missing,
                // outdated or unknown. Null routes the flow to the network branch below.
                return PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "7aff73cd9b9cfc759af1c6f189698886", 4611686018427387904L) ? (Map) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "7aff73cd9b9cfc759af1c6f189698886") : PicassoClientManager.this.collectCachedJs(request, allPreset);
            }
        }).observeOn(AndroidSchedulers.mainThread()).flatMap(new Func1<Map<String, String>, Observable<com.dianping.picassoclient.model.PicassoExtras>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public Observable<com.dianping.picassoclient.model.PicassoExtras> call(Map<String, String> map) {
                if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "ccbedbf88f0ea6a0e1d2f2e2af3acd85", 4611686018427387904L)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "ccbedbf88f0ea6a0e1d2f2e2af3acd85");
                } else if (map != null) {
                    // 202 if all cached entries are preset, 201 otherwise
                    final int status = allPreset[0] ? 202 : 201;
                    com.dianping.picassoclient.model.PicassoExtras picassoExtras = new com.dianping.picassoclient.model.PicassoExtras();
                    picassoExtras.params = map;
                    picassoExtras.count = status;
                    // In downgrade mode the cached answer is returned without queuing a refresh,
                    // so no aggregated server query is scheduled for this hit. The hit is still
                    // reported with its 201 or 202 status.
                    if (PicassoClientManager.this.config.isDowngraded()) {
                        com.dianping.codelog.CodeLogApp.info(PicassoClientManager.class, "启动降级,直接返回");
                        PicassoClientManager.this.monitor.report(buildRequestUri, (int) (System.currentTimeMillis() - startTime), status, 0L);
                        return Observable.just(picassoExtras);
                    }
                    com.dianping.codelog.CodeLogApp.info(PicassoClientManager.class, "请求进行聚合并返回Js");
                    // The cached content is returned right away. Meanwhile the request is queued,
                    // and may trigger an immediate aggregated query that refreshes the cache for
                    // later calls.
                    PicassoClientManager.this.aggregateRequest(parameter);
                    PicassoClientManager.this.monitor.report(buildRequestUri, (int) (System.currentTimeMillis() - startTime), status, 0L);
                    return Observable.just(picassoExtras);
                } else {
                    // Cache miss: the caller waits for a direct network query. aggregated is
                    // false, so downloads run up to six at a time.
                    com.dianping.codelog.CodeLogApp.info(PicassoClientManager.class, "无缓存，直接发起请求");
                    return PicassoClientManager.this.requestJsList(Arrays.asList(new com.dianping.picassoclient.model.PicassoRequestParameter[]{parameter}), false).map(new Func1<PicassoCdnDo, PicassoCdnDo>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public PicassoCdnDo call(PicassoCdnDo picassoCdnDo) {
                            // Items the server returned without content are filled from the cache
                            // before conversion, so the caller still gets their script text.
                            return PatchProxy.isSupport(new Object[]{picassoCdnDo}, this, changeQuickRedirect, false, "c8e70fdd3df46f95d9b9b1dc090dba65", 4611686018427387904L) ? (PicassoCdnDo) PatchProxy.accessDispatch(new Object[]{picassoCdnDo}, this, changeQuickRedirect, false, "c8e70fdd3df46f95d9b9b1dc090dba65") : PicassoClientManager.this.fillCachedContent(picassoCdnDo);
                        }
                    }).map(new Func1<PicassoCdnDo, com.dianping.picassoclient.model.PicassoExtras>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public com.dianping.picassoclient.model.PicassoExtras call(PicassoCdnDo picassoCdnDo) {
                            return PatchProxy.isSupport(new Object[]{picassoCdnDo}, this, changeQuickRedirect, false, "c7b21b084a141738da4ebc82df302028", 4611686018427387904L) ? (com.dianping.picassoclient.model.PicassoExtras) PatchProxy.accessDispatch(new Object[]{picassoCdnDo}, this, changeQuickRedirect, false, "c7b21b084a141738da4ebc82df302028") : PicassoClientManager.convertCdnResult(PicassoClientManager.this, picassoCdnDo);
                        }
                    }).doOnNext(new Action1<com.dianping.picassoclient.model.PicassoExtras>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void call(com.dianping.picassoclient.model.PicassoExtras picassoExtras) {
                            if (PatchProxy.isSupport(new Object[]{picassoExtras}, this, changeQuickRedirect, false, "da96326f144d46bafc66e19770331366", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{picassoExtras}, this, changeQuickRedirect, false, "da96326f144d46bafc66e19770331366");
                            } else {
                                // Reports status 200 for each converted result, with the elapsed
                                // time since the call.
                                PicassoClientManager.this.monitor.report(buildRequestUri, (int) (System.currentTimeMillis() - startTime), 200, 0L);
                            }
                        }
                    }).doOnError(new Action1<Throwable>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void call(Throwable throwable) {
                            if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "7cc9bd1cb4c4b69bd604fa952bb97e41", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "7cc9bd1cb4c4b69bd604fa952bb97e41");
                            } else {
                                // Any error in the network chain is reported with code -100 and
                                // then passed on to the subscriber unchanged.
                                PicassoClientManager.this.monitor.report(buildRequestUri, (int) (System.currentTimeMillis() - startTime), -100, 0L);
                            }
                        }
                    }).doOnCompleted(new Action0() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void call() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1ff836d1d1c3e4d419097a09398446b6", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1ff836d1d1c3e4d419097a09398446b6");
                            } else {
                                completed[0] = true;
                            }
                        }
                    }).doOnUnsubscribe(new Action0() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void call() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5b3b343bdad36bff47ffff074184913e", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5b3b343bdad36bff47ffff074184913e");
                            } else if (!completed[0]) {
                                // An unsubscribe that happens before completion is reported as
                                // -101. After a normal completion the completed flag suppresses
                                // this report.
                                PicassoClientManager.this.monitor.report(buildRequestUri, (int) (System.currentTimeMillis() - startTime), -101, 0L);
                            }
                        }
                    }).observeOn(AndroidSchedulers.mainThread());
                }
            }
        });
    }

    /**
     * Same contract as fetchPicassoJs, but the cache lookup runs synchronously on the calling
     * thread. A cache hit therefore comes back as an already-filled Observable, while a miss uses
     * the same network chain.
     */
    public Observable<com.dianping.picassoclient.model.PicassoExtras> queryPicassoJs(@NonNull com.dianping.picassoclient.model.PicassoRequestParameter parameter) {
        if (PatchProxy.isSupport(new Object[]{parameter}, this, changeQuickRedirect, false, "85e8644b36c19bfef479878662a4cb10", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{parameter}, this, changeQuickRedirect, false, "85e8644b36c19bfef479878662a4cb10");
        }
        checkMainThread(this.appContext);
        final long startTime = System.currentTimeMillis();
        this.config.fetchConfig();
        String parameterText = parameter.toString();
        com.dianping.codelog.CodeLogApp.info(PicassoClientManager.class, "getPicassoJsWithParameters(), 请求参数为:" + parameterText);
        if (!isValidRequest(parameter)) {
            return Observable.error(new Throwable("Invalid PicassoRequestParameter: " + parameter.toString()));
        }
        parameter.jsList = TextUtils.isEmpty(parameter.jsName) ? parameter.jsList : Arrays.asList(new String[]{parameter.jsName});
        final boolean[] allPreset = {false};
        final boolean[] completed = {false};
        // Runs on the caller's thread and may delete stale cache entries as a side effect before
        // returning null.
        Map<String, String> collectCachedJs = collectCachedJs(parameter, allPreset);
        final String buildRequestUri = buildRequestUri(parameter);
        if (collectCachedJs == null) {
            com.dianping.codelog.CodeLogApp.info(PicassoClientManager.class, "无缓存，直接发起请求");
            return requestJsList(Arrays.asList(new com.dianping.picassoclient.model.PicassoRequestParameter[]{parameter}), false).map(new Func1<PicassoCdnDo, PicassoCdnDo>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public PicassoCdnDo call(PicassoCdnDo picassoCdnDo) {
                    return PatchProxy.isSupport(new Object[]{picassoCdnDo}, this, changeQuickRedirect, false, "f42be83f830656c855a7de10a02d15fd", 4611686018427387904L) ? (PicassoCdnDo) PatchProxy.accessDispatch(new Object[]{picassoCdnDo}, this, changeQuickRedirect, false, "f42be83f830656c855a7de10a02d15fd") : PicassoClientManager.this.fillCachedContent(picassoCdnDo);
                }
            }).map(new Func1<PicassoCdnDo, com.dianping.picassoclient.model.PicassoExtras>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public com.dianping.picassoclient.model.PicassoExtras call(PicassoCdnDo picassoCdnDo) {
                    return PatchProxy.isSupport(new Object[]{picassoCdnDo}, this, changeQuickRedirect, false, "5dfdd61cb9d9bd3e52f0c7bb4a3b4e7d", 4611686018427387904L) ? (com.dianping.picassoclient.model.PicassoExtras) PatchProxy.accessDispatch(new Object[]{picassoCdnDo}, this, changeQuickRedirect, false, "5dfdd61cb9d9bd3e52f0c7bb4a3b4e7d") : PicassoClientManager.convertCdnResult(PicassoClientManager.this, picassoCdnDo);
                }
            }).doOnNext(new Action1<com.dianping.picassoclient.model.PicassoExtras>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void call(com.dianping.picassoclient.model.PicassoExtras picassoExtras) {
                    if (PatchProxy.isSupport(new Object[]{picassoExtras}, this, changeQuickRedirect, false, "8907cb55a09a74d251326d57cebb99a5", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{picassoExtras}, this, changeQuickRedirect, false, "8907cb55a09a74d251326d57cebb99a5");
                    } else {
                        PicassoClientManager.this.monitor.report(buildRequestUri, (int) (System.currentTimeMillis() - startTime), 200, 0L);
                    }
                }
            }).doOnError(new Action1<Throwable>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void call(Throwable throwable) {
                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "743d95de1be2e02e462f3f7d3e512050", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "743d95de1be2e02e462f3f7d3e512050");
                    } else {
                        PicassoClientManager.this.monitor.report(buildRequestUri, (int) (System.currentTimeMillis() - startTime), -100, 0L);
                    }
                }
            }).doOnCompleted(new Action0() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void call() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bdc1d9ab9ade3b7f8e0dadd8127470d5", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bdc1d9ab9ade3b7f8e0dadd8127470d5");
                    } else {
                        completed[0] = true;
                    }
                }
            }).doOnUnsubscribe(new Action0() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void call() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9d96b5f179011694a52dd28bbed800f4", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9d96b5f179011694a52dd28bbed800f4");
                    } else if (!completed[0]) {
                        PicassoClientManager.this.monitor.report(buildRequestUri, (int) (System.currentTimeMillis() - startTime), -101, 0L);
                    }
                }
            }).observeOn(AndroidSchedulers.mainThread());
        } else {
            // 202 when every cached entry is marked local, 201 otherwise. allPreset was filled by
            // the collectCachedJs call above.
            final int status = allPreset[0] ? 202 : 201;
            com.dianping.picassoclient.model.PicassoExtras picassoExtras = new com.dianping.picassoclient.model.PicassoExtras();
            picassoExtras.count = status;
            picassoExtras.params = collectCachedJs;
            // Downgrade mode skips queuing for aggregation, exactly as in fetchPicassoJs.
            if (this.config.isDowngraded()) {
                com.dianping.codelog.CodeLogApp.info(PicassoClientManager.class, "启动降级,直接返回");
                this.monitor.report(buildRequestUri, (int) (System.currentTimeMillis() - startTime), status, 0L);
                return Observable.just(picassoExtras);
            }
            com.dianping.codelog.CodeLogApp.info(PicassoClientManager.class, "请求进行聚合并返回Js");
            // Queues this hit and may flush the queue synchronously from here. That flush reaches
            // setCachedRequests and its main-thread check.
            aggregateRequest(parameter);
            this.monitor.report(buildRequestUri, (int) (System.currentTimeMillis() - startTime), status, 0L);
            return Observable.just(picassoExtras);
        }
    }

    // Fills empty JS contents from the local cache
    public PicassoCdnDo fillCachedContent(PicassoCdnDo picassoCdnDo) {
        if (PatchProxy.isSupport(new Object[]{picassoCdnDo}, this, changeQuickRedirect, false, "e109471e062c7ba13ebe49dea4237210", 4611686018427387904L)) {
            return (PicassoCdnDo) PatchProxy.accessDispatch(new Object[]{picassoCdnDo}, this, changeQuickRedirect, false, "e109471e062c7ba13ebe49dea4237210");
        }
        for (PicassoJS picassoJS : picassoCdnDo.js) {
            if (TextUtils.isEmpty(picassoJS.content)) {
                CacheEntry cacheEntry = this.picassoCache.getResource(picassoJS.name);
                if (cacheEntry != null) {
                    // The entry's url field holds the script text, because toCacheEntry stores
                    // content there. This restores the cached script for names the server sent
                    // back with no content.
                    picassoJS.content = cacheEntry.url;
                }
            }
        }
        return picassoCdnDo;
    }

    /**
     * Appends the request with its creation time, then sends the whole queue at once if any send
     * condition holds. Otherwise the request waits for a later hit or for the app to go to
     * background.
     */
    public void aggregateRequest(com.dianping.picassoclient.model.PicassoRequestParameter parameter) {
        if (!PatchProxy.isSupport(new Object[]{parameter}, this, changeQuickRedirect, false, "3797eddec20a3822b2e2e7324918db00", 4611686018427387904L)) {
            this.cachedRequests.add(CachedRequest.create(parameter));
            if (this.cachedRequests.size() == 0) {
                com.dianping.codelog.CodeLogApp.info(PicassoClientManager.class, "aggregationRequest  cachedRequests == 0");
            } else if (shouldSendRequest(this.cachedRequests)) {
                logSendReason();
                sendAggregatedRequest();
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{parameter}, this, changeQuickRedirect, false, "3797eddec20a3822b2e2e7324918db00");
        }
    }

    /**
     * Checked in order: count limit, age of the oldest queued request, then the first-request
     * flag. Any one of them triggers an immediate send.
     */
    public boolean shouldSendRequest(List<CachedRequest> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "4b3b26bb21e8116d3a33f2e2922e26ff", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "4b3b26bb21e8116d3a33f2e2922e26ff")).booleanValue();
        }
        if (isCountLimitReached(list)) {
            return true;
        }
        if (isTimeout(list)) {
            return true;
        }
        if (this.firstRequest) {
            return true;
        }
        return false;
    }

    /**
     * Logs every reason that currently applies, not just the first, so one send can produce up to
     * three log lines. It must run before sendAggregatedRequest, which empties the queue and
     * resets firstRequest.
     */
    public void logSendReason() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b0897cf5bc7279fc7aba56eb4c4468d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b0897cf5bc7279fc7aba56eb4c4468d6");
            return;
        }
        if (isCountLimitReached(this.cachedRequests)) {
            int size = this.cachedRequests.size();
            com.dianping.codelog.CodeLogApp.info(PicassoClientManager.class, "请求缓存数达到上限，立即发送请求：" + size);
        }
        if (isTimeout(this.cachedRequests)) {
            int size = this.cachedRequests.size();
            com.dianping.codelog.CodeLogApp.info(PicassoClientManager.class, "缓存时间超时，立即发送请求：" + size);
        }
        if (this.firstRequest) {
            int size = this.cachedRequests.size();
            com.dianping.codelog.CodeLogApp.info(PicassoClientManager.class, "启动后第一次请求，立即发送请求：" + size);
        }
    }

    public boolean isCountLimitReached(List<CachedRequest> list) {
        // True once the queue size reaches the configured maximum. For example, with a maximum of
        // 3, the third queued request triggers the send.
        return PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "efb19babfe2d8ffaf43c9f6e90f0e40f", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "efb19babfe2d8ffaf43c9f6e90f0e40f")).booleanValue() : list.size() >= this.config.getMaxCount();
    }

    public boolean isTimeout(List<CachedRequest> list) {
        // Measures the age of the oldest queued request, which is the first element; the list must
        // be non-empty. For example, an entry created 900 ms ago with a 500 ms interval counts as
        // timed out.
        return PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "6cff3cf57b70179811856f915e2a2c4b", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "6cff3cf57b70179811856f915e2a2c4b")).booleanValue() : System.currentTimeMillis() - list.get(0).createTime >= this.config.getIntervalMs();
    }

    /**
     * Copies the queued parameters, installs a new empty queue, then sends one combined query on
     * the io scheduler. Hits that arrive while the query is in flight land in the new queue. An
     * empty queue only logs and sends nothing.
     */
    public void sendAggregatedRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e35091c5b72b6ac5cc77dfcd0119b2cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e35091c5b72b6ac5cc77dfcd0119b2cc");
        } else if (this.cachedRequests.size() == 0) {
            com.dianping.codelog.CodeLogApp.info(PicassoClientManager.class, "无缓存请求");
        } else {
            List<com.dianping.picassoclient.model.PicassoRequestParameter> arrayList = new ArrayList<>();
            for (CachedRequest cachedRequest : this.cachedRequests) {
                arrayList.add(cachedRequest.parameter);
            }
            // The swap happens before the query is built, so the snapshot in the local list is the
            // only place the sent parameters live.
            setCachedRequests(new ArrayList());
            // The emitted value is ignored because the useful effects, cache and group writes,
            // happen inside requestJsList. Failures are only logged and never reach any caller.
            requestJsList(arrayList, true).subscribeOn(Schedulers.io()).subscribe(new Action1<PicassoCdnDo>() {
                public void call(PicassoCdnDo picassoCdnDo) {
                }
            }, new Action1<Throwable>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void call(Throwable throwable) {
                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "b21ebde085a86696313b7c0a297e5eaf", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "b21ebde085a86696313b7c0a297e5eaf");
                        return;
                    }
                    String message = throwable.getMessage();
                    com.dianping.codelog.CodeLogApp.info(PicassoClientManager.class, "聚合请求失败：" + message);
                }
            });
        }
    }

    /**
     * Network pipeline shared by direct and aggregated requests. It queries the server, stores
     * group membership, applies the server's delete list, then downloads the JS contents, emitting
     * the same PicassoCdnDo once everything has finished. The aggregated flag only changes
     * download concurrency.
     */
    public Observable<PicassoCdnDo> requestJsList(List<com.dianping.picassoclient.model.PicassoRequestParameter> list, final boolean aggregated) {
        if (PatchProxy.isSupport(new Object[]{list, Byte.valueOf(aggregated ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "dad82366236bc362898020db9190a7f4", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{list, Byte.valueOf(aggregated ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "dad82366236bc362898020db9190a7f4");
        }
        // Cleared when the Observable is built, not when it is subscribed, so the next cache hit
        // waits for the count or age limit.
        this.firstRequest = false;
        return queryNetwork(list).doOnNext(new Action1<PicassoCdnDo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void call(PicassoCdnDo picassoCdnDo) {
                if (PatchProxy.isSupport(new Object[]{picassoCdnDo}, this, changeQuickRedirect, false, "e8aeeefd7f747a265eed71c683461b22", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{picassoCdnDo}, this, changeQuickRedirect, false, "e8aeeefd7f747a265eed71c683461b22");
                } else {
                    PicassoClientManager.this.saveGroups(picassoCdnDo);
                }
            }
        }).doOnNext(new Action1<PicassoCdnDo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void call(PicassoCdnDo picassoCdnDo) {
                if (PatchProxy.isSupport(new Object[]{picassoCdnDo}, this, changeQuickRedirect, false, "6f33332dca400a715d50a137246cc74e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{picassoCdnDo}, this, changeQuickRedirect, false, "6f33332dca400a715d50a137246cc74e");
                } else if (!(picassoCdnDo == null || picassoCdnDo.deleteList == null)) {
                    for (PicassoPair picassoPair : picassoCdnDo.deleteList) {
                        PicassoClientManager.this.picassoCache.deleteResourceIfEqual(picassoPair.name, picassoPair.version);
                        PicassoClientManager.this.monitor.report("deletejs_" + picassoPair.version, 0, 200, 0L);
                    }
                }
            }
        }).flatMap(new Func1<PicassoCdnDo, Observable<PicassoCdnDo>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public Observable<PicassoCdnDo> call(PicassoCdnDo picassoCdnDo) {
                return PatchProxy.isSupport(new Object[]{picassoCdnDo}, this, changeQuickRedirect, false, "20f506a6409a0501a0555095c121cd9c", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(new Object[]{picassoCdnDo}, this, changeQuickRedirect, false, "20f506a6409a0501a0555095c121cd9c") : PicassoClientManager.this.downloadJsContents(picassoCdnDo, aggregated);
            }
        });
    }

    /**
     * Turns the parameter list into one POST request, logs it, executes it through networkService,
     * and decodes the reply. The reply's delListKey is then stored so the next request sends it
     * back as lastupdatetime.
     */
    public Observable<PicassoCdnDo> queryNetwork(final List<com.dianping.picassoclient.model.PicassoRequestParameter> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "872da97cdb7461716b3f3e2c4826f3d2", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "872da97cdb7461716b3f3e2c4826f3d2");
        }
        return Observable.just(list).map(new Func1<List<com.dianping.picassoclient.model.PicassoRequestParameter>, com.dianping.picassoclient.network.NetworkRequest>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public com.dianping.picassoclient.network.NetworkRequest call(List<com.dianping.picassoclient.model.PicassoRequestParameter> requestList) {
                // The captured outer list is used rather than the emitted argument; it is the same
                // object passed to just.
                return PatchProxy.isSupport(new Object[]{requestList}, this, changeQuickRedirect, false, "3b972f7e2dcf2ad56a61c699bdf1c002", 4611686018427387904L) ? (com.dianping.picassoclient.network.NetworkRequest) PatchProxy.accessDispatch(new Object[]{requestList}, this, changeQuickRedirect, false, "3b972f7e2dcf2ad56a61c699bdf1c002") : PicassoClientManager.this.buildRequest(list);
            }
        }).doOnNext(new Action1<com.dianping.picassoclient.network.NetworkRequest>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void call(com.dianping.picassoclient.network.NetworkRequest request) {
                if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "604778b022d0b72964d7fd6adb1a7572", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "604778b022d0b72964d7fd6adb1a7572");
                    return;
                }
                com.dianping.codelog.CodeLogApp.info(PicassoClientManager.class, request.toString());
            }
        }).flatMap(new Func1<com.dianping.picassoclient.network.NetworkRequest, Observable<com.dianping.picassoclient.network.NetworkResponse>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public Observable<com.dianping.picassoclient.network.NetworkResponse> call(com.dianping.picassoclient.network.NetworkRequest request) {
                if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "82e35aeeb9cebc22c06cf126a0e93f3a", 4611686018427387904L)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "82e35aeeb9cebc22c06cf126a0e93f3a");
                }
                // Created on first use unless setNetworkService injected one earlier. Later
                // queries reuse it.
                if (PicassoClientManager.this.networkService == null) {
                    PicassoClientManager.this.networkService = PicassoClientManager.this.createNetworkService();
                }
                return PicassoClientManager.this.networkService.execute(request);
            }
        }).map(new Func1<com.dianping.picassoclient.network.NetworkResponse, PicassoCdnDo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public PicassoCdnDo call(com.dianping.picassoclient.network.NetworkResponse response) {
                return PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "46c52f08b5633ed85b728395e507b623", 4611686018427387904L) ? (PicassoCdnDo) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "46c52f08b5633ed85b728395e507b623") : PicassoClientManager.this.parseResponse(response);
            }
        }).doOnNext(new Action1<PicassoCdnDo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void call(PicassoCdnDo picassoCdnDo) {
                if (PatchProxy.isSupport(new Object[]{picassoCdnDo}, this, changeQuickRedirect, false, "aac572eee981abceff3bfd0f27ba0c1e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{picassoCdnDo}, this, changeQuickRedirect, false, "aac572eee981abceff3bfd0f27ba0c1e");
                    return;
                }
                // Persists the reply's key under the storage entry that buildRequest reads for the
                // next query's lastupdatetime field.
                PicassoClientManager.getStorage(PicassoClientManager.this).setString("com.dianping.picassoclient.PicassoClientLastQueryJsTimeKey", picassoCdnDo.delListKey);
                com.dianping.codelog.CodeLogApp.info(PicassoClientManager.class, picassoCdnDo.toString());
            }
        });
    }

    /**
     * Returns the reply unchanged, even when it is null, if it lists no JS. Otherwise it downloads
     * every listed JS plus every distinct resource named in their sourceList that the cache lacks,
     * and emits the same PicassoCdnDo once, after the last download finishes.
     */
    public Observable<PicassoCdnDo> downloadJsContents(final PicassoCdnDo picassoCdnDo, boolean aggregated) {
        if (PatchProxy.isSupport(new Object[]{picassoCdnDo, Byte.valueOf(aggregated ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "4e5928c72b03b2b5e8de1bdd937c0d09", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{picassoCdnDo, Byte.valueOf(aggregated ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "4e5928c72b03b2b5e8de1bdd937c0d09");
        } else if (picassoCdnDo == null || picassoCdnDo.js == null || picassoCdnDo.js.length == 0) {
            return Observable.just(picassoCdnDo);
        } else {
            Observable jsDownloads = Observable.from(picassoCdnDo.js).map(new Func1<PicassoJS, Observable<PicassoJS>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public Observable<PicassoJS> call(PicassoJS picassoJS) {
                    return PatchProxy.isSupport(new Object[]{picassoJS}, this, changeQuickRedirect, false, "8473fc0a4019195641d5aa1251c4faee", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(new Object[]{picassoJS}, this, changeQuickRedirect, false, "8473fc0a4019195641d5aa1251c4faee") : PicassoClientManager.this.downloadJs(picassoJS);
                }
            });
            // A HashSet drops duplicate resource names, so a resource shared by several JS files
            // is fetched once.
            HashSet hashSet = new HashSet();
            for (PicassoJS picassoJS : picassoCdnDo.js) {
                if (picassoJS.sourceList != null) {
                    for (String resource : picassoJS.sourceList) {
                        hashSet.add(resource);
                    }
                }
            }
            Observable resourceDownloads = Observable.from(hashSet).filter(new Func1<String, Boolean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public Boolean call(String resource) {
                    // Resources already in the cache are skipped. The check happens when the
                    // merged stream is subscribed, not when this list is built.
                    return PatchProxy.isSupport(new Object[]{resource}, this, changeQuickRedirect, false, "593d7a25c3f682c1d79e2a027247dd59", 4611686018427387904L) ? (Boolean) PatchProxy.accessDispatch(new Object[]{resource}, this, changeQuickRedirect, false, "593d7a25c3f682c1d79e2a027247dd59") : Boolean.valueOf(!PicassoClientManager.this.picassoCache.exists(resource));
                }
            }).map(new Func1<String, Observable<PicassoJS>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public Observable<PicassoJS> call(String resource) {
                    return PatchProxy.isSupport(new Object[]{resource}, this, changeQuickRedirect, false, "49bc63010a8d0948d50fb1054fe926ac", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(new Object[]{resource}, this, changeQuickRedirect, false, "49bc63010a8d0948d50fb1054fe926ac") : PicassoClientManager.this.getJsByName(resource);
                }
            });
            // Concurrency limit: 6 for direct requests, 1 for aggregated ones
            int maxConcurrent = !aggregated ? 6 : 1;
            // The inner merge combines the two streams of pending downloads, and the outer merge
            // subscribes to at most maxConcurrent of them at a time. For example, three JS files
            // and two missing resources in aggregated mode run as five sequential downloads.
            Observable merged = Observable.merge(Observable.merge(jsDownloads, resourceDownloads), maxConcurrent);
            return merged.map(new Func1<PicassoJS, PicassoCdnDo>() {
                public PicassoCdnDo call(PicassoJS picassoJS) {
                    // Every download result is replaced by the shared reply object, and last()
                    // keeps only the final one. Downstream therefore sees a single emission after
                    // all downloads, carrying the contents filled in by downloadJs.
                    return picassoCdnDo;
                }
            }).last();
        }
    }

    private String removeJsExtension(String name) {
        // Removes one trailing ".js" only. "home.js" becomes "home", while "home" and "a.js.map"
        // stay as they are.
        return PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "47843dd1fab33d66914a14f398182917", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "47843dd1fab33d66914a14f398182917") : name.endsWith(".js") ? name.substring(0, name.length() - 3) : name;
    }

    // Returns null when any requested JS is missing or outdated in the cache
    public Map<String, String> collectCachedJs(com.dianping.picassoclient.model.PicassoRequestParameter parameter, boolean[] allPreset) {
        boolean preset;
        if (PatchProxy.isSupport(new Object[]{parameter, allPreset}, this, changeQuickRedirect, false, "c1914d452d68387344e4166c5aa4517e", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{parameter, allPreset}, this, changeQuickRedirect, false, "c1914d452d68387344e4166c5aa4517e");
        }
        List<String> list = null;
        // A non-empty groupName takes precedence and uses the file names the cache recorded for
        // that group. A group the cache has never seen counts as a miss.
        if (!TextUtils.isEmpty(parameter.groupName)) {
            String[] groupFileNames = this.picassoCache.getGroupFileNames(parameter.groupName);
            if (groupFileNames == null) {
                return null;
            }
            list = Arrays.asList(groupFileNames);
        } else {
            list = parameter.jsList;
        }
        // An empty name list is treated as a miss, so the caller goes to the network.
        if (list.size() == 0) {
            return null;
        }
        HashMap hashMap = new HashMap();
        preset = true;
        for (String name : list) {
            CacheEntry resource = this.picassoCache.getResource(name);
            // A missing entry, or an entry with empty content, makes the whole request a miss. No
            // partial map is ever returned.
            if (resource == null || TextUtils.isEmpty(resource.url)) {
                return null;
            }
            long timestamp = 0;
            // The entry's group field holds the JS update version from toCacheEntry, parsed as a
            // number. If it does not parse, the version is taken as 0, so any positive requested
            // timestamp then marks the entry stale.
            try {
                timestamp = Long.parseLong(resource.group);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The caller demands content at least as new as parameter.timestamp. For example, a
            // cached version 1700 with a requested timestamp 1800 is stale, while 1800 against
            // 1800 is accepted.
            if (parameter.timestamp != null && parameter.timestamp.longValue() > timestamp) {
                if (!TextUtils.isEmpty(parameter.groupName)) {
                    // A stale group is dropped entirely. A stale single file is deleted only if
                    // its stored version still equals the one just read. For a plain jsList
                    // request nothing is deleted, but it is still a miss.
                    this.picassoCache.deleteGroup(parameter.groupName);
                } else if (!TextUtils.isEmpty(parameter.jsName)) {
                    this.picassoCache.deleteResourceIfEqual(parameter.jsName, resource.path);
                }
                return null;
            }
            // Stays true only while every entry so far is marked local. One non-local entry turns
            // the status into 201.
            preset = preset && resource.local;
            hashMap.put(name, resource.url);
        }
        // Written only on a full hit. On every null return the caller's flag keeps its earlier
        // value.
        allPreset[0] = preset;
        return hashMap;
    }

    public Observable<PicassoJS> getJsByName(final String url) {
        // Downloads a referenced resource and stores its raw bytes in the cache under the same url
        // key that the cache-existence filter checks. The emitted empty PicassoJS only signals
        // completion to the merge in downloadJsContents.
        return PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "776e262c34107e9411d8bf562c51a353", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "776e262c34107e9411d8bf562c51a353") : fetchCdnResource(url, "", 1).map(new Func1<CdnResponse, PicassoJS>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public PicassoJS call(CdnResponse cdnResponse) {
                if (PatchProxy.isSupport(new Object[]{cdnResponse}, this, changeQuickRedirect, false, "8ada9a682e9609786e5c37c7e47bebf8", 4611686018427387904L)) {
                    return (PicassoJS) PatchProxy.accessDispatch(new Object[]{cdnResponse}, this, changeQuickRedirect, false, "8ada9a682e9609786e5c37c7e47bebf8");
                }
                // A failed or non-2xx download arrives as null and is skipped without error, so
                // the resource is simply retried by the next query that references it.
                if (cdnResponse != null) {
                    PicassoClientManager.this.picassoCache.saveBytes(url, cdnResponse.body);
                }
                return new PicassoJS();
            }
        });
    }

    /**
     * Has three outcomes. A JS that needs downloading is fetched from its picassoUrl. A JS with no
     * content and no download is passed through untouched. A JS that already has content is
     * reused. Both the first and third cases then go through signature verification, and only
     * verified content is saved to the cache.
     */
    public Observable<PicassoJS> downloadJs(final PicassoJS picassoJS) {
        Observable<JsLoadResult> loadObservable;
        if (PatchProxy.isSupport(new Object[]{picassoJS}, this, changeQuickRedirect, false, "9782c907d78b47ad564aea39e4cf1045", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{picassoJS}, this, changeQuickRedirect, false, "9782c907d78b47ad564aea39e4cf1045");
        }
        if (needsCdnDownload(picassoJS)) {
            com.dianping.codelog.CodeLogApp.info(PicassoClientManager.class, "进行cdn下载");
            loadObservable = fetchCdnResource(picassoJS.picassoUrl, picassoJS.name, 0).map(new Func1<CdnResponse, JsLoadResult>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public JsLoadResult call(CdnResponse cdnResponse) {
                    if (PatchProxy.isSupport(new Object[]{cdnResponse}, this, changeQuickRedirect, false, "ae3727a89d6afb7c68b24553ab6c7db0", 4611686018427387904L)) {
                        return (JsLoadResult) PatchProxy.accessDispatch(new Object[]{cdnResponse}, this, changeQuickRedirect, false, "ae3727a89d6afb7c68b24553ab6c7db0");
                    }
                    if (!(cdnResponse == null || cdnResponse.body == null)) {
                        // The body is decoded as UTF-8. When the download failed, content stays
                        // empty, so the signature check below rejects it.
                        picassoJS.content = new String(cdnResponse.body, Charset.forName("UTF-8"));
                    }
                    return new JsLoadResult(picassoJS, cdnResponse != null ? cdnResponse.headers : null);
                }
            });
        } else if (TextUtils.isEmpty(picassoJS.content)) {
            // Nothing to verify or save here. The caller's fillCachedContent later supplies the
            // cached text for this name.
            return Observable.just(picassoJS);
        } else {
            String content = picassoJS.content;
            boolean needDownload = picassoJS.needLoadJs;
            String url = picassoJS.picassoUrl;
            com.dianping.codelog.CodeLogApp.info(PicassoClientManager.class, "不需要下载, content:" + content + ", need:" + needDownload + ", url:" + url);
            // Content the server sent inline is still verified and saved below, just like
            // downloaded content. Null headers mark that there was no HTTP response.
            loadObservable = Observable.just(new JsLoadResult(picassoJS, null));
        }
        return loadObservable.doOnNext(new Action1<JsLoadResult>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void call(JsLoadResult jsLoadResult) {
                if (PatchProxy.isSupport(new Object[]{jsLoadResult}, this, changeQuickRedirect, false, "29b2b28883260e274cd3074a1bc2fb82", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{jsLoadResult}, this, changeQuickRedirect, false, "29b2b28883260e274cd3074a1bc2fb82");
                } else if (jsLoadResult != null && jsLoadResult.js != null && PicassoClientManager.this.verifyJsSignature(jsLoadResult.js, jsLoadResult.headers)) {
                    // toCacheEntry reads the captured picassoJS, the same object held by
                    // jsLoadResult.js, so it sees the content rewritten by the verification.
                    PicassoClientManager.this.picassoCache.saveResource(PicassoClientManager.convertJsToCacheEntry(PicassoClientManager.this, picassoJS));
                }
            }
        }).map(new Func1<JsLoadResult, PicassoJS>() {
            public PicassoJS call(JsLoadResult jsLoadResult) {
                return jsLoadResult.js;
            }
        });
    }

    // type 1 loads a resource, any other type loads a JS file
    public Observable<CdnResponse> fetchCdnResource(final String url, final String jsName, final int type) {
        return PatchProxy.isSupport(new Object[]{url, jsName, Integer.valueOf(type)}, this, changeQuickRedirect, false, "332e92ad3566490376e93626fadfe23a", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(new Object[]{url, jsName, Integer.valueOf(type)}, this, changeQuickRedirect, false, "332e92ad3566490376e93626fadfe23a") : Observable.create(new Observable.OnSubscribe<CdnResponse>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Each subscription starts its own asynchronous HTTP GET. The subscriber is called
            // from the OkHttp callback thread, so the stages downstream run there until an
            // observeOn.
            public void call(final Subscriber<? super CdnResponse> subscriber) {
                if (PatchProxy.isSupport(new Object[]{subscriber}, this, changeQuickRedirect, false, "a2908afdc9b1a24b36162c9337949728", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{subscriber}, this, changeQuickRedirect, false, "a2908afdc9b1a24b36162c9337949728");
                    return;
                }
                final Long startTime = System.currentTimeMillis();
                Request request = new Request.Builder().url(url).build();
                final String metricKey = type == 1 ? "loadresource_cdn" : "picasso://loadjs/" + PicassoClientManager.stripJsExtension(PicassoClientManager.this, jsName);
                PicassoClientManager.getHttpClient(PicassoClientManager.this).newCall(request).enqueue(new Callback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onFailure(Call call, IOException iOException) {
                        if (PatchProxy.isSupport(new Object[]{call, iOException}, this, changeQuickRedirect, false, "3854513f5cc070f0836724969ef11d06", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{call, iOException}, this, changeQuickRedirect, false, "3854513f5cc070f0836724969ef11d06");
                            return;
                        }
                        String message = iOException.getMessage();
                        com.dianping.codelog.CodeLogApp.info(PicassoClientManager.class, "cdn下载失败，url:" + url + ", exception:" + message);
                        PicassoClientManager.this.monitor.report(metricKey, (int) (System.currentTimeMillis() - startTime.longValue()), 0, 0L);
                        // Network failures emit null and complete instead of erroring, so one
                        // failed file does not abort the merged downloads. The failure is reported
                        // with code 0.
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }

                    public void onResponse(Call call, Response response) throws IOException {
                        if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, "d2e0e62a8e16801cfec37efabd935531", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, "d2e0e62a8e16801cfec37efabd935531");
                            return;
                        }
                        int duration = (int) (System.currentTimeMillis() - startTime.longValue());
                        // The whole body is read into memory. Its length becomes the reported
                        // size, or 0 when there is no body.
                        byte[] bytes = response.body() != null ? response.body().bytes() : null;
                        PicassoClientManager.this.monitor.report(metricKey, duration, response.code(), bytes == null ? 0 : (long) bytes.length);
                        // A non-2xx status also emits null, after the real status code has been
                        // reported.
                        subscriber.onNext(response.isSuccessful() ? new CdnResponse(bytes, response.headers()) : null);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    public boolean needsCdnDownload(PicassoJS picassoJS) {
        // A download is needed only when all three hold: the server asked for it, a URL is
        // present, and no content arrived inline.
        return PatchProxy.isSupport(new Object[]{picassoJS}, this, changeQuickRedirect, false, "631f256def5a7ec43aa8147aa69b9485", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{picassoJS}, this, changeQuickRedirect, false, "631f256def5a7ec43aa8147aa69b9485")).booleanValue() : picassoJS.needLoadJs && !TextUtils.isEmpty(picassoJS.picassoUrl) && TextUtils.isEmpty(picassoJS.content);
    }

    /**
     * Splits the header comments from the script via the cache, takes the SIGN value they contain,
     * and checks it against the remaining text. On success content becomes that remaining text; on
     * failure it is cleared and the reason is logged with the response headers and the device DNS
     * servers. The result is true only when content is non-empty afterwards.
     */
    public boolean verifyJsSignature(PicassoJS picassoJS, Headers headers) {
        if (PatchProxy.isSupport(new Object[]{picassoJS, headers}, this, changeQuickRedirect, false, "cc9704b43e420c5bb9def49eb6724978", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{picassoJS, headers}, this, changeQuickRedirect, false, "cc9704b43e420c5bb9def49eb6724978")).booleanValue();
        } else if (picassoJS == null || TextUtils.isEmpty(picassoJS.content)) {
            com.dianping.codelog.CodeLogApp.info(PicassoClientManager.class, "verifyPicassoJs() content is null");
            return false;
        } else {
            HashMap<String, String> hashMap = new HashMap<>();
            String extractHeaderComments = this.picassoCache.extractHeaderComments(picassoJS.content, hashMap);
            String sign = hashMap.get("SIGN");
            // A missing SIGN value fails without attempting cryptographic verification. The log
            // message then differs between an empty signature and a wrong one.
            if (TextUtils.isEmpty(sign) || !verifySignature(sign, extractHeaderComments)) {
                com.dianping.codelog.CodeLogApp.error(PicassoClientManager.class, (TextUtils.isEmpty(sign) ? "签名为空, " : "签名错误, ") + describeJs(picassoJS) + ", http response header: " + (headers != null ? headers.toString() : "") + ", DNS address:" + Arrays.toString(com.dianping.picassoclient.network.DnsServerResolver.getDnsServers2(this.appContext)));
                picassoJS.content = "";
            } else {
                String name = picassoJS.name;
                String hash = picassoJS.hashcode;
                String url = picassoJS.picassoUrl;
                com.dianping.codelog.CodeLogApp.info(PicassoClientManager.class, "验签成功, name:" + name + ", hascode:" + hash + ", url:" + url);
                picassoJS.content = extractHeaderComments;
            }
            return !TextUtils.isEmpty(picassoJS.content);
        }
    }

    private String describeJs(PicassoJS picassoJS) {
        if (PatchProxy.isSupport(new Object[]{picassoJS}, this, changeQuickRedirect, false, "943cbb3ae2f2805a138b65350c8c74e9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{picassoJS}, this, changeQuickRedirect, false, "943cbb3ae2f2805a138b65350c8c74e9");
        } else if (picassoJS == null) {
            return "picassoJS 为空";
        } else {
            // Content is cut to its first 1024 characters, so a failure log stays bounded whatever
            // the script size.
            return "jsname:" + picassoJS.name + "\npicassourl:" + picassoJS.picassoUrl + "\nhash:" + picassoJS.hashcode + "\njsContent:" + (picassoJS.content == null ? "content 为空" : picassoJS.content.substring(0, Math.min(picassoJS.content.length(), 1024)));
        }
    }

    // Checks the SHA1withRSA signature of the content against the bundled public key
    private boolean verifySignature(String sign, String content) {
        if (PatchProxy.isSupport(new Object[]{sign, content}, this, changeQuickRedirect, false, "9757e62337a47ae653a72e57290a6982", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{sign, content}, this, changeQuickRedirect, false, "9757e62337a47ae653a72e57290a6982")).booleanValue();
        }
        try {
            // The embedded key is Base64 text in X.509 form. It is decoded on every call and never
            // cached.
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] keyBytes = Base64.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC8B/ZTRm40G2puPnDwB6ktiVYdC220l2T3IweCFi98+0tnMazp9HdeeOGIvqLi8uU+KA1QsEkjH0IvJdQiFGKvt5rY/VfBefg4XmoYkLCwkFjrYIGkhYT718K1ohRYYn6wN1gHgsjWwX11bo44zg4qtKmN/OOIbPCznsNdD779uwIDAQAB", 0);
            PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initVerify(publicKey);
            // The signed bytes are the header-stripped content encoded with the platform default
            // charset. The signature itself is Base64-decoded from the SIGN value.
            signature.update(content.getBytes());
            return signature.verify(Base64.decode(sign, 0));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Maps the JS into a cache entry: path holds the hashcode, which later serves as the version;
     * url holds the verified script text; group holds the update version that collectCachedJs
     * compares with request timestamps.
     */
    private CacheEntry toCacheEntry(PicassoJS picassoJS) {
        if (PatchProxy.isSupport(new Object[]{picassoJS}, this, changeQuickRedirect, false, "a0fecee1115fb682c9c850302068a5bd", 4611686018427387904L)) {
            return (CacheEntry) PatchProxy.accessDispatch(new Object[]{picassoJS}, this, changeQuickRedirect, false, "a0fecee1115fb682c9c850302068a5bd");
        } else if (picassoJS == null) {
            return null;
        } else {
            CacheEntry cacheEntry = new CacheEntry();
            cacheEntry.name = picassoJS.name;
            cacheEntry.path = picassoJS.hashcode;
            cacheEntry.url = picassoJS.content;
            cacheEntry.group = picassoJS.jsUpdateVersion;
            return cacheEntry;
        }
    }

    /**
     * Builds one JSON object per request. Each object has an optional "group" and a "jslist" whose
     * items carry the name, the cached version when one exists, and the tag. For example, a
     * single-name request for cached "a" with hashcode "h1" yields
     * [{"jslist":[{"name":"a","version":"h1","tag":""}]}].
     */
    public String buildRequestJson(List<com.dianping.picassoclient.model.PicassoRequestParameter> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "3133da6dbbc660981380a73b870da5f3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "3133da6dbbc660981380a73b870da5f3");
        }
        JSONArray jsonArray = new JSONArray();
        try {
            for (com.dianping.picassoclient.model.PicassoRequestParameter parameter : list) {
                JSONObject jsonObject = new JSONObject();
                List<String> arrayList = new ArrayList<>();
                // For a group request, the file names come from the cache. An unknown group
                // therefore sends only its group name, with no jslist.
                if (!TextUtils.isEmpty(parameter.groupName)) {
                    jsonObject.put("group", parameter.groupName);
                    String[] groupFileNames = this.picassoCache.getGroupFileNames(parameter.groupName);
                    if (groupFileNames != null) {
                        arrayList.addAll(Arrays.asList(groupFileNames));
                    }
                } else if (!TextUtils.isEmpty(parameter.jsName)) {
                    arrayList.add(parameter.jsName);
                } else {
                    arrayList.addAll(parameter.jsList);
                }
                if (arrayList.size() > 0) {
                    JSONArray jsList = new JSONArray();
                    for (String name : arrayList) {
                        JSONObject jsItem = new JSONObject();
                        jsItem.put("name", name);
                        CacheEntry resource = this.picassoCache.getResource(name);
                        // A version is sent only for entries that have both a version and content.
                        // A half-stored entry is requested as if absent, so the server resends it
                        // in full.
                        if (resource != null && !TextUtils.isEmpty(resource.path) && !TextUtils.isEmpty(resource.url)) {
                            jsItem.put("version", resource.path);
                        }
                        jsItem.put("tag", TextUtils.isEmpty(parameter.tag) ? "" : parameter.tag);
                        jsList.put(jsItem);
                    }
                    jsonObject.put("jslist", jsList);
                }
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
        }
        return jsonArray.toString();
    }

    /**
     * Records each returned group's file list, so later collectCachedJs and buildRequestJson calls
     * can expand the group name. A reply without groups changes nothing.
     */
    public void saveGroups(PicassoCdnDo picassoCdnDo) {
        if (!PatchProxy.isSupport(new Object[]{picassoCdnDo}, this, changeQuickRedirect, false, "229c3dc190f6f47f3f77f03ef0d48fc4", 4611686018427387904L)) {
            if (picassoCdnDo.groups != null) {
                for (PicassoJSGroup picassoJSGroup : picassoCdnDo.groups) {
                    this.picassoCache.saveGroup(picassoJSGroup.groupName, picassoJSGroup.jsList);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{picassoCdnDo}, this, changeQuickRedirect, false, "229c3dc190f6f47f3f77f03ef0d48fc4");
        }
    }

    /**
     * Prepares the shared network stack on first use. If no MapiService provider is registered, it
     * registers a minimal one that only supplies the User-Agent header. NetworkGlobal is
     * initialised only when nothing else has done so. The returned service wraps a new
     * DefaultMApiService.
     */
    public com.dianping.picassoclient.network.NetworkService createNetworkService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dd03fa756fb66488d1eaf4e68300c249", 4611686018427387904L)) {
            return (com.dianping.picassoclient.network.NetworkService) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dd03fa756fb66488d1eaf4e68300c249");
        }
        MapiService mApiEnvironment = null;
        try {
            mApiEnvironment = MapiServiceRegistry.getProvider();
        } catch (Exception e) {
        }
        if (mApiEnvironment == null) {
            MapiServiceRegistry.setProvider(new MapiService() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public String getPath() {
                    // No path is provided by this fallback provider.
                    return null;
                }

                public List<com.dianping.apache.http.a> getHeaders() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9c075eca48e4c3f6c9a95596b53a635b", 4611686018427387904L)) {
                        return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9c075eca48e4c3f6c9a95596b53a635b");
                    }
                    List<com.dianping.apache.http.a> arrayList = new ArrayList<>();
                    arrayList.add(new com.dianping.apache.http.message.a("User-Agent", PicassoClientManager.this.getUserAgent()));
                    return arrayList;
                }
            });
        }
        if (!NetworkGlobal.isInitialized()) {
            NetworkGlobal.setEnabled(true);
            NetworkGlobal.init(this.appContext, 1, 200001, "picasso", false, new NetworkGlobal.IdProvider() {
                public String getId() {
                    return "";
                }
            });
        }
        return new com.dianping.picassoclient.network.MapiNetworkService(new DefaultMApiService(this.appContext));
    }

    /**
     * Builds the header once and caches it in userAgent. For example, it yields "MApi 1.1 (pkg 1.2
     * picasso Model_X; Android 12)". If the package lookup fails, including when appContext is
     * null, a fixed fallback string with only the OS release is used instead.
     */
    public String getUserAgent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c7ca7a1b1652c391104e8c3fbc08248a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c7ca7a1b1652c391104e8c3fbc08248a");
        }
        if (this.userAgent == null) {
            StringBuilder sb = new StringBuilder("MApi 1.1 (");
            if (this.appContext != null) {
                sb.append(this.appContext.getPackageName());
            } else {
                sb.append("com.dianping.v1");
            }
            try {
                PackageInfo packageInfo = this.appContext.getPackageManager().getPackageInfo(this.appContext.getPackageName(), 0);
                StringBuilder append = sb.append(" ");
                append.append(packageInfo.versionName).append(" ").append("picasso");
                // The device model is passed through encodeUserAgentToken so spaces and other
                // characters cannot break the header.
                StringBuilder append2 = append.append(" ").append(encodeUserAgentToken(Build.MODEL)).append("; Android ");
                append2.append(Build.VERSION.RELEASE).append(")");
                this.userAgent = append2.toString();
            } catch (Exception e) {
                this.userAgent = "MApi 1.1 (com.dianping.v1 10.0.0 null null; Android " + Build.VERSION.RELEASE + ")";
            }
        }
        return this.userAgent;
    }

    // Keeps letters, digits and . _ - /, turns spaces into underscores and drops the rest
    public String encodeUserAgentToken(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "2ef11b6f209336a1ce7fd39cf0eabefa", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "2ef11b6f209336a1ce7fd39cf0eabefa");
        }
        StringBuilder sb = new StringBuilder();
        // For example, "SM-G9 Pro+" becomes "SM-G9_Pro": the space turns into an underscore and
        // the plus sign is dropped.
        for (char c : text.toCharArray()) {
            if (c >= 'a' && c <= 'z') {
                sb.append(c);
            } else if (c >= 'A' && c <= 'Z') {
                sb.append(c);
            } else if (c >= '0' && c <= '9') {
                sb.append(c);
            } else if (c == '.' || c == '_' || c == '-' || c == '/') {
                sb.append(c);
            } else if (c == ' ') {
                sb.append('_');
            }
        }
        return sb.toString();
    }

    /**
     * A request is valid when it names a group, a single JS, or a non-empty list. Empty strings
     * are removed from jsList in place first, so [""] with no group or name is rejected, while
     * ["", "a"] becomes ["a"] and passes.
     */
    private boolean isValidRequest(com.dianping.picassoclient.model.PicassoRequestParameter parameter) {
        if (PatchProxy.isSupport(new Object[]{parameter}, this, changeQuickRedirect, false, "7b37f9c3bef80f00294176c3f21c1082", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{parameter}, this, changeQuickRedirect, false, "7b37f9c3bef80f00294176c3f21c1082")).booleanValue();
        } else if (parameter == null) {
            return false;
        } else {
            if (parameter.jsList != null) {
                parameter.jsList.removeAll(Collections.singleton(""));
            }
            return !TextUtils.isEmpty(parameter.groupName) || !TextUtils.isEmpty(parameter.jsName) || (parameter.jsList != null && parameter.jsList.size() > 0);
        }
    }

    private String buildRequestUri(com.dianping.picassoclient.model.PicassoRequestParameter parameter) {
        if (PatchProxy.isSupport(new Object[]{parameter}, this, changeQuickRedirect, false, "3365b82c9efd2c72c5f3883de8511f4c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{parameter}, this, changeQuickRedirect, false, "3365b82c9efd2c72c5f3883de8511f4c");
        }
        return "picasso://getjs/" + (!TextUtils.isEmpty(parameter.groupName) ? "group/" + removeJsExtension(parameter.groupName) : !TextUtils.isEmpty(parameter.jsName) ? "single/" + removeJsExtension(parameter.jsName) : "jsarray/" + String.valueOf(parameter.jsList != null ? parameter.jsList.size() : 0));
    }

    public com.dianping.picassoclient.network.NetworkRequest buildRequest(List<com.dianping.picassoclient.model.PicassoRequestParameter> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "d3e5095113ee1bf0ada910a177e38d06", 4611686018427387904L)) {
            return (com.dianping.picassoclient.network.NetworkRequest) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "d3e5095113ee1bf0ada910a177e38d06");
        }
        com.dianping.picassoclient.network.NetworkRequest request = new com.dianping.picassoclient.network.NetworkRequest();
        request.method = "POST";
        // The URL is read through the singleton, which is this same instance.
        request.url = getInstance().getQueryUrl();
        request.body.put("picassolist", buildRequestJson(list));
        // Sends back the key stored from the previous reply, or an empty string before any reply
        // has been stored.
        request.body.put("lastupdatetime", this.storage.getString("com.dianping.picassoclient.PicassoClientLastQueryJsTimeKey", ""));
        request.headers.put("User-Agent", getUserAgent());
        return request;
    }

    /**
     * Validates, decrypts and decodes the server reply. Each failure is logged and rethrown
     * through Exceptions.propagate, which throws inside the surrounding map, so the Observable
     * chain ends with onError and the return statements after it are not reached.
     */
    public PicassoCdnDo parseResponse(com.dianping.picassoclient.network.NetworkResponse response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "55f4fcf05ffcb3d45667e8db9556c70f", 4611686018427387904L)) {
            return (PicassoCdnDo) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "55f4fcf05ffcb3d45667e8db9556c70f");
        }
        PicassoCdnDo picassoCdnDo = null;
        if (response == null || response.data == null || response.data.length == 0) {
            com.dianping.codelog.CodeLogApp.error(PicassoClientManager.class, "queryjs.bin请求失败, 参数错误");
            Exceptions.propagate(new Throwable("queryjs.bin请求失败"));
            return picassoCdnDo;
        }
        byte[] decrypted;
        try {
            decrypted = MApiDecryptor.decrypt(response.data);
        } catch (Exception e) {
            e.printStackTrace();
            com.dianping.codelog.CodeLogApp.error(PicassoClientManager.class, "queryjs.bin请求失败, decrypt 错误");
            Exceptions.propagate(e);
            return null;
        }
        try {
            // The decrypted bytes are parsed as one DPObject over their full length, then decoded
            // into a PicassoCdnDo.
            DPObject dpObject = DPObject.parse(decrypted, 0, decrypted.length);
            picassoCdnDo = dpObject.decode(PicassoCdnDo.DECODER);
        } catch (ArchiveException e) {
            com.dianping.codelog.CodeLogApp.error(PicassoClientManager.class, "queryjs.bin请求失败,decode 错误");
            Exceptions.propagate(e);
        }
        return picassoCdnDo;
    }

    /**
     * Maps each JS name to its content and sets count to 200. Empty contents are logged but still
     * included, so a caller can receive an entry whose value is empty or null.
     */
    private com.dianping.picassoclient.model.PicassoExtras toPicassoResult(PicassoCdnDo picassoCdnDo) {
        if (PatchProxy.isSupport(new Object[]{picassoCdnDo}, this, changeQuickRedirect, false, "4d6b83408bc38fc9d38168b93b2b06fb", 4611686018427387904L)) {
            return (com.dianping.picassoclient.model.PicassoExtras) PatchProxy.accessDispatch(new Object[]{picassoCdnDo}, this, changeQuickRedirect, false, "4d6b83408bc38fc9d38168b93b2b06fb");
        }
        com.dianping.picassoclient.model.PicassoExtras picassoExtras = new com.dianping.picassoclient.model.PicassoExtras();
        for (PicassoJS picassoJS : picassoCdnDo.js) {
            if (TextUtils.isEmpty(picassoJS.content)) {
                String name = picassoJS.name;
                com.dianping.codelog.CodeLogApp.info(PicassoClientManager.class, name + " 获取到的jsContent为空");
            }
            picassoExtras.params.put(picassoJS.name, picassoJS.content);
        }
        picassoExtras.count = 200;
        return picassoExtras;
    }

    /**
     * Tracks foreground state through activity start and stop events. When the count returns to
     * zero, it flushes the queued requests, re-arms the immediate first send, and asks for the
     * "backstage" preload.
     */
    private void registerLifecycleCallbacks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0b2e67cd99f0891dbd6f4c746fa20682", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0b2e67cd99f0891dbd6f4c746fa20682");
        } else {
            ((Application) this.appContext.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onActivityPaused(Activity activity) {
                }

                public void onActivityCreated(Activity activity, Bundle bundle) {
                    if (PatchProxy.isSupport(new Object[]{activity, bundle}, this, changeQuickRedirect, false, "fc14481a9cac8fb9c76fdae67be802ab", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{activity, bundle}, this, changeQuickRedirect, false, "fc14481a9cac8fb9c76fdae67be802ab");
                    }
                }

                public void onActivityResumed(Activity activity) {
                }

                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                public void onActivityStarted(Activity activity) {
                    if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "3348bd27b0fa70a00f4c75dfb91a51d4", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "3348bd27b0fa70a00f4c75dfb91a51d4");
                        return;
                    }
                    // Counts started activities. Created, resumed and paused events are not
                    // counted.
                    PicassoClientManager.incrementActivityCount(PicassoClientManager.this);
                }

                public void onActivityDestroyed(Activity activity) {
                }

                // When the last started activity stops, the app went to background
                public void onActivityStopped(Activity activity) {
                    if (!PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "5c30b3e9253166c824b06f9de172e67d", 4611686018427387904L)) {
                        PicassoClientManager.decrementActivityCount(PicassoClientManager.this);
                        if (PicassoClientManager.getActivityCount(PicassoClientManager.this) == 0) {
                            com.dianping.codelog.CodeLogApp.info(PicassoClientManager.class, "app进入后台，发起聚合请求");
                            // The flush comes before firstRequest is set, because requestJsList
                            // clears the flag. Setting it afterwards makes the first cache hit on
                            // return send immediately.
                            PicassoClientManager.this.sendAggregatedRequest();
                            PicassoClientManager.this.firstRequest = true;
                            PicassoPreload.instance().preload("backstage");
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "5c30b3e9253166c824b06f9de172e67d");
                    }
                }
            });
        }
    }

    /**
     * Static accessors give the anonymous inner classes access to private state.
     */
    public static MApiService getCachedMApiService(PicassoClientManager manager) {
        return manager.mApiService;
    }

    public static MApiService setCachedMApiService(PicassoClientManager manager, MApiService service) {
        manager.mApiService = service;
        return service;
    }

    public static CacheEntry convertJsToCacheEntry(PicassoClientManager manager, PicassoJS picassoJS) {
        return manager.toCacheEntry(picassoJS);
    }

    public static com.dianping.picassoclient.model.PicassoExtras convertCdnResult(PicassoClientManager manager, PicassoCdnDo picassoCdnDo) {
        return manager.toPicassoResult(picassoCdnDo);
    }

    public static String stripJsExtension(PicassoClientManager manager, String name) {
        return manager.removeJsExtension(name);
    }

    public static CIPStorageCenter getStorage(PicassoClientManager manager) {
        return manager.storage;
    }

    public static OkHttpClient getHttpClient(PicassoClientManager manager) {
        return manager.httpClient;
    }

    /**
     * Adds one and returns the previous value. For example, a count of 2 becomes 3 and the call
     * returns 2; the callbacks ignore the return value.
     */
    public static int incrementActivityCount(PicassoClientManager picassoClientManager) {
        int count = picassoClientManager.activityCount;
        picassoClientManager.activityCount = count + 1;
        return count;
    }

    public static int decrementActivityCount(PicassoClientManager picassoClientManager) {
        int count = picassoClientManager.activityCount;
        picassoClientManager.activityCount = count - 1;
        return count;
    }

    public static int getActivityCount(PicassoClientManager picassoClientManager) {
        return picassoClientManager.activityCount;
    }

    public String getQueryUrl() {
        // Uses customQueryUrl when it is non-empty, otherwise the built-in endpoint.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1bc121f10ab32232315a103d927d40a8", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1bc121f10ab32232315a103d927d40a8") : TextUtils.isEmpty(this.customQueryUrl) ? "https://mapi.service.example/mapi/picasso/queryjs.bin" : this.customQueryUrl;
    }

    /**
     * Pairs a JS with the response headers of its download. The headers are null when the content
     * was not downloaded or the download failed, so failure logs then show an empty header string.
     */
    class JsLoadResult {
        public Headers headers;
        public PicassoJS js;

        public JsLoadResult(PicassoJS picassoJS, Headers headers) {
            this.js = picassoJS;
            this.headers = headers;
        }
    }

    /**
     * Successful CDN reply: the full body bytes, possibly null, plus the response headers.
     */
    class CdnResponse {
        public byte[] body;
        public Headers headers;

        public CdnResponse(byte[] body, Headers headers) {
            this.body = body;
            this.headers = headers;
        }
    }

    /**
     * Queue element. createTime is the moment of queuing, which isTimeout compares with the
     * configured interval using the oldest element.
     */
    private static class CachedRequest {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long createTime;
        public com.dianping.picassoclient.model.PicassoRequestParameter parameter;

        public CachedRequest() {
        }

        public static CachedRequest create(com.dianping.picassoclient.model.PicassoRequestParameter parameter) {
            if (PatchProxy.isSupport(new Object[]{parameter}, null, changeQuickRedirect, true, "6c8efe9e96602eb640874476ce8c7fc5", 4611686018427387904L)) {
                return (CachedRequest) PatchProxy.accessDispatch(new Object[]{parameter}, null, changeQuickRedirect, true, "6c8efe9e96602eb640874476ce8c7fc5");
            }
            CachedRequest cachedRequest = new CachedRequest();
            cachedRequest.createTime = System.currentTimeMillis();
            cachedRequest.parameter = parameter;
            return cachedRequest;
        }
    }
}
