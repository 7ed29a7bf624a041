/*
 * Keeps a scope-based offline web resource cache up to date and within a size budget.
 * triggerOfflineBundleUpdate queues two jobs: a retry pass over temp files left by earlier cache
 * writes, then an OfflineBundleUpdateTask. The task posts each requested scope, group and local
 * base hash to the bundle server. For each answer it reports the scope as latest, unregisters it,
 * or downloads a full zip or diff patch through BundleTaskManager executor 100. A finished
 * download is moved into the scope directory, parsed into per-resource cache entries and saved as
 * the scope's bundle info, which supplies the base hash for later diffs. triggerSpaceClean and
 * clearScopeAsync delete cache files under ResourceRWGuarder write locks, and CacheManager holds
 * the metadata every path shares.
 */
package com.dianping.titans.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.titans.offline.service.OfflineConfigManager;
import com.dianping.titans.offline.utils.OfflineReporter;
import com.dianping.titans.utils.Constants;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.sankuai.meituan.android.knb.KNBConfig;
import com.sankuai.meituan.android.knb.KNBRuntime;
import com.sankuai.meituan.android.knb.KNBWebManager;
import com.sankuai.meituan.android.knb.util.EnvUtil;
import com.sankuai.meituan.android.knb.util.Reporter;
import com.sankuai.meituan.bundle.service.BundleResource;
import com.sankuai.meituan.bundle.service.BundleTaskManager;
import com.sankuai.meituan.bundle.service.ZipDownloadTask;
import com.sankuai.meituan.bundle.service.DiffDownloadTask;
import com.sankuai.meituan.bundle.service.TaskExecutor;
import com.sankuai.meituan.bundle.service.TaskOptions;
import com.sankuai.meituan.retrofit2.Response;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OfflineResponseManager {
    private static final String TAG = "knb_orm";
    /**
     * Result codes that SWException carries to request listeners. LATEST_BUNDLE reaches the
     * listener through the error argument, yet it means no update was needed rather than that one
     * failed.
     */
    public static final int ERROR_BUNDLE_SUCCEED = 0;
    public static final int ERROR_BUNDLE_INFO = 2000;
    public static final int LATEST_BUNDLE = 2001;
    public static final int ERROR_BUNDLE_AUTO_UNREGISTER = 2002;
    public static final int ERROR_BUNDLE_DOWNLOAD = 2003;
    public static final int ERROR_BUNDLE_DIFF = 2004;
    public static final int ERROR_BUNDLE_REGISTER = 2005;
    public static final int ERROR_BUNDLE_OTHER = 2019;

    /**
     * Cleaning starts only when the base directory, minus temp files, holds more than 104857600
     * bytes. Scopes are then pruned until the total falls below CLEAN_THRESHOLD_CACHE_SIZE, which
     * is 78643200 bytes.
     */
    private static final long MAX_CACHE_SIZE = 100 * 1024 * 1024; // 100M
    private static final long CLEAN_THRESHOLD_CACHE_SIZE = (long) (MAX_CACHE_SIZE * 0.75d); // 75M

    /**
     * Wraps a single request in a list; a null request returns false without touching the runtime.
     */
    public static boolean triggerOfflineBundleUpdate(final Context ctx, final OfflineBundleRequest request) {
        return request != null && triggerOfflineBundleUpdate(ctx, Collections.singletonList(request));
    }

    /**
     * Returns false for an empty list, when ServiceWorkerManager cannot be created, or when the
     * switch_using_offline config is off. Otherwise it returns whether the IO thread accepted the
     * update task.
     */
    public static boolean triggerOfflineBundleUpdate(final Context ctx, final List<OfflineBundleRequest> requests) {
        if (requests == null || requests.isEmpty() || !ServiceWorkerManager.createInstance(ctx)) {
            return false;
        }
        // The context is set on the runtime before KNBConfig is read, so the config lookup has a
        // context to work with.
        KNBRuntime.getRuntime().setContext(ctx);
        if (!KNBConfig.getBooleanConfig("switch_using_offline", true)) {
            return false;
        }
        KNBRuntime runtime = KNBRuntime.getRuntime();
        // The retry of pending temp writes is queued before the update task, and its acceptance
        // does not affect the return value.
        runtime.executeOnIOThread(new RetryUpdateRunnable());
        return runtime.executeOnIOThread(new OfflineBundleUpdateTask(requests));
    }

    /**
     * Runs on the thread pool, so it returns at once. All failures are swallowed and logged only
     * in debug builds.
     */
    public static void triggerSpaceClean(final Context ctx) {
        if (!ServiceWorkerManager.createInstance(ctx)) {
            return;
        }
        KNBRuntime.getRuntime().executeOnThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    final File f = FileUtil.getBaseDir();
                    // remove invalid data
                    File[] old = f.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File file) {
                            return file.isFile();
                        }
                    });
                    if (old != null) {
                        for (File file : old) {
                            file.delete();
                        }
                    }
                    // The total is measured before temp removal and reduced by the temp size,
                    // because the temp directory is deleted later on the IO thread.
                    long totalSize = FileUtil.getFileSize(f);
                    // remove tmp
                    long tmpSize = FileUtil.getFileSize(FileUtil.getTmpDir());
                    if (tmpSize > 0) {
                        KNBRuntime.getRuntime().executeOnIOThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    FileUtil.deleteFileForce(FileUtil.getTmpDir());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        totalSize -= tmpSize;
                    }
                    // Worked example: with 120M total and 5M of temp, 115M remains, which is over
                    // the limit. Clearing scope A's loose files (30M) leaves 85M, still at or
                    // above 75M, so A's static bundle (20M) goes too. That leaves 65M, and the
                    // loop stops. Scopes are visited in the order getScopeUsage returns them.
                    if (totalSize > MAX_CACHE_SIZE) {
                        CacheManager cm = CacheManager.getInstance();
                        for (String scope : cm.getScopeUsage()) {
                            totalSize -= deleteScopeCacheFile(scope, false);
                            if (totalSize >= CLEAN_THRESHOLD_CACHE_SIZE) {
                                totalSize -= deleteScopeCacheFile(scope, true);
                            }
                            // The loop breaks before removeUsage, so the last scope cleaned keeps
                            // its usage record; only scopes cleaned without reaching the threshold
                            // lose theirs.
                            if (totalSize < CLEAN_THRESHOLD_CACHE_SIZE) {
                                break;
                            }
                            cm.removeUsage(scope);
                        }
                    }
                } catch (Throwable e1) {
                    if (KNBWebManager.isDebug()) {
                        Log.e(TAG, null, e1);
                    }
                }
            }
        });
    }

    /**
     * Returns the bytes reclaimed for a scope. Only regular files directly in the scope directory
     * are deleted, and each file's name is used as its cache key. The static bundle directory is
     * included only when deleteStatic is true.
     */
    private static long deleteScopeCacheFile(String scope, boolean deleteStatic) throws IOException {
        long delSize = 0;
        File scopeDir = FileUtil.getScopeDir(scope);
        if (scopeDir.exists()) {
            if (deleteStatic) {
                final File staticDir = FileUtil.getOfflineBundleDir(scope);
                // The static directory's size is counted now, but the directory is deleted later
                // on the IO thread, so callers see the reduction before the disk does.
                delSize += FileUtil.getFileSize(staticDir);
                KNBRuntime.getRuntime().executeOnIOThread(new Runnable() {
                    @Override
                    public void run() {
                        FileUtil.deleteFileForce(staticDir);
                    }
                });
            }
            for (File file : scopeDir.listFiles()) {
                if (file.isDirectory()) {
                    continue;
                }
                String cacheKey = file.getName();
                long length = file.length();
                // The write guard is taken before deleting. If another write already holds the
                // key, the file is skipped and its size is not counted. The finally block releases
                // the guard even when the delete throws.
                if (ResourceRWGuarder.checkAndSetWrite(cacheKey, false, true)) {
                    try {
                        if (file.delete()) {
                            delSize += length;
                            // Cache metadata is dropped only when the file was actually deleted,
                            // which keeps CacheManager in step with the disk.
                            CacheManager.getInstance().removeCacheInfo(scope, cacheKey);
                        }
                    } finally {
                        ResourceRWGuarder.checkAndSetWrite(cacheKey, true, false);
                    }
                }
            }
        }
        return delSize;
    }

    /**
     * Deletes every loose cache file and the static bundle of one scope on the thread pool. Unlike
     * the space cleaner, it leaves the scope's usage record in place.
     */
    public static void clearScopeAsync(final String scope) {
        KNBRuntime.getRuntime().executeOnThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    deleteScopeCacheFile(scope, true);
                } catch (Throwable e) {
                    if (KNBWebManager.isDebug()) {
                        Log.e(TAG, null, e);
                    }
                }
            }
        });
    }

    /**
     * Handles one batch of requests from a single server query through to per-request completion.
     * The map is used as a set, since its values are always null. Each request leaves it through
     * notifyAndRemove, whether it succeeds or fails.
     */
    private static class OfflineBundleUpdateTask implements Runnable {
        /**
         * Requests equal to each other by equals collapse into one key, so a duplicate in the
         * input list is queried once.
         */
        public HashMap<OfflineBundleRequest, Object> requests;
        public Api api;
        /**
         * Set when run starts and used by notifyAndRemove to report update duration.
         */
        public long startStamp;

        public OfflineBundleUpdateTask(List<OfflineBundleRequest> requests) {
            this.requests = new HashMap<>();
            for (int i = 0, size = requests.size(); i < size; i++) {
                this.requests.put(requests.get(i), null);
                OfflineReporter.reportOfflineUpdateStep(3, requests.get(i).getScope());
            }
            // The Retrofit Api is created here, so ServiceWorkerManager must already be
            // initialised, which triggerOfflineBundleUpdate checks first.
            api = ServiceWorkerManager.getInstance().getRetrofit().create(Api.class);
        }

        private void notifyAndRemoveAll(Throwable e) {
            if (requests.isEmpty()) {
                return;
            }
            // Iterates over a copy of the keys because notifyAndRemove removes each request from
            // the map.
            HashSet<OfflineBundleRequest> all = new HashSet<>(requests.keySet());
            for (OfflineBundleRequest request : all) {
                notifyAndRemove(request, e);
            }
        }

        /**
         * A null throwable means success. Every call reports metrics and removes the request, so a
         * request is finished from the task's point of view after this call.
         */
        private void notifyAndRemove(OfflineBundleRequest request, Throwable e) {

            if (KNBWebManager.isDebug() && e != null) {
                Log.e(TAG, request.scope + "-" + request.group + " update error:" + e.getMessage());
            }

            // A failed update of an auto-registered scope also unregisters it, so a scope with a
            // failed update does not stay registered.
            if (request.autoRegister && e != null) {
                ServiceWorkerManager.getInstance().unregister(request.scope);
            }
            if (request.listener != null) {
                request.listener.onFinished(request, e);
            }
            Map<String, Object> tagMap = new HashMap<>();
            tagMap.put("scope", request.scope);
            tagMap.put("group", request.group);
            tagMap.put("patch", request.isDiffUpdate ? 1 : 0);
            // status 0 marks success and 1 marks any error, including LATEST_BUNDLE, which is
            // passed in as an exception.
            tagMap.put("status", e != null ? 1 : 0);
            Reporter.report("titansx-bundle", tagMap, Long.valueOf(request.downloadSize));
            Reporter.reportTiming("Bundle.Update", System.currentTimeMillis() - startStamp);
            requests.remove(request);
        }

        /**
         * Builds one POST body for all requests and fills bundles with the server's entries.
         * Returns false after failing every remaining request with ERROR_BUNDLE_INFO when the
         * response is missing, unsuccessful, empty, has a status other than 1, or has no result
         * list.
         */
        private boolean fetchLastBundleInfo(List<NetResult.OfflineBundle> bundles) throws IOException, JSONException {
            CacheManager cm = CacheManager.getInstance();
            JSONArray dataArray = new JSONArray();
            for (OfflineBundleRequest request : requests.keySet()) {
                String scope = request.scope;
                if (TextUtils.isEmpty(scope)) {
                    notifyAndRemove(request, new RuntimeException("empty scope"));
                    continue;
                }
                String group = request.group;
                if (TextUtils.isEmpty(group)) {
                    // The default group is written back into the request, so findRequest can match
                    // the server's reply later.
                    request.group = group = "default";
                }
                String hash = null;
                NetResult.OfflineBundle row = cm.getOfflineBundleInfo(scope);
                if (row != null) {
                    // The base hash for a diff is the zip0Hash of the last bundle saved for this
                    // scope.
                    hash = row.zip0Hash;
                }
                // only diff against a base bundle that still exists locally
                if (!TextUtils.isEmpty(hash)) {
                    BundleResource bundleResource = new BundleResource();
                    bundleResource.hash = hash;
                    String bundlePath = "bundle" + File.separator + "100";
                    File bundleRoot = BundleTaskManager.storageCenter.directoryPathWithSubDirectory(bundlePath, true,
                            CIPStorageConfig.CONFIG_NON_USER_CACHE);
                    // If the base zip is no longer stored under bundle/100, the hash is dropped
                    // and the request falls back to a full download.
                    if (!new File(bundleRoot, bundleResource.hash).exists()) {
                        hash = null;
                    }
                }
                request.isDiffUpdate = !TextUtils.isEmpty(hash);
                request.hash = hash;
                JSONObject item = new JSONObject();
                item.put("scope", scope);
                item.put("group", group);
                // With org.json, putting a null value removes the key, so a full-update item
                // carries only scope and group.
                item.put("hash", hash);
                dataArray.put(item);
            }
            JSONObject param = new JSONObject();
            param.put("data", dataArray);
            String url = Constants.BUNDLE_URL;
            // Debug builds and titans debug mode send the query to a different endpoint than
            // Constants.BUNDLE_URL.
            if (KNBWebManager.isDebug() || EnvUtil.self().debugTitans()) {
                url = "http://bundle-server.example/bundles/v2";
            }
            // Runs synchronously on the calling thread; network errors propagate as IOException to
            // run, which fails the whole batch.
            Response<NetResult.OfflineBundleResult> response = api.getOfflineBundles(url, param).execute();
            NetResult.OfflineBundleResult result = null;
            SWException errStatus = null;
            if (response == null) {
                errStatus = new SWException(ERROR_BUNDLE_INFO, "no response");
            } else if (!response.isSuccessful()) {
                errStatus = new SWException(ERROR_BUNDLE_INFO, "server failed: " + response.code());
            } else if ((result = response.body()) == null) {
                errStatus = new SWException(ERROR_BUNDLE_INFO, "no bundle");
            } else if (result.status != 1) {
                errStatus = new SWException(ERROR_BUNDLE_INFO, "status error: " + result.status);
            } else if (result.result == null) {
                errStatus = new SWException(ERROR_BUNDLE_INFO, "no result");
            }
            if (errStatus != null) {
                notifyAndRemoveAll(errStatus);
                return false;
            }
            bundles.addAll(result.result);
            return true;
        }

        /**
         * Linear search by scope and group. It returns null when the server answers for a pair
         * that is not pending, and run then skips that entry.
         */
        private OfflineBundleRequest findRequest(String scope, String group) {
            for (OfflineBundleRequest request : requests.keySet()) {
                if (request.scope.equals(scope) && request.group.equals(group)) {
                    return request;
                }
            }
            return null;
        }

        /**
         * Starts a full download. The zip is identified by zip0Hash and the resulting bundle by
         * hash, and both must be non-empty. Completion is reported through bundleCallback rather
         * than the return value.
         */
        private void bundleFlow(NetResult.OfflineBundle bundle, final OfflineBundleRequest request) throws IOException {
            final NetResult.OfflineBundle bun = bundle;
            // full download
            final BundleResource bundleResource = new BundleResource();
            bundleResource.hash = bundle.hash;
            bundleResource.url = bundle.url;

            //zip包资源
            BundleResource zipResource = new BundleResource();
            zipResource.hash = bun.zip0Hash;

            TaskOptions bundleOption = new TaskOptions();
            bundleOption.enabled = true;

            BundleTaskManager.DownloadCallback bundleCallback = new BundleTaskManager.DownloadCallback() {
                @Override
                public void onFailed(int error) {
                    int errCode = -1;
                    // Maps download errors to step-6 report codes: 1 becomes 60, 5 becomes 62, and
                    // anything else becomes -1.
                    if (error == 1) {
                        errCode = 60;
                    } else if (error == 5) {
                        errCode = 62;
                    }
                    OfflineReporter.reportOfflineUpdateStep(6, request.getScope(), errCode);
                    if (KNBWebManager.isDebug()) {
                        Log.e(TAG, "onFailed" + error);
                    }
                    notifyAndRemove(request, new SWException(ERROR_BUNDLE_DOWNLOAD, "bundle failed ;errCode=" + error));//动态库下载错误码
                }

                @Override
                public void onSuccess(File file) {
                    if (KNBWebManager.isDebug()) {
                        Log.e(TAG, "onSuccess: " + file);
                    }
                    OfflineReporter.reportOfflineUpdateStep(6, request.getScope(), 0);
                    // A successful download goes straight into parseAndSave with the server's
                    // bundle entry, so the saved bundle info matches the files installed.
                    parseAndSave(bun, request, file);
                }
            };
            //下载zip包
            long startTime = System.currentTimeMillis();
            // Every path that cannot submit a task fails through notifyFailed on the same
            // callback. Code 10 covers missing storage, missing executors, or a stopped executor;
            // 13 covers an executor with no service while still running; 12 covers a missing hash.
            if (BundleTaskManager.storageCenter == null) {
                BundleTaskManager.notifyFailed(100, zipResource, bundleCallback, 10, null);
            } else if (!TextUtils.isEmpty(zipResource.hash) && !TextUtils.isEmpty(bundleResource.hash)) {
                if (BundleTaskManager.executors == null) {
                    BundleTaskManager.notifyFailed(100, zipResource, bundleCallback, 10, null);
                } else {
                    TaskExecutor executor = BundleTaskManager.executors.get(100);
                    if (executor == null) {
                        BundleTaskManager.notifyFailed(100, zipResource, bundleCallback, 10, null);
                    } else {
                        // targetHash must be set before getExecutor, since the option is what the
                        // executor is chosen by.
                        bundleOption.targetHash = zipResource.hash;
                        ExecutorService service = executor.getExecutor(bundleOption);
                        if (service == null) {
                            if (executor.isStopped()) {
                                BundleTaskManager.notifyFailed(100, zipResource, bundleCallback, 10, null);
                            } else {
                                BundleTaskManager.notifyFailed(100, zipResource, bundleCallback, 13, null);
                            }
                        } else {
                            TaskExecutor.Task task = new ZipDownloadTask(executor, zipResource.hash, bundleOption.tag,
                                    100, zipResource, bundleOption, bundleCallback, bundleResource, startTime);
                            task.resource = zipResource;
                            executor.submit(service, task);
                        }
                    }
                }
            } else {
                BundleTaskManager.notifyFailed(100, zipResource, bundleCallback, 12, null);
            }
        }

        /**
         * Starts a patch download that rebuilds the new bundle from the local base named by
         * request.hash. The target, diff and origin hashes must all be non-empty, otherwise the
         * callback fails with code 12.
         */
        private void diffFlow(String url, NetResult.OfflineBundle bundle, final OfflineBundleRequest request)
                throws IOException {

            BundleResource diffResource = new BundleResource();
            diffResource.hash = bundle.diff.hash;
            diffResource.url = bundle.diff.url;
            diffResource.size = bundle.diff.size;

            BundleResource originResource = new BundleResource();
            originResource.hash = request.hash;

            final NetResult.OfflineBundle bun = bundle;
            final BundleResource bundleResource = new BundleResource();
            bundleResource.hash = bundle.hash;

            TaskOptions option = new TaskOptions();
            option.enabled = true;

            BundleTaskManager.DownloadCallback callback = new BundleTaskManager.DownloadCallback() {
                @Override
                public void onFailed(int error) {
                    int errCode;
                    // Same report mapping as the full download, plus 8 becomes 61.
                    switch (error) {
                        case 1:
                            errCode = 60;
                            break;
                        case 8:
                            errCode = 61;
                            break;
                        case 5:
                            errCode = 62;
                            break;
                        default:
                            errCode = -1;
                            break;
                    }
                    OfflineReporter.reportOfflineUpdateStep(6, request.getScope(), errCode);
                    Log.e(TAG, "onFailed" + error);
                    notifyAndRemove(request, new SWException(ERROR_BUNDLE_DIFF, "patch failed"));//差量包下载失败
                }

                @Override
                public void onSuccess(File file) {
                    Log.e(TAG, "onSuccess: " + file);
                    OfflineReporter.reportOfflineUpdateStep(6, request.getScope(), 0);
                    parseAndSave(bun, request, file);
                }
            };
            //下载并合并差量包
            long startTime = System.currentTimeMillis();
            if (BundleTaskManager.storageCenter == null) {
                BundleTaskManager.notifyFailed(100, bundleResource, callback, 10, null);
            } else if (!TextUtils.isEmpty(bundleResource.hash) && !TextUtils.isEmpty(diffResource.hash)
                    && !TextUtils.isEmpty(originResource.hash)) {
                if (BundleTaskManager.executors == null) {
                    BundleTaskManager.notifyFailed(100, bundleResource, callback, 10, null);
                } else {
                    TaskExecutor executor = BundleTaskManager.executors.get(100);
                    if (executor == null) {
                        BundleTaskManager.notifyFailed(100, bundleResource, callback, 10, null);
                    } else {
                        // The task is keyed by the bundle it produces, not by the diff, so
                        // targetHash is the new bundle hash.
                        option.targetHash = bundleResource.hash;
                        ExecutorService service = executor.getExecutor(option);
                        if (service == null) {
                            if (executor.isStopped()) {
                                BundleTaskManager.notifyFailed(100, bundleResource, callback, 10, null);
                            } else {
                                BundleTaskManager.notifyFailed(100, bundleResource, callback, 13, null);
                            }
                        } else {
                            TaskExecutor.Task task = new DiffDownloadTask(executor, bundleResource.hash, option.tag,
                                    100, bundleResource, option, callback, originResource, diffResource, startTime);
                            task.resource = bundleResource;
                            executor.submit(service, task);
                        }
                    }
                }
            } else {
                BundleTaskManager.notifyFailed(100, bundleResource, callback, 12, null);
            }
        }

        /**
         * Replaces the scope directory with the downloaded bundle, parses it into cache entries,
         * then records the bundle info. Any exception fails the request with ERROR_BUNDLE_DIFF and
         * step-7 code -1, whichever flow delivered the file.
         */
        private void parseAndSave(NetResult.OfflineBundle bun, OfflineBundleRequest request, File file) {
            try {
                String scope = request.scope;
                final File bundleDir = FileUtil.getScopeDir(scope);
                if (bundleDir.exists()) {
                    // The old scope directory is removed first so that the rename can take its
                    // place.
                    FileUtil.deleteFileForce(bundleDir);
                }
                file.renameTo(bundleDir);
                OfflineBundleParser.ICallback callback = new OfflineBundleParser.ICallback() {
                    @Override
                    public void onResponse(NetResult.OfflineBundleResponseInfo offlineBundleResponseInfo, File file) {
                        CacheManager cm = CacheManager.getInstance();
                        CacheInfo info = offlineBundleResponseInfo.asCacheInfo();
                        cm.saveCacheInfo(info);
                        // Each parsed resource file is renamed to its cache key, which is the file
                        // name deleteScopeCacheFile later uses to drop the matching metadata.
                        file.renameTo(new File(file.getParent(), info.key));
                    }

                    @Override
                    public void onFinish(List<ServiceConfig> obstacles) {
                        // For auto-registering requests, the parser's collected ServiceConfig list
                        // is passed to register.
                        if (request.autoRegister
                                && !ServiceWorkerManager.getInstance().register(request.scope, obstacles)) {
                            notifyAndRemove(request,
                                    new SWException(ERROR_BUNDLE_REGISTER,
                                            "register failed"));//自动注册失败
                            OfflineReporter.reportOfflineUpdateStep(7, scope, 70);

                        }
                        OfflineReporter.reportOfflineUpdateStep(7, scope, 0);
                    }
                };
                OfflineBundleParser.parse(scope, request.group, bundleDir, callback);
                CacheManager cm = CacheManager.getInstance();
                // Saving the bundle info after parsing makes this bundle's zip0Hash the diff base
                // for the next update of the scope.
                cm.saveOfflineBundleInfo(scope, bun);
                notifyAndRemove(request, null);
            } catch (Exception e) {
                OfflineReporter.reportOfflineUpdateStep(7, request.scope, -1);
                notifyAndRemove(request, new SWException(ERROR_BUNDLE_DIFF, e));
            }
        }

        /**
         * The three steps run in order on the IO thread: fetch, select, then download. Downloads
         * finish asynchronously through their callbacks, so run can return while requests are
         * still pending.
         */
        @Override
        public void run() {
            try {
                startStamp = System.currentTimeMillis();
                // 1. fetch last bundle info
                List<NetResult.OfflineBundle> bundles = new ArrayList<>(requests.size());
                if (!fetchLastBundleInfo(bundles)) {
                    return;
                }
                // 2. select
                for (int i = 0, size = bundles.size(); i < size; i++) {
                    NetResult.OfflineBundle bundle = bundles.get(i);
                    OfflineBundleRequest request = findRequest(bundle.scope, bundle.group);
                    if (request == null) {
                        continue;
                    }
                    OfflineConfigManager.setLastUpdateByScope(request.scope);
                    // Server status 0 means the local bundle is current, and -1 means the scope
                    // should be unregistered. Any other value starts a download.
                    if (bundle.status == 0) {
                        // latest
                        OfflineReporter.reportOfflineUpdateStep(4, bundle.scope, 40);
                        notifyAndRemove(request, new SWException(LATEST_BUNDLE, "Latest Bundle"));
                        continue;
                    } else if (bundle.status == -1) {
                        // unregister
                        OfflineReporter.reportOfflineUpdateStep(4, bundle.scope, 42);
                        boolean unregister = ServiceWorkerManager.getInstance().unregister(bundle.scope);
                        notifyAndRemove(request, new SWException(ERROR_BUNDLE_AUTO_UNREGISTER,
                                unregister ? "succeed" : "failed"));//注销成功/失败
                        continue;
                    }
                    // other
                    OfflineReporter.reportOfflineUpdateStep(4, bundle.scope, 41);

                    NetResult.OfflineBundleDiff diff = bundle.diff;
                    // A diff was planned when a base hash existed, but the server may still omit
                    // the patch. In that case the request falls back to a full download.
                    if (request.isDiffUpdate && (diff == null || TextUtils.isEmpty(diff.url))) {
                        request.isDiffUpdate = false;
                    }
                    OfflineReporter.reportOfflineUpdateStep(5, request.getScope());
                    if (request.isDiffUpdate) {
                        diffFlow(diff.url, bundle, request);
                    } else {
                        bundleFlow(bundle, request);
                    }
                }
            } catch (Throwable e) {
                // Any exception fails every request still in the map, including ones already
                // handed to a download.
                notifyAndRemoveAll(e);
            }
        }
    }

    /**
     * Retries cache writes left in the temp directory. The record file maps each temp file name to
     * its response JSON; the code keeps a file and its entry only when a newer version could not
     * yet be written.
     */
    private static class RetryUpdateRunnable implements Runnable {
        @Override
        public void run() {
            try {
                File tmpDir = FileUtil.getTmpDir();
                File[] caches = tmpDir.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        // Files whose names start with off-bundle- are excluded from the
                        // candidates.
                        return !name.startsWith("off-bundle-");
                    }
                });
                if (caches == null || caches.length <= 0) {
                    // With nothing pending, the whole temp directory is deleted and the record
                    // file is not read.
                    FileUtil.deleteFileForce(tmpDir);
                    return;
                }

                File recordFile = FileUtil.getTmpOfflineBundleInfoFile();
                JSONObject responseJson = new JSONObject(FileUtil.readFile(recordFile));
                JSONObject retryJson = new JSONObject();
                for (File file : caches) {
                    NetResult.OfflineBundleResponseInfo response = Util.fromJson(responseJson.optString(file.getName()), NetResult.OfflineBundleResponseInfo.class);
                    // A missing or unparsable record entry yields null, and that file is simply
                    // deleted.
                    boolean fail = response == null;
                    //版本新且写入缓存盘 保存必须依赖新版本信息
                    boolean newVersion = !fail && isOfflineResponseYounger(response, response.scope);
                    boolean flush = false;
                    if (!fail && newVersion) {
                        // A write fails when the key's write guard is busy or the copy throws. In
                        // both cases the file stays and its entry is copied into retryJson for the
                        // next pass.
                        flush = write2cacheWithCloseStream(new FileInputStream(file), response.asCacheInfo());
                        if (!flush) {
                            retryJson.put(file.getName(), response.toString());
                        }
                    }
                    if (fail || !newVersion || flush) {
                        file.delete();
                    }

                }
                // The record file is rewritten with only the entries still pending, or an empty
                // object when none remain.
                FileUtil.writeFile(FileUtil.getTmpOfflineBundleInfoFile(), retryJson.toString());
                if (retryJson.length() > 0) {
                    Log.w(TAG, "retry remain: " + retryJson);
                }
            } catch (Exception e) {
                if (KNBWebManager.isDebug()) {
                    Log.e(TAG, null, e);
                }
            }
        }
    }

    /**
     * Returns true when the scope has no cache entry for the response URL or the response stamp is
     * strictly newer. For example, stamp 7 against cached 5 is newer, while equal stamps are not.
     */
    private static boolean isOfflineResponseYounger(NetResult.OfflineBundleResponseInfo response, String scope) {
        if (response == null) {
            return false;
        }

        String cacheKey = FileUtil.getCacheKey(response.url, false);
        CacheInfo cacheInfo = CacheManager.getInstance().getCacheInfo(scope, cacheKey);

        return !(cacheInfo != null && response.stamp <= cacheInfo.stamp);
    }

    /**
     * Copies the stream into the scope directory under info.key and saves its metadata. It returns
     * false when the key's write guard is already held or the copy fails. The outer finally closes
     * the stream on every path, including the early return.
     */
    public static boolean write2cacheWithCloseStream(InputStream is, final CacheInfo info) {
        try {
            String scope = info.scope;
            String key = info.key;
            // Taking the guard with (false, true) must succeed before writing; the matching (true,
            // false) call in the inner finally releases it only after the guard was taken.
            if (!ResourceRWGuarder.checkAndSetWrite(key, false, true)) {
                return false;
            }
            try {
                FileUtil.writeFileWithClose(new File(FileUtil.getScopeDir(scope), key), is);
                CacheManager.getInstance().saveCacheInfo(info);
                return true;
            } catch (Throwable e) {
                if (KNBWebManager.isDebug()) {
                    Log.e(TAG, null, e);
                }
                return false;
            } finally {
                ResourceRWGuarder.checkAndSetWrite(key, true, false);
            }
        } finally {
            Util.closeCloseable(is);
        }
    }

    // interface

    public static OfflineBundleInfo getOfflineBundleInfo(String scope) {
        // Returns null for an empty scope, or when no bundle with a hash has been saved for it.
        // Otherwise it returns the scope, group, hash and size of the last installed bundle.
        if (TextUtils.isEmpty(scope)) {
            return null;
        }
        NetResult.OfflineBundle info = CacheManager.getInstance().getOfflineBundleInfo(scope);
        if (info == null || TextUtils.isEmpty(info.hash)) {
            return null;
        }
        return new OfflineBundleInfo(info.scope, info.group, info.hash, info.size);
    }
}
