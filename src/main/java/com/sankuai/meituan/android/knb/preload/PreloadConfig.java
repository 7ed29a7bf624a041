/*
 * Keeps the process-wide preload configuration in one shared instance, loading a PreloadEntity
 * lazily from persistent storage and writing new results back through PreloadEntitySerializer.
 * init must run first, because getLaunchItem, getConfigItem and handlePreloadResult all use the
 * storage handle it sets. Those three methods are synchronized and share entity and useStorage
 * under the instance lock. warmWebView loads the default WebView user agent once on the UI thread,
 * reports how long that took and then fires its callback. handleLaunchItems uses warmWebView to
 * create one preload item per stored launch entry.
 */
package com.sankuai.meituan.android.knb.preload;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;

import com.dianping.titans.utils.TitansReporter;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.sankuai.meituan.android.knb.KNBConfig;
import com.sankuai.meituan.android.knb.KNBRuntime;
import com.sankuai.titans.EventReporter;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PreloadConfig {

    /**
     * Level keys matched by getConfigItem; LAUNCH is not among them, so passing it there returns
     * null.
     */
    public static final String LAUNCH = "launch";
    public static final String LEVEL0 = "level0";
    public static final String LEVEL1 = "level1";
    public static final String LEVEL2 = "level2";
    public static final String LEVEL3 = "level3";
    private static final String PRELOAD_CONFIG_STORAGE = "titans_preload";

    private static CIPStorageCenter preloadStorageCenter;

    public PreloadEntity entity;

    /**
     * Set once either getter has read storage, even when storage returned null; from then on
     * handlePreloadResult only persists new results and leaves the cached entity unchanged.
     */
    private boolean useStorage = false;
    private boolean launched = false;

    public AtomicBoolean inited = new AtomicBoolean(false);

    /**
     * Preload needs API 21 or newer and the remote switch, which counts as off when unset.
     */
    public static boolean enablePreload() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && KNBConfig.getBooleanConfig("switch_using_preload", false);
    }

    public void init(Context context) {
        preloadStorageCenter = CIPStorageCenter.instance(context, PRELOAD_CONFIG_STORAGE);
    }

    public void registerActivityLifecycleCallbacks(@NonNull Application application) {
        if (!enablePreload()) {
            return;
        }
        // The callback is registered only when preload is enabled; it counts activity starts and
        // stamps the time of the latest one, and every other hook is empty.
        application.registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    public int count = 0;
                    public long lastActivityStarted = System.currentTimeMillis();

                    @Override
                    public void onActivityCreated(Activity activity, Bundle bundle) {

                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        ++count;
                        lastActivityStarted = System.currentTimeMillis();
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {

                    }

                    @Override
                    public void onActivityPaused(Activity activity) {

                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }
                });
    }

    public synchronized List<PreloadEntity.PreloadLaunchItem> getLaunchItem() {
        if (entity == null) {
            entity = preloadStorageCenter.getObject(PRELOAD_CONFIG_STORAGE, new PreloadEntitySerializer());
            useStorage = true;
        }
        return entity != null ? entity.launch : null;
    }

    public synchronized List<PreloadEntity.PreloadConfigItem> getConfigItem(String level) {
        if (entity == null) {
            entity = preloadStorageCenter.getObject(PRELOAD_CONFIG_STORAGE, new PreloadEntitySerializer());
            useStorage = true;
        }

        if (entity == null) {
            return null;
        }
        // Maps a level string to its list, e.g. "level2" returns entity.level2; any other string,
        // including null, yields null.
        if (TextUtils.equals(level, LEVEL0)) {
            return entity.level0;
        } else if (TextUtils.equals(level, LEVEL1)) {
            return entity.level1;
        } else if (TextUtils.equals(level, LEVEL2)) {
            return entity.level2;
        } else if (TextUtils.equals(level, LEVEL3)) {
            return entity.level3;
        }
        return null;
    }

    /**
     * Always overwrites the stored copy with the given entity. The in-memory cache is set only
     * when there is no cache and storage has not been read, so after a read the cache keeps its
     * earlier value.
     */
    public synchronized void handlePreloadResult(PreloadEntity entity) {
        if (!useStorage && this.entity == null) {
            this.entity = entity;
        }
        preloadStorageCenter.setObject(PRELOAD_CONFIG_STORAGE, entity, new PreloadEntitySerializer());
    }

    public void warmWebView(final Context context, final ValueCallback callback) {
        warmWebView(context, callback, null, 3000);
    }

    public void warmWebView(final Context context, final ValueCallback callback, final Bundle warmParams, int timeout) {
        // With the async-init switch off, the callback fires at once on the caller's thread with
        // null, and no warm-up is scheduled.
        if (!KNBConfig.getBooleanConfig("switch_using_async_init", true)) {
            if (callback != null) {
                callback.onReceiveValue(null);
            }
            return;
        }
        // Taken before posting, so warmTime covers the wait for the UI thread plus the user-agent
        // load: posted at 1000 ms and finished at 1250 ms gives warmTime 250.
        final long startTime = System.currentTimeMillis();
        KNBRuntime.getRuntime().executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the first run pays for loading the default user agent; once inited is
                    // set, later calls go straight to the callback.
                    if (inited.get() == false) {
                        WebSettings.getDefaultUserAgent(context);
                        inited.set(true);

                        long warmTime = System.currentTimeMillis() - startTime;

                        // The page reported with the timing comes from a string in warmParams; it
                        // stays null when there are no params or the string is empty.
                        Uri uri = null;
                        if (warmParams != null) {
                            String k2o = warmParams.getString("_k_k_o_u_");
                            if (!TextUtils.isEmpty(k2o)) {
                                uri = Uri.parse(k2o);
                            }
                        }

                        TitansReporter.webviewLog("WarmWebView", "warmTime=" + warmTime + ",page=" + uri);
                        EventReporter.getInstance().reportTiming("WarmWebView", uri, warmTime);
                    }
                    if (callback != null) {
                        callback.onReceiveValue(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, timeout);
    }

    /**
     * launched is set only when the launch list is non-empty, so a call that finds no stored items
     * lets a later call try again.
     */
    public void handleLaunchItems(final Context context) {
        if (launched) {
            return;
        }
        final List<PreloadEntity.PreloadLaunchItem> launchItems = getLaunchItem();
        if (launchItems != null && launchItems.size() > 0) {
            PreloadConfig.getInstance().warmWebView(context, new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    // Runs after warm-up; each launch entry becomes a preload item built from its
                    // level, name and query, with null as the last argument.
                    for (int i = 0; i < launchItems.size(); i++) {
                        PreloadEntity.PreloadLaunchItem item = launchItems.get(i);
                        PreloadWebViewManager.getInstance().createPreloadItem(context, item.level, item.name, item.query, null);
                    }
                }
            });
            launched = true;
        }
    }

    /**
     * 私有构造函数
     */
    private PreloadConfig() {
    }

    /**
     * 获取单例
     */
    public static PreloadConfig getInstance() {
        // The instance is created when PreloadConfigHolder is first loaded, on the first call
        // here; class initialization runs once, so concurrent first calls get the same object.
        return PreloadConfigHolder.instance;
    }

    static class PreloadConfigHolder {
        public static final PreloadConfig instance = new PreloadConfig();

        public PreloadConfigHolder() {
        }
    }
}
