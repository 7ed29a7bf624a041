/*
 * Downloads images over HTTP with an OkHttp-backed HttpClient and reports timing and status
 * metrics for each download. The asynchronous path runs through DownloadCallback: createTask
 * builds one per PhotoLoader2, setUrl creates a call for the current URL, and load or reload
 * registers the callback as that call's listener. onComplete then either hands the body to the
 * decode pool, defers to tryNextUrl, or fails every queued task. The synchronous loadImage tries
 * the disk cache or a local path first, then blocks on a network call and decodes the body itself.
 * Both paths share one client, whose timeouts and thread pool are read from preferences once, in
 * the constructor.
 */
package com.dianping.imagemanager.image.loader;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dianping.imagemanager.base.ImageConfig2;
import com.dianping.imagemanager.image.cache.ImageDiskCache;
import com.dianping.imagemanager.image.loader.decode.task.MemoryCachingDecodeTask;
import com.dianping.imagemanager.imagedecode.ByteArrayImageDecoder;
import com.dianping.imagemanager.utils.DiagnoseTrigger;
import com.dianping.imagemanager.utils.Logger2;
import com.dianping.imagemanager.utils.MetricsReporter;
import com.dianping.imagemanager.utils.ThreadUtils;
import com.dianping.imagemanager.utils.downloadphoto.DownloadPhotoResult;
import com.dianping.imagemanager.utils.downloadphoto.PhotoRequest;
import com.dianping.imagemanager.utils.downloadphoto.urlcompleter.UrlCompleter;
import com.dianping.starman2.Call2;
import com.dianping.starman2.CallListener;
import com.dianping.starman2.HttpClient;
import com.dianping.starman2.Request2;
import com.dianping.starman2.Response2;
import com.dianping.starman2.okhttp.OkHttpEngine;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class StarmanImageLoader extends NetworkImageLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once in the constructor and shared by every call, from both the async callbacks and
     * loadImage.
     */
    private HttpClient client;
    /**
     * Read from preferences, where the value 999 means the client keeps its default executor. It
     * is also appended to metric keys, which splits the metrics by pool size.
     */
    public int corePoolSize;
    /**
     * When true, the per-download metric key carries corePoolSize as a suffix.
     */
    public boolean monitorThreadNum;

    /**
     * Static accessor that the inner DownloadCallback uses in setUrl to reach the shared client.
     */
    public static HttpClient getClient(StarmanImageLoader loader) {
        return loader.client;
    }

    /**
     * Ties one PhotoLoader2 to its HTTP call and turns the call's outcome into either decoding or
     * failure results for the owner's tasks.
     */
    class DownloadCallback extends UrlFallbackLoader implements CallListener {
        public static ChangeQuickRedirect redirect;
        public Call2 request2;
        /**
         * Wall-clock time at construction. The exec2finish metric measures from here to
         * completion, so it includes time before onStart, unlike the elapsed time kept in
         * owner.contentLength.
         */
        public long startTime;

        public DownloadCallback(PhotoLoader2 owner) {
            super(owner);
            // When PatchProxy.isSupport reports a redirect, the body is handed to accessDispatch
            // and startTime stays zero.
            if (PatchProxy.isSupport(new Object[]{StarmanImageLoader.this, owner}, this, redirect, false, "abd3e6a461b133249eccd5fed4145a05", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{StarmanImageLoader.this, owner}, this, redirect, false, "abd3e6a461b133249eccd5fed4145a05");
            } else {
                this.startTime = System.currentTimeMillis();
            }
        }

        @Override
        public void reload() {
            // Both reload and load only register this callback on the call built by setUrl, so
            // setUrl must run first; otherwise request2 is null.
            if (!PatchProxy.isSupport(new Object[0], this, redirect, false, "8d6bcac61b1714128b2a69fc4886d096", 4611686018427387904L)) {
                this.request2.setListener(this);
            } else {
                PatchProxy.accessDispatch(new Object[0], this, redirect, false, "8d6bcac61b1714128b2a69fc4886d096");
            }
        }

        @Override
        public void load() {
            if (!PatchProxy.isSupport(new Object[0], this, redirect, false, "a609830d6ea7c1301de76478d55bf966", 4611686018427387904L)) {
                this.request2.setListener(this);
            } else {
                PatchProxy.accessDispatch(new Object[0], this, redirect, false, "a609830d6ea7c1301de76478d55bf966");
            }
        }

        @Override
        public void setUrl(String url) {
            if (!PatchProxy.isSupport(new Object[]{url}, this, redirect, false, "add820dcbbaabd2718879b55e6b6bb93", 4611686018427387904L)) {
                super.setUrl(url);
                // Each URL change replaces request2 with a fresh call built from getUrl(), the
                // value super.setUrl just stored.
                this.request2 = StarmanImageLoader.getClient(StarmanImageLoader.this).newCall(new Request2.Builder().setUrl(getUrl()).build());
                return;
            }
            PatchProxy.accessDispatch(new Object[]{url}, this, redirect, false, "add820dcbbaabd2718879b55e6b6bb93");
        }

        @Override
        public void onStart(Call2 call) {
            if (!PatchProxy.isSupport(new Object[]{call}, this, redirect, false, "4fd699d57484f15239dd566628a6e8bf", 4611686018427387904L)) {
                // Events for an owner that is no longer in HTTP_REQUIRING are ignored.
                if (this.owner != null && this.owner.getState() == LoadState.HTTP_REQUIRING) {
                    // Holds the negated start time until the response arrives and turns it into the elapsed time.
                    this.owner.contentLength = -SystemClock.elapsedRealtime();
                }
            } else {
                PatchProxy.accessDispatch(new Object[]{call}, this, redirect, false, "4fd699d57484f15239dd566628a6e8bf");
            }
        }

        @Override
        public void onComplete(Call2 call, Response2 response) {
            int gapCodeToProgress;
            if (!PatchProxy.isSupport(new Object[]{call, response}, this, redirect, false, "b91037711a13ddce4b7bc7bff4e4aaa0", 4611686018427387904L)) {
                // The state check drops completions that arrive after the owner has left
                // HTTP_REQUIRING.
                if (this.owner != null && this.owner.getState() == LoadState.HTTP_REQUIRING) {
                    if (response.isSuccess()) {
                        // Converts the negated start into elapsed milliseconds: a start at 5000
                        // and a completion at 7300 give -5000 + 7300 = 2300. A non-negative value
                        // means no start was stored, so it is left as is.
                        if (this.owner.contentLength < 0) {
                            PhotoLoader2 loader = this.owner;
                            loader.contentLength += SystemClock.elapsedRealtime();
                        }
                        byte[] bodyInByte = response.getBody().getBytes();
                        int length = bodyInByte.length;
                        // Load type 3 skips these download metrics, but the per-business metrics
                        // below are still reported.
                        if (this.owner.getLoadType() != 3) {
                            BaseImageLoader.reportMonitor("_pic_" + call.getRequest().getUrl(), 200, 0, length, (int) this.owner.contentLength);
                            if (StarmanImageLoader.this.monitorThreadNum) {
                                BaseImageLoader.reportMonitor("pic.down.starman2." + StarmanImageLoader.this.corePoolSize, 200, 0, length, (int) this.owner.contentLength);
                            } else {
                                BaseImageLoader.reportMonitor("pic.down.starman2", 200, 0, length, (int) this.owner.contentLength);
                            }
                            // Downloads slower than 30 s get an extra report whose code buckets
                            // the time by 10 s. For example, 45000 ms gives 45000/10000 = 4 (long
                            // division), times 10 is 40, plus 10000 is 10040.
                            if (this.owner.contentLength > 30000) {
                                MetricsReporter.report("downloadphotounusual", ((int) ((this.owner.contentLength / 10000) * 10)) + 10000, 0, length, (int) this.owner.contentLength, call.getRequest().getUrl());
                                DiagnoseTrigger.checkDiagnoseThreshold();
                            }
                            BaseImageLoader.reportMonitor("starman2.exec2finish." + StarmanImageLoader.this.corePoolSize, 200, 0, length, (int) (System.currentTimeMillis() - this.startTime));
                        }
                        Iterator<LoadTask<PhotoRequest>> it = this.owner.getTasks();
                        while (it.hasNext()) {
                            LoadTask<PhotoRequest> loadTask = (LoadTask) it.next();
                            if (!TextUtils.isEmpty(((PhotoRequest) loadTask.request).getBusiness())) {
                                BaseImageLoader.reportMonitor("pic.down." + ((PhotoRequest) loadTask.request).getBusiness(), 200, 0, length, (int) this.owner.contentLength);
                            }
                        }
                        // When usingFallback is set, the success is logged with the current URL
                        // and reported with the owner's request URL.
                        if (this.usingFallback) {
                            String currentUrl = call.getRequest().getUrl();
                            Logger2.log(StarmanImageLoader.class, "require backupUrl successfully, backup=" + currentUrl);
                            MetricsReporter.report("urlcompletionerror", 200, 0, length, (int) this.owner.contentLength, this.owner.getRequestUrl());
                        }
                        // The body is stored in owner.tag and the state moves to DECODING before
                        // the DecodeRunnable is queued. This way the decoder finds the bytes, and
                        // any later completion fails the state check.
                        this.owner.tag = bodyInByte;
                        this.owner.setState(LoadState.DECODING);
                        StarmanImageLoader.this.submitDecode(StarmanImageLoader.this.new DecodeRunnable(this.owner));
                    } else if (response.isCodeSuccess()) {
                        return;
                    } else {
                        // When tryNextUrl returns true, nothing is reported and the tasks stay
                        // with the owner.
                        if (tryNextUrl()) {
                            return;
                        } else {
                            if (this.owner.contentLength < 0) {
                                PhotoLoader2 loader = this.owner;
                                loader.contentLength += SystemClock.elapsedRealtime();
                            }
                            int code = response.getCode();
                            if (this.owner.getLoadType() != 3) {
                                BaseImageLoader.reportMonitor("_pic_" + call.getRequest().getUrl(), code, 0, 0, (int) this.owner.contentLength);
                                if (StarmanImageLoader.this.monitorThreadNum) {
                                    BaseImageLoader.reportMonitor("pic.down.starman2." + StarmanImageLoader.this.corePoolSize, code, 0, 0, (int) this.owner.contentLength);
                                } else {
                                    BaseImageLoader.reportMonitor("pic.down.starman2", code, 0, 0, (int) this.owner.contentLength);
                                }
                                if (this.owner.contentLength > 30000) {
                                    // Failed slow downloads use the negated bucket: 45000 ms gives
                                    // -10000 - 40 = -10040.
                                    MetricsReporter.report("downloadphotounusual", -10000 - ((int) ((this.owner.contentLength / 10000) * 10)), 0, 0, (int) this.owner.contentLength, call.getRequest().getUrl());
                                    DiagnoseTrigger.checkDiagnoseThreshold();
                                }
                                BaseImageLoader.reportMonitor("starman2.exec2finish." + StarmanImageLoader.this.corePoolSize, code, 0, 0, (int) (System.currentTimeMillis() - this.startTime));
                            }
                            // Shift the response code away from zero by 60000 to form the error code.
                            if (code >= 0) {
                                gapCodeToProgress = 60000 + code;
                            } else {
                                gapCodeToProgress = code - 60000;
                            }
                            // For example, code 404 becomes 60404 and code -1 becomes -60001.
                            BaseImageLoader.reportError(gapCodeToProgress, call.getRequest().getUrl());
                            DownloadPhotoResult error = new DownloadPhotoResult(gapCodeToProgress);
                            // The result carries the elapsed milliseconds computed above.
                            error.setElapsedTime(this.owner.contentLength);
                            // Under the owner's lock, each task gets the same error object, is
                            // posted with result type 4 and is removed through the iterator, which
                            // leaves the owner with no tasks.
                            synchronized (this.owner) {
                                Iterator<LoadTask<PhotoRequest>> it2 = this.owner.getTasks();
                                while (it2.hasNext()) {
                                    LoadTask<PhotoRequest> loadTask2 = (LoadTask) it2.next();
                                    if (!TextUtils.isEmpty(((PhotoRequest) loadTask2.request).getBusiness())) {
                                        BaseImageLoader.reportMonitor("pic.down." + ((PhotoRequest) loadTask2.request).getBusiness(), code, 0, 0, (int) this.owner.contentLength);
                                    }
                                    loadTask2.response = error;
                                    StarmanImageLoader.this.postResult(4, loadTask2);
                                    this.owner.removeTask(it2);
                                }
                            }
                        }
                    }
                }
            } else {
                PatchProxy.accessDispatch(new Object[]{call, response}, this, redirect, false, "b91037711a13ddce4b7bc7bff4e4aaa0");
            }
        }
    }

    private static class SingletonHolder {
        /**
         * Created on the first getInstance call, because the holder class is only initialized
         * then, and the JVM runs that initialization once.
         */
        public static final StarmanImageLoader instance = new StarmanImageLoader();

        public SingletonHolder() {
        }
    }

    public static StarmanImageLoader getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Reads the pool size, thread-count monitoring and timeouts from shared preferences, falling
     * back to ImageConfig2's timeouts when unset. It builds the client with its HTTP cache
     * disabled; on-disk caching is done by ImageDiskCache in loadImage.
     */
    public StarmanImageLoader() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fb66c2bd42d5a6a6e192998c486d7671", 6917529027641081856L)) {
            SharedPreferences config = ImageConfig2.getInstance().getPreferences();
            this.corePoolSize = config.getInt("altmanExecutorCorePoolSize", 999);
            this.monitorThreadNum = config.getBoolean("monitorAltmanThreadNum", false);
            int connectTimeout = config.getInt("altmanNetworkConnectTimeout", ImageConfig2.getInstance().connectTimeout);
            int readTimeout = config.getInt("altmanNetworkReadTimeout", ImageConfig2.getInstance().readTimeout);
            HttpClient.Builder builder = new HttpClient.Builder(new OkHttpEngine()).setReadTimeout(readTimeout).setConnectTimeout(connectTimeout).disableCache();
            // Any value other than 999 gets a fixed pool, with corePoolSize threads as both core
            // and maximum, a 60 s keep-alive and an unbounded queue, so extra calls wait instead
            // of being rejected.
            if (this.corePoolSize != 999) {
                builder.setExecutor(new ThreadPoolExecutor(this.corePoolSize, this.corePoolSize, 60, TimeUnit.SECONDS, new LinkedBlockingQueue(), new ThreadUtils.NamedThreadFactory("starman2-require")));
            }
            this.client = builder.build();
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fb66c2bd42d5a6a6e192998c486d7671");
    }

    @Override
    public UrlFallbackLoader createTask(PhotoLoader2 owner) {
        if (PatchProxy.isSupport(new Object[]{owner}, this, changeQuickRedirect, false, "09537efd98bf2ff1f9b1759a1333792f", 4611686018427387904L)) {
            return (UrlFallbackLoader) PatchProxy.accessDispatch(new Object[]{owner}, this, changeQuickRedirect, false, "09537efd98bf2ff1f9b1759a1333792f");
        }
        // Each owner gets its own callback, and so its own start time and call.
        return new DownloadCallback(owner);
    }

    /**
     * Synchronous counterpart of the callback path: it blocks the calling thread on the network
     * and decodes on that thread too.
     */
    @Override
    public DownloadPhotoResult loadImage(PhotoRequest request) {
        DownloadPhotoResult downloadPhotoResult = null;
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "0f9180d0b9e6c2579430718994ef9e54", 4611686018427387904L)) {
            return (DownloadPhotoResult) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "0f9180d0b9e6c2579430718994ef9e54");
        } else if (request.isDiskCacheEnabled()) {
            // A disk cache file wins. The request's local path is tried only when no cache file
            // exists, and only when disk caching is enabled.
            File cacheFile = ImageDiskCache.getCacheFile(request.getCacheKey(), request.getCacheType());
            String decodePath = null;
            if (cacheFile != null) {
                decodePath = cacheFile.getPath();
            } else if (request.hasLocalPath()) {
                decodePath = ImageUriHelper.resolveLocalPath(request.getUrl());
            }
            if (!TextUtils.isEmpty(decodePath)) {
                downloadPhotoResult = decoder.decode(new MemoryCachingDecodeTask(decodePath), request.getDecodeConfig(), request.getUrl(), request.getWidth(), request.getHeight(), request.getDecodeOptions(), request.getCacheKey());
            }
            // Source 1 marks a cache or local hit; a failed or absent decode falls through to the
            // network.
            if (downloadPhotoResult != null && downloadPhotoResult.isSuccess()) {
                downloadPhotoResult.setSource(1);
                return processResult(request, downloadPhotoResult);
            }
        }
        if (!request.isNetworkEnabled()) {
            // With the network disabled and no local hit, the result is code 10003 and no request
            // is made.
            return new DownloadPhotoResult(10003);
        }
        // The URL is completed from the raw URL and the requested width and height, and
        // getResponse blocks until the call ends.
        Response2 response = this.client.newCall(new Request2.Builder().setUrl(UrlCompleter.complete(request.getRawUrl(), request.getWidth(), request.getHeight())).build()).getResponse();
        if (response.isSuccess()) {
            byte[] body = response.getBody().getBytes();
            if (request.isDiskCacheEnabled()) {
                // The raw body is stored before decoding, so it is cached even if decoding then
                // fails.
                ImageDiskCache.saveToCache(body, request.getCacheKey(), request.getCacheType());
            }
            downloadPhotoResult = decoder.decode(new ByteArrayImageDecoder(body), request.getDecodeConfig(), request.getUrl(), request.getWidth(), request.getHeight(), request.getDecodeOptions(), request.getCacheKey());
            if (downloadPhotoResult != null) {
                // Source 2 marks a network result. It is set before processResult, and a failed
                // decode is returned as is.
                downloadPhotoResult.setSource(2);
            }
            if (downloadPhotoResult != null && downloadPhotoResult.isSuccess()) {
                downloadPhotoResult = processResult(request, downloadPhotoResult);
            }
            response.close();
            return downloadPhotoResult;
        }
        int gapCodeToProgress;
        // Same 60000 shift as in onComplete, but no other URL is tried on this path.
        if (response.getCode() >= 0) {
            gapCodeToProgress = response.getCode() + 60000;
        } else {
            gapCodeToProgress = response.getCode() - 60000;
        }
        reportError(gapCodeToProgress, request.getUrl());
        DownloadPhotoResult error = new DownloadPhotoResult(gapCodeToProgress);
        response.close();
        return error;
    }
}
