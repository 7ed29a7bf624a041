/*
 * Loads images through the Starman download library, either synchronously through loadImage or
 * asynchronously through StarmanTask callbacks. loadImage tries a cached file or local resource
 * first, then builds a DownloadTask, calls prepare(), decodes the file and maps download errors
 * into its own code range. A StarmanTask holds one DownloadTask for its owner's current URL,
 * rebuilt on each setUrl, started by load and listened to after reload. Its callbacks record
 * timing on the owner and report metrics. On success it hands the owner, now in DECODING, to
 * executeTask. On failure it tries the next URL or sends one shared error result to every waiting
 * listener. Both paths share the singleton's preference flags and the lazily created static temp
 * directories.
 */
package com.dianping.imagemanager.image.loader;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dianping.imagemanager.base.ImageConfig2;
import com.dianping.imagemanager.image.cache.ImageCache;
import com.dianping.imagemanager.image.loader.decode.task.MemoryCachingDecodeTask;
import com.dianping.imagemanager.utils.Logger2;
import com.dianping.imagemanager.utils.MetricsReporter;
import com.dianping.imagemanager.utils.DiagnoseTrigger;
import com.dianping.imagemanager.utils.downloadphoto.DownloadPhotoResult;
import com.dianping.imagemanager.utils.downloadphoto.PhotoRequest;
import com.dianping.imagemanager.utils.downloadphoto.urlcompleter.UrlCompleter;
import com.dianping.starman.DownloadTask;
import com.dianping.starman.StarmanConfig;
import com.dianping.starman.StarmanManager;
import com.dianping.starman.listener.DownloadListener2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.Iterator;

/**
 * Singleton loader, reached only through getInstance because the constructor is private.
 */
public class StarmanImageLoader2 extends ImageLoader {
    /**
     * Patch hook checked at the top of each method; when PatchProxy supports the call, the
     * dispatched result is used and the method body is skipped.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * Created on first use by getTempDir and kept for the rest of the process.
     */
    public static File internalTempDir;
    /**
     * Set by getTempDir only when external caching is enabled, storage is mounted and
     * getExternalCacheDir returned a directory.
     */
    public static File externalTempDir;
    /**
     * Read once from preferences (default 4), passed to Starman as the picture thread count, and
     * used in the exec2finish metric key and, when enabled, the pic.down.starman key.
     */
    public int threadNum;
    /**
     * When true, success and failure metrics go to "pic.down.starman.<threadNum>" instead of
     * "pic.down.starman".
     */
    public boolean monitorThreadNum;
    /**
     * When true (the default), downloads taking over 30000 ms are also reported as
     * "downloadphotounusual" and the diagnose threshold is checked.
     */
    public boolean monitorTimeCost;

    /**
     * Holds the instance so it is built on the first getInstance call; JVM class initialization
     * guarantees this happens once.
     */
    private static class Holder {
        public static final StarmanImageLoader2 instance = new StarmanImageLoader2();

        public Holder() {
        }
    }

    public static StarmanImageLoader2 getInstance() {
        return Holder.instance;
    }

    /**
     * Preferences and timeouts are read only here, so changes made after the singleton exists do
     * not reach Starman until a new instance is created.
     */
    private StarmanImageLoader2() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5a4caf95a8b32fd93ec8f554be3126ce", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5a4caf95a8b32fd93ec8f554be3126ce");
            return;
        }
        // The context and thread and timeout settings are applied here, before getInstance
        // returns, so any task built through this singleton sees them.
        StarmanManager.setContext(ImageConfig2.getInstance().context);
        SharedPreferences preferences = ImageConfig2.getInstance().getPreferences();
        this.threadNum = preferences.getInt("starmanThreadNum", 4);
        this.monitorThreadNum = preferences.getBoolean("monitorStarmanThreadNum", false);
        this.monitorTimeCost = preferences.getBoolean("monitorStarmanTimeCost", true);
        StarmanConfig.setPictureThreadCount(this.threadNum);
        StarmanConfig.setConnectTimeout(ImageConfig2.getInstance().connectTimeout);
        StarmanConfig.setReadTimeout(ImageConfig2.getInstance().readTimeout);
        Class<StarmanImageLoader2> cls = StarmanImageLoader2.class;
        StringBuilder sb = new StringBuilder();
        sb.append("starman config: threadNum=");
        sb.append(this.threadNum);
        sb.append(", taskExpireTime=");
        sb.append(ImageConfig2.getInstance().taskExpireTime);
        sb.append(" networkConnectTimeout=");
        sb.append(ImageConfig2.getInstance().connectTimeout);
        sb.append(" networkReadTimeout=");
        sb.append(ImageConfig2.getInstance().readTimeout);
        Logger2.log(cls, sb.toString());
    }

    /**
     * Returns a task whose DownloadTask field stays null until setUrl is called on it.
     */
    @Override
    public UrlFallbackLoader createTask(PhotoLoader2 photoLoader2) {
        Object[] objArr = {photoLoader2};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "095e40b26a0e71295ced3dbb372f9ad2", 4611686018427387904L)) {
            return (UrlFallbackLoader) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "095e40b26a0e71295ced3dbb372f9ad2");
        }
        return new StarmanTask(photoLoader2);
    }

    /**
     * Synchronous path: a cache hit returns with source 1, a download returns with source 2, and a
     * failed download returns an error result whose code is offset by 40000.
     */
    @Override
    public DownloadPhotoResult loadImage(PhotoRequest photoRequest) {
        Object[] objArr = {photoRequest};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        DownloadPhotoResult downloadPhotoResult = null;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0db7a31f5e25418160677048517543f3", 4611686018427387904L)) {
            return (DownloadPhotoResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0db7a31f5e25418160677048517543f3");
        }
        // The resource path is consulted only inside this branch, so with caching disabled even a
        // local resource goes to the network.
        if (photoRequest.isCacheEnabled()) {
            File cacheFile = ImageCache.getCacheFile(photoRequest.getKey(), photoRequest.getCacheType());
            // Prefers the cache file, then the local resource path, else null; an empty path skips
            // decoding and falls through to the download.
            String path = cacheFile != null ? cacheFile.getPath() : photoRequest.isLocalResource() ? ResourceUtils.getResourcePath(photoRequest.getResourceId()) : null;
            if (!TextUtils.isEmpty(path)) {
                downloadPhotoResult = decodeManager.decode(new MemoryCachingDecodeTask(path), photoRequest.getQuality(), photoRequest.getResourceId(), photoRequest.getWidth(), photoRequest.getHeight(), photoRequest.getDecodeFlag(), photoRequest.getKey());
            }
            // A cache miss or a failed decode is not returned; control continues to the download
            // step.
            if (downloadPhotoResult != null && downloadPhotoResult.isSuccess()) {
                downloadPhotoResult.setSource(1);
                return deliverResult(photoRequest, downloadPhotoResult);
            }
        }
        // Returns error 10003 without calling notifyError when downloading is not allowed.
        if (!photoRequest.isDownloadAllowed()) {
            return new DownloadPhotoResult(10003);
        }
        // The URL is first completed with the requested width and height, so the download fetches
        // the size-specific URL.
        DownloadTask buildRequest = buildRequest(UrlCompleter.complete(photoRequest.getUrl(), photoRequest.getWidth(), photoRequest.getHeight()), photoRequest.isBigStream());
        buildRequest.prepare();
        String filePath = buildRequest.getFilePath();
        // Any 2xx status with a downloaded file counts as success
        if (buildRequest.getErrorCode() / 100 == 2 && !TextUtils.isEmpty(filePath)) {
            // With caching enabled, decoding reads the path that buildCachePath returns for the
            // downloaded file rather than the temp file path itself.
            String buildCachePath = photoRequest.isCacheEnabled() ? ImageCache.buildCachePath(filePath, photoRequest.getKey(), photoRequest.getCacheType()) : filePath;
            downloadPhotoResult = decodeManager.decode(new MemoryCachingDecodeTask(buildCachePath), photoRequest.getQuality(), photoRequest.getResourceId(), photoRequest.getWidth(), photoRequest.getHeight(), photoRequest.getDecodeFlag(), photoRequest.getKey());
            downloadPhotoResult.setSource(2);
        } else {
            // Shift starman error codes away from zero by 40000
            int errorCode = buildRequest.getErrorCode();
            // For example, 404 becomes 40404, -1 becomes -40001 and 0 becomes 40000, so the sign
            // of the original code is kept.
            if (errorCode >= 0) {
                errorCode += 40000;
            } else {
                errorCode -= 40000;
            }
            notifyError(errorCode, photoRequest.getResourceId());
            downloadPhotoResult = new DownloadPhotoResult(errorCode);
        }
        // Only a successful decode goes through deliverResult; null or failed results are returned
        // unchanged.
        return (downloadPhotoResult == null || !downloadPhotoResult.isSuccess()) ? downloadPhotoResult : deliverResult(photoRequest, downloadPhotoResult);
    }

    /**
     * Builds a Starman picture-stream task that writes into getTempDir(), with priority 100,
     * compression on, no file appending and redirects disallowed.
     */
    public static DownloadTask buildRequest(String str, boolean z) {
        Object[] objArr = {str, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "aac9091e66b69baeb978e0432f481e12", 4611686018427387904L)) {
            return (DownloadTask) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "aac9091e66b69baeb978e0432f481e12");
        }
        DownloadTask.Builder builder = new DownloadTask.Builder(str, getTempDir().getPath()).setSkipCheck(false)
                .setType(DownloadTask.DownloadType.PICTURE_STREAM).setPriority(100).setCompressed(true).setAppendFile(false)
                .setBizTag(ImageConfig2.getInstance().bizTag).setRedirectAllowed(false);
        // A task timeout is set only for a positive taskExpireTime; zero or negative leaves the
        // Starman default.
        if (ImageConfig2.getInstance().taskExpireTime > 0) {
            builder.setTimeout((long) ImageConfig2.getInstance().taskExpireTime);
        }
        // Only big-stream requests get three retries; others use the builder's default retry
        // count.
        if (z) {
            builder.setRetryCount(3);
        }
        return builder.build();
    }

    /**
     * Chooses the external "starmanTemp/" directory when external caching is enabled and storage
     * is mounted, and otherwise falls back to the internal cache directory.
     */
    public static File getTempDir() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "3dfdf060d4156ac86835ce3da2a5df58", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "3dfdf060d4156ac86835ce3da2a5df58");
        }
        if (ImageConfig2.getInstance().externalCacheEnabled && ImageConfig2.getInstance().externalStorageMounted) {
            if (externalTempDir == null) {
                File file = null;
                try {
                    // An exception here is only logged; file stays null and the internal directory
                    // is used instead.
                    file = ImageConfig2.getInstance().context.getExternalCacheDir();
                } catch (Exception e) {
                    Logger2.log(StarmanImageLoader2.class, "getExternalCacheDir error!");
                }
                if (file != null) {
                    externalTempDir = new File(file, "starmanTemp/");
                    if (!externalTempDir.exists()) {
                        externalTempDir.mkdirs();
                    }
                }
            }
            // If the external directory could not be created it stays null and is tried again on
            // the next call.
            if (externalTempDir != null) {
                return externalTempDir;
            }
        }
        if (internalTempDir == null) {
            // The result of mkdirs is not checked; the same File is returned whether or not the
            // directory was created.
            internalTempDir = new File(ImageConfig2.getInstance().context.getCacheDir(), "starmanTemp/");
            if (!internalTempDir.exists()) {
                internalTempDir.mkdirs();
            }
        }
        return internalTempDir;
    }

    /**
     * One StarmanTask per owner URL; owner and usingFallback are fields of UrlFallbackLoader.
     */
    public class StarmanTask extends UrlFallbackLoader implements DownloadListener2 {
        public static ChangeQuickRedirect patchRedirect;
        public DownloadTask task;
        /**
         * Wall-clock time at construction, used only for the "starman.exec2finish" metric.
         */
        public long startTime;

        public StarmanTask(PhotoLoader2 photoLoader2) {
            super(photoLoader2);
            Object[] objArr = {StarmanImageLoader2.this, photoLoader2};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2ffc289d160783a4f1b199360a65e017", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2ffc289d160783a4f1b199360a65e017");
                return;
            }
            // Set after the patch check, so the elapsed time reported later covers queuing as well
            // as the download.
            this.startTime = System.currentTimeMillis();
        }

        /**
         * Requires setUrl to have run first, otherwise task is null.
         */
        @Override
        public void load() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b18dc3dd451e42fb34ab60a8bd54f8fa", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b18dc3dd451e42fb34ab60a8bd54f8fa");
                return;
            }
            this.task.start();
        }

        /**
         * Attaches this object as listener to the current DownloadTask, so the callbacks below
         * fire for the task built by the latest setUrl.
         */
        @Override
        public void reload() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5b7cc1065f14c4a7a6bff209587721e0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5b7cc1065f14c4a7a6bff209587721e0");
                return;
            }
            this.task.addListener(this);
        }

        /**
         * Each URL, fallback URLs included, gets a freshly built DownloadTask that replaces the
         * previous one.
         */
        @Override
        public void setUrl(String str) {
            Object[] objArr = {str};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "553d446c5e6f74bc28a2a057f75eecb4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "553d446c5e6f74bc28a2a057f75eecb4");
                return;
            }
            super.setUrl(str);
            this.task = StarmanImageLoader2.buildRequest(str, owner.isBigStream());
        }

        /**
         * For example, a start at elapsedRealtime 5000 stores -5000, and a finish at 7300 turns it
         * into 2300 ms.
         */
        @Override
        public void onStart(DownloadTask downloadTask) {
            Object[] objArr = {downloadTask};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5d974fcacb2bc2f39d0ed8ffe63c0f76", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5d974fcacb2bc2f39d0ed8ffe63c0f76");
                return;
            }
            // A negative value marks the start time until the download finishes
            if (owner != null && owner.getState() == DownloadState.HTTP_REQUIRING) {
                owner.timeCost = -SystemClock.elapsedRealtime();
            }
        }

        /**
         * Cancellation changes neither owner state nor listeners.
         */
        @Override
        public void onCancel(DownloadTask downloadTask) {
        }

        /**
         * Handles a finished download only while the owner is still HTTP_REQUIRING, so a late or
         * repeated callback after the state change does nothing.
         */
        @Override
        public void onSuccess(DownloadTask downloadTask) {
            Object[] objArr = {downloadTask};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "631911a31e35ea9da3dc6e169e6a85d6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "631911a31e35ea9da3dc6e169e6a85d6");
                return;
            }
            if (owner != null && owner.getState() == DownloadState.HTTP_REQUIRING) {
                // Adds the end time to the negative start mark; a non-negative value means onStart
                // never marked it and is reported as is.
                if (owner.timeCost < 0L) {
                    owner.timeCost += SystemClock.elapsedRealtime();
                }
                int fileLength = 0;
                try {
                    // Any failure reading the file leaves the length at 0; sizes over
                    // Integer.MAX_VALUE wrap in the int cast.
                    fileLength = (int) new File(downloadTask.getFilePath()).length();
                } catch (Exception e) {
                }
                // 201: served from cache, 202: downloaded
                int code = downloadTask.isFromCache() ? 201 : 202;
                // Owners whose source is 3 skip the aggregate metrics, but the per-listener
                // stat-tag metrics below are still sent.
                if (owner.getSource() != 3) {
                    Monitor.report("_pic_" + downloadTask.getUrl(), code, 0, fileLength, (int) owner.timeCost);
                    if (StarmanImageLoader2.this.monitorThreadNum) {
                        Monitor.report("pic.down.starman." + StarmanImageLoader2.this.threadNum, code, 0, fileLength, (int) owner.timeCost);
                    } else {
                        Monitor.report("pic.down.starman", code, 0, fileLength, (int) owner.timeCost);
                    }
                    if (StarmanImageLoader2.this.monitorTimeCost && owner.timeCost > 30000L) {
                        // The code encodes time in 10-second buckets, e.g. 45000 ms gives
                        // 45000/10000=4, times 10 is 40, plus 10000 is 10040; onFailure uses the
                        // negative form, -10040.
                        MetricsReporter.report("downloadphotounusual", (int) (owner.timeCost / 10000L * 10L) + 10000,
                                0, fileLength, (int) owner.timeCost, downloadTask.getUrl());
                        DiagnoseTrigger.checkDiagnoseThreshold();
                    }
                    // Measured from this task's construction rather than from onStart, so it
                    // includes time before the download began.
                    Monitor.report("starman.exec2finish." + StarmanImageLoader2.this.threadNum, code, 0, fileLength, (int) (System.currentTimeMillis() - startTime));
                }
                // Each listener with a non-empty stat tag gets its own "pic.down.<tag>" metric
                // carrying the same code and timing.
                Iterator<LoadTask<PhotoRequest>> iterator = owner.getListeners();
                while (iterator.hasNext()) {
                    LoadTask<PhotoRequest> loadTask = iterator.next();
                    if (!TextUtils.isEmpty(loadTask.request.getStatTag())) {
                        Monitor.report("pic.down." + loadTask.request.getStatTag(), code, 0, fileLength, (int) owner.timeCost);
                    }
                }
                // A success after falling back is logged with the backup URL and reported with the
                // owner's URL.
                if (usingFallback) {
                    String url = downloadTask.getUrl();
                    Logger2.log(StarmanImageLoader2.class, "require backupUrl successfully, backup=" + url);
                    MetricsReporter.report("urlcompletionerror", code, 0, fileLength, (int) owner.timeCost, owner.getUrl());
                }
                // The state moves to DECODING before the owner is handed to executeTask, so later
                // callbacks for this owner fail the HTTP_REQUIRING check.
                owner.resultPath = downloadTask.getFilePath();
                owner.setState(DownloadState.DECODING);
                StarmanImageLoader2.this.executeTask(StarmanImageLoader2.this.new StarmanTask(owner));
            }
        }

        /**
         * Error path: listeners are notified only after tryNextUrl declines to try another URL.
         */
        @Override
        public void onFailure(DownloadTask downloadTask) {
            Object[] objArr = {downloadTask};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1cdc4843580dfa253454e138eda135af", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1cdc4843580dfa253454e138eda135af");
                return;
            }
            if (owner != null && owner.getState() == DownloadState.HTTP_REQUIRING) {
                // Returning here skips all reporting and leaves timeCost at its negative start
                // mark, so the timing keeps running across fallback URLs.
                if (tryNextUrl()) {
                    return;
                }
                if (owner.timeCost < 0L) {
                    owner.timeCost += SystemClock.elapsedRealtime();
                }
                int errorCode = downloadTask.getErrorCode();
                if (owner.getSource() != 3) {
                    Monitor.report("_pic_" + downloadTask.getUrl(), errorCode, 0, 0, (int) owner.timeCost);
                    if (StarmanImageLoader2.this.monitorThreadNum) {
                        Monitor.report("pic.down.starman." + StarmanImageLoader2.this.threadNum, errorCode, 0, 0, (int) owner.timeCost);
                    } else {
                        Monitor.report("pic.down.starman", errorCode, 0, 0, (int) owner.timeCost);
                    }
                    if (StarmanImageLoader2.this.monitorTimeCost && owner.timeCost > 30000L) {
                        MetricsReporter.report("downloadphotounusual", -10000 - (int) (owner.timeCost / 10000L * 10L),
                                0, 0, (int) owner.timeCost, downloadTask.getUrl());
                        DiagnoseTrigger.checkDiagnoseThreshold();
                    }
                    Monitor.report("starman.exec2finish." + StarmanImageLoader2.this.threadNum, errorCode, 0, 0, (int) (System.currentTimeMillis() - startTime));
                }
                int resultCode;
                // Same mapping as loadImage, e.g. a Starman error code of -2 becomes -40002 and
                // 500 becomes 40500.
                if (errorCode >= 0) {
                    resultCode = 40000 + errorCode;
                } else {
                    resultCode = errorCode - 40000;
                }
                // reportError gets the offset code, while the Monitor.report calls above and below
                // use the raw Starman code.
                Monitor.reportError(resultCode, downloadTask.getUrl());
                DownloadPhotoResult result = new DownloadPhotoResult(resultCode);
                result.setCostTime(owner.timeCost);
                // Locks the owner while each listener receives the result and is removed through
                // the iterator, so a listener is notified at most once here.
                synchronized (owner) {
                    Iterator<LoadTask<PhotoRequest>> iterator = owner.getListeners();
                    while (iterator.hasNext()) {
                        LoadTask<PhotoRequest> loadTask = iterator.next();
                        if (!TextUtils.isEmpty(loadTask.request.getStatTag())) {
                            Monitor.report("pic.down." + loadTask.request.getStatTag(), errorCode, 0, 0, (int) owner.timeCost);
                        }
                        // All listeners share one result object carrying the owner's time cost.
                        loadTask.result = result;
                        StarmanImageLoader2.this.notifyListener(4, loadTask);
                        owner.removeListener(iterator);
                    }
                }
            }
        }

        /**
         * Forwards progress only while the owner is downloading and has listeners; long byte
         * counts are cast to int and wrap above Integer.MAX_VALUE.
         */
        @Override
        public void onProgress(DownloadTask downloadTask, long j, long j2) {
            Object[] objArr = {downloadTask, new Long(j), new Long(j2)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d072b06b557ad4c1d19dc352d407dcc1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d072b06b557ad4c1d19dc352d407dcc1");
            } else if (owner != null && owner.getState() == DownloadState.HTTP_REQUIRING && owner.hasListener) {
                // One Bundle is built per callback and passed to every listener.
                Bundle bundle = new Bundle();
                bundle.putInt("count", (int) j);
                bundle.putInt("total", (int) j2);
                Iterator<LoadTask<PhotoRequest>> listeners = owner.getListeners();
                while (listeners.hasNext()) {
                    StarmanImageLoader2.this.notifyListeners(2, bundle, listeners.next());
                }
            }
        }
    }
}
