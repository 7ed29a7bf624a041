/*
 * Serves locally cached copies of resources a web page requests, and lets that page register or
 * unregister offline scopes. setCurrentUrl records the main document and its per-open offline
 * switch, so it must run before the other calls. getOfflineResponse then walks a chain of checks:
 * OS level, switches, matching scope config, scope validity, and finally the cache record and
 * file. It reports a status code at each exit and returns either a response or null.
 * getCacheResponse marks the cached file as being read through ResourceRWGuarder, and the returned
 * LocalOfflineStream clears that mark on close.
 */
package com.dianping.titans.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.titans.offline.bean.OfflineConfig;
import com.dianping.titans.offline.service.OfflineConfigManager;
import com.dianping.titans.offline.utils.OfflineReporter;
import com.sankuai.meituan.android.knb.KNBConfig;
import com.sankuai.meituan.android.knb.KNBWebManager;
import com.sankuai.meituan.android.knb.util.EnvUtil;
import com.sankuai.meituan.android.knb.util.UriUtil;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class ServiceWorker {
    /**
     * Callback for register; this class reports a missing main document or an exception as
     * ERROR_INNER, and a bad scope, an empty config url or a disallowed scheme with their matching
     * codes.
     */
    public interface IRegisterListener {
        int ERROR_SUCCEED = 0;
        int ERROR_SCOPE = 1;
        int ERROR_CONFIG_URL = 2;
        int ERROR_SCHEME = 3;
        int ERROR_CONFIG_EMPTY = 4;
        int ERROR_INNER = -1;

        void onResult(String scope, int errCode, String errMsg);
    }

    // 被授权注册离线缓存的页面支持的 scheme 协议范围
    private static final String[] WORKER_SCHEMES = new String[] {"https"};

    // 主文档
    private volatile String mCurrentUrl;
    /**
     * True until setCurrentUrl runs; it then turns false for non-hierarchical URLs or an explicit
     * offline=0 query, even when a matching scope is registered.
     */
    private volatile boolean enablePageOffline;

    public ServiceWorker() {
        enablePageOffline = true;
    }

    public final void setCurrentUrl(String currentUrl) {
        mCurrentUrl = currentUrl;

        // 单次打开禁用离线包,无论是否注册
        Uri uri = Uri.parse(currentUrl);
        enablePageOffline = uri != null && uri.isHierarchical() && !"0".equals(uri.getQueryParameter("offline"));
    }

    public final String getCurrentUrl() {
        return mCurrentUrl;
    }

    private boolean isOfflineValid(String scope) {
        // 取离线配置
        OfflineConfig config = OfflineConfigManager.getOfflineConfigByScope(scope);
        // The scope's age is measured from its config's last update; with lastUpdate 1000 ms ago
        // and expireTime 600000 it is valid, and an age exactly equal to expireTime still counts
        // as valid.
        return config != null && config.isSwitcher() && System.currentTimeMillis() - config.getLastUpdate() <= config.getExpireTime();
    }

    public final OfflineResponse getOfflineResponse(String url) {
        try {
            // Taken before any checks so the debug report carries the request's start time.
            long ts = System.currentTimeMillis();

            // 安卓5.0及以上系统使用离线包
            if (Build.VERSION.SDK_INT < 21 || TextUtils.isEmpty(url) || TextUtils.isEmpty(mCurrentUrl)) {
                OfflineReporter.reportUsingOffline(mCurrentUrl, url, -2);
                return null;
            }

            // 离线开关Url路由维度
            if (!enablePageOffline || !KNBConfig.getBooleanConfig("switch_using_offline", true)) {
                OfflineReporter.reportUsingOffline(mCurrentUrl, url, -3);
                return null;
            }

            // 拦截
            ServiceWorkerManager offline = ServiceWorkerManager.getInstance();
            // Yields the matching scope together with its config, or null when no registered
            // config matches this request under the current main document.
            Pair<String, ServiceConfig> configPair = offline.getFirstMatchedConfig(url, mCurrentUrl);
            if (configPair == null) {
                if (ServiceWorkerManager.DEBUG) Log.d("knb_sw", "gor url: " + url + " no matched config");
                OfflineReporter.reportUsingOffline(mCurrentUrl, url, -4);
                return null;
            }

            if (ServiceWorkerManager.DEBUG) Log.d("knb_sw", "gor url: " + url + " scope: " + configPair.first + " config: " + configPair.second);

            ServiceConfig config = configPair.second;
            CacheManager cacheManager = CacheManager.getInstance();
            String scope = configPair.first;

            // 控制离线开关
            if (!isOfflineValid(scope)) {
                OfflineReporter.reportUsingOffline(mCurrentUrl, url, -5);
                return null;
            }

            // The scope is only marked as visited once it has passed the switch and expiry checks.
            cacheManager.visitScope(scope);

            OfflineResponse response = new OfflineResponse();
            response.encoding = "UTF-8";
            response.errMsg = "Cache OK";

            String mime = config.getMime();
            if (TextUtils.isEmpty(mime)) {
                String clearCurrentUrl = UriUtil.clearQueryAndFragment(url);
                String clearHistoryUrl = UriUtil.clearQueryAndFragment(mCurrentUrl);
                mime = Util.getDefaultMime(url, clearCurrentUrl.equals(clearHistoryUrl));
            }
            response.mime = mime;

            response.scope = scope;

            boolean respSuccess = getCacheResponse(url, config, response);

            // 如果返回失败, 则不回传 Response
            if (respSuccess) {
                OfflineReporter.reportUsingOffline(mCurrentUrl, url, 2);
                reportOffline(url, ts, respSuccess, response);
            } else {
                OfflineReporter.reportUsingOffline(mCurrentUrl, url, 3);
                return null;
            }
            return response;
        } catch (Throwable e) {
            if (KNBWebManager.isDebug()) {
                Log.e("knb_sw", null, e);
            }
            OfflineReporter.reportUsingOffline(mCurrentUrl, url, -10);
            return null;
        }
    }

    /**
     * Runs only under the debugTitans environment flag. It posts the JSON synchronously via
     * execute(), so it blocks the calling thread, and any failure is only logged.
     */
    private void reportOffline(String url, long ts, boolean use, OfflineResponse response) {
        if (!EnvUtil.self().debugTitans()) {
            return;
        }

        try {
            ServiceWorkerManager offline = ServiceWorkerManager.getInstance();
            Retrofit retrofit = offline.getRetrofit();
            JSONObject jo = new JSONObject();
            jo.put("url", url);
            jo.put("ts", ts);
            jo.put("type", response.mime);
            jo.put("scope", response.scope);
            jo.put("group", TextUtils.isEmpty(response.group) ? "default" : response.group);
            jo.put("offline", use);

            Context context = offline.getContext();
            String pkg = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
            jo.put("appVersion", info.versionName);
            jo.put("app", pkg);

            jo.put("os", "Android");
            jo.put("osVersion", Build.VERSION.RELEASE);
            jo.put("titansxVersion", "11.23.1");

            KNBWebManager.IEnvironment environment = KNBWebManager.getEnvironment();
            if (environment == null) {
                Log.e("knb_sw", "no environment to debug");
                return;
            }

            String uuid = environment.getUUID();
            // The device id is used when no UUID is available.
            jo.put("uuid", TextUtils.isEmpty(uuid) ? environment.getDeviceId() : uuid);

            Api api = retrofit.create(Api.class);
            Log.d("knb_sw", "off info report code: " + api.postJSON("http://debug-report.example/api/admin/debug", jo).execute().code());
        } catch (Throwable e) {
            Log.e("knb_sw", null, e);
        }
    }

    /**
     * Lowercasing keys lets a later merge overwrite the same header regardless of case; on a clash
     * the later source wins.
     */
    private void mergeHeaderWithLowerCaseKey(Map<String, String> src, Map<String, String> dest) {
        if (src == null || src.isEmpty() || dest == null) {
            return;
        }

        for (Map.Entry<String, String> entry: src.entrySet()) {
            dest.put(entry.getKey().toLowerCase(), entry.getValue());
        }
    }

    private boolean getCacheResponse(String url, ServiceConfig config, OfflineResponse response) {
        // The key depends on the config's noQuery flag. It is also the file name inside the scope
        // directory and the guard key, which LocalOfflineStream later releases by file name.
        String key = FileUtil.getCacheKey(url, config.isNoQuery());

        String scope = config.scope;

        // 不存在离线包
        CacheManager cacheManager = CacheManager.getInstance();
        CacheInfo cache = cacheManager.getCacheInfo(scope, key);
        if (cache == null) {
            return false;
        }

        // 有效判断
        if (!config.isValid(cache)) {
            return false;
        }

        boolean read = false;
        boolean success = false;
        try {
            File dir = FileUtil.getScopeDir(scope);
            File localFile = new File(dir, key);

            // 文件缺失或正在被占用时移除缓存记录
            if (!localFile.exists() || !ResourceRWGuarder.checkAndSetRead(key, true)) {
                cacheManager.removeCacheInfo(scope, key);
                return false;
            }

            // Records that the read mark is now held, so the finally block can release it if a
            // later step fails.
            read = true;

            // 命中统计
            cache.hitCount++;
            cacheManager.saveCacheInfo(cache);

            // Header 合并, lowerCase 处理
            Map<String, String> headers = new HashMap<String, String>();
            mergeHeaderWithLowerCaseKey(cache.headers, headers);
            mergeHeaderWithLowerCaseKey(config.getHeaders(), headers);
            if (headers.isEmpty()) {
                mergeHeaderWithLowerCaseKey(Util.getDefaultHeaders(url), headers);
            }
            // 额外设置 Offline Header 标识
            headers.put("x-titansx-link", "offline");
            response.headers = headers;

            // Opening the stream can throw if the file vanished since the exists check; the catch
            // then clears data and the finally block releases the mark.
            response.data = new LocalOfflineStream(localFile);
            response.err = 200;
            response.size = localFile.length();
            response.group = cache.group;
            success = true;
        } catch (Throwable e) {
            if (ServiceWorkerManager.DEBUG) {
                Log.e("knb_sw", null, e);
            }
            response.data = null;
        } finally {
            // On success the read mark stays held and passes to the returned stream, which clears
            // it when closed.
            if (read && !success) {
                ResourceRWGuarder.checkAndSetRead(key, false);
            }
        }
        return success;
    }

    public final void register(final String scope, final String url, IRegisterListener listener) {
        if (TextUtils.isEmpty(mCurrentUrl)) {
            // 主文档为空
            if (listener != null) {
                listener.onResult(scope, IRegisterListener.ERROR_INNER, "main doc null");
            }
            return;
        }

        // 是否属于主文档的子文档路径，可以进行离线资源管理
        if (TextUtils.isEmpty(scope) || !mCurrentUrl.startsWith(scope)) {
            if (listener != null) {
                listener.onResult(scope, IRegisterListener.ERROR_SCOPE, "scope illegal");
            }
            return;
        }

        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onResult(scope, IRegisterListener.ERROR_CONFIG_URL, "configure url empty");
            }
            return;
        }

        // 是否来源于授权的 Scheme, 保证是 https
        try {
            Uri uri = Uri.parse(scope);
            String scheme = uri.getScheme();

            // Only an exact match with a listed scheme unblocks registration; a scope without a
            // scheme yields null and stays blocked.
            boolean schemeBlocked = true;
            for (String workerScheme : WORKER_SCHEMES) {
                if (workerScheme.equals(scheme)) {
                    schemeBlocked = false;
                    break;
                }
            }

            if (schemeBlocked) {
                if (listener != null) {
                    listener.onResult(scope, IRegisterListener.ERROR_SCHEME, "scheme forbidden");
                }
                return;
            }

            ServiceWorkerManager offline = ServiceWorkerManager.getInstance();
            offline.register(scope, url, listener);
        } catch (Exception e) {
            if (ServiceWorkerManager.DEBUG) Log.e("knb_sw", "register, err", e);

            if (listener != null) {
                listener.onResult(scope, IRegisterListener.ERROR_INNER, e.getMessage());
            }
        }
    }

    /**
     * An empty scope is ignored silently; unlike register there is no callback.
     */
    public final void unregister(String scope) {
        if (TextUtils.isEmpty(scope)) {
            return;
        }
        ServiceWorkerManager offline = ServiceWorkerManager.getInstance();
        offline.unregister(scope);
    }

    /**
     * Carries the read mark taken in getCacheResponse and gives it back when the consumer closes
     * the stream.
     */
    private static class LocalOfflineStream extends FileInputStream {
        public File file;
        public AtomicBoolean read = new AtomicBoolean(false);

        public LocalOfflineStream(File file) throws FileNotFoundException {
            super(file);
            this.file = file;
        }

        @Override
        public void close() throws IOException {
            super.close();

            // compareAndSet makes repeated close calls release the mark only once.
            if (read.compareAndSet(false, true)) {
                ResourceRWGuarder.checkAndSetRead(file.getName(), false);
            }
        }
    }
}
