/*
 * Looks up optional implementation classes that the host app names in its manifest meta-data, and
 * hands them out as dynamic proxies of SDK interfaces. init(Context) stores the application
 * context and schedules initProxies on the task scheduler. initProxies maps each proxy key to a
 * meta-data name read from string resources, then parseTargetMetadata records the declared class
 * name for each name that is present. getProxy initializes on demand if needed, instantiates the
 * named class by reflection, wraps it behind the key's interface with a TargetProxyHandler, and
 * caches that proxy in the pair's second slot so later calls reuse it.
 */
package com.sankuai.xm.integration;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.sankuai.xm.integration.imageloader.ImageLoaderProxy;
import com.sankuai.xm.integration.crypto.CryptoProxy;
import com.sankuai.xm.integration.mediaeditor.EditorIntentFactory;
import com.sankuai.xm.integration.map.MapProvider;
import com.sankuai.xm.integration.speech.SpeechCallback;
import com.sankuai.xm.integration.mediapicker.MediaPickerLauncher;
import com.sankuai.xm.integration.mediapreviewer.MediaPreviewerProxy;
import com.sankuai.xm.log.Logger2;
import com.sankuai.xm.threadpool.scheduler.TaskScheduler;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ProxyManager {
    /**
     * Returns the one instance, which Holder creates on first use.
     */
    public  static ProxyManager getInstance(){
        return getSingleton();
    }

    /**
     * Returns the cached proxy if the pair already holds one, otherwise a new instance of the
     * named class on every call, because obtainProxyTarget never writes to proxyPairs.
     */
    public  static Object getProxyTarget(ProxyManager manager, String key){
        return manager.obtainProxyTarget(key);
    }

    /**
     * Static bridge used by InitProxiesTask to run initProxies on the worker thread.
     */
    public  static void init(ProxyManager manager){
        manager.initProxies();
    }

    /**
     * Keeps the application context, which initProxies reads the manifest's meta-data with, and
     * reads the proxy targets on the SDK's thread pool (InitProxiesTask).
     */
    public static void init(Context context) {
        ProxyManager manager = getSingleton();
        // The context must be stored before the task is scheduled, because initProxies logs and
        // returns early while context is null.
        manager.context = context.getApplicationContext();
        InitProxiesTask task = new InitProxiesTask();
        task.proxyManager = manager;
        // A getProxy call made before this task finishes initializes synchronously through
        // ensureInitialized; the synchronized initProxies and the flag keep the parse from running
        // twice.
        TaskScheduler.getInstance().execute(task);
    }
    // proxy key -> (target class name, cached proxy instance)
    private HashMap<String, Pair<String, Object>> proxyPairs;
    // proxy key -> meta-data name declaring the target class
    private HashMap<String, String> metadataKeys;

    private Context context;
    /**
     * Set to true after parsing even when parseTargetMetadata caught and logged a failure, and
     * never reset, so the meta-data is read once per process.
     */
    private boolean initialized;

    private ProxyManager() {
        proxyPairs = new HashMap<>();
        metadataKeys = new HashMap<>();
        initialized = false;
    }

    private synchronized void initProxies() {
        // The flag is checked while holding the monitor, so a caller thread and the background
        // task cannot both parse.
        if (initialized) {
            return;
        }

        // The flag stays false here, so the next getProxy call tries again.
        if (context == null) {
            Logger2.error("ProxyManager", "must call init before init proxies.");
            return;
        }

        long start = System.currentTimeMillis();

        // Meta-data names come from string resources; if an id does not name a string, getString
        // throws Resources.NotFoundException, and nothing in this method catches it.
        metadataKeys.put("Proxy_ImageLoader", context.getString(Resources2.ResourceIds.xm_sdk_integration_image_loader));
        metadataKeys.put("Proxy_Map", context.getString(Resources2.ResourceIds.xm_sdk_integration_map));
        metadataKeys.put("Proxy_Crypto", context.getString(Resources2.ResourceIds.xm_sdk_integration_crypto));
        metadataKeys.put("Proxy_Speech", context.getString(Resources2.ResourceIds.xm_sdk_integration_speech));
        metadataKeys.put("Proxy_MediaEditor", context.getString(Resources2.ResourceIds.xm_sdk_integration_media_editor));
        metadataKeys.put("Proxy_KNB", context.getString(Resources2.ResourceIds.xm_sdk_integration_knb));
        metadataKeys.put("Proxy_Media_Picker", context.getString(Resources2.ResourceIds.xm_sdk_integration_media_picker));
        metadataKeys.put("Proxy_Media_Previewer", context.getString(Resources2.ResourceIds.xm_sdk_integration_media_previewer));
        parseTargetMetadata();

        initialized = true;

        long end = System.currentTimeMillis();
        Logger2.info("ProxyManager", "init take %d ms", end - start);
    }

    private void ensureInitialized() {
        if (!initialized) {
            initProxies();
        }
    }

    private void parseTargetMetadata() {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // With no meta-data at all, proxyPairs stays empty and every getProxy call returns
            // null.
            if (info.metaData == null) {
                return;
            }

            Set<String> keySet = info.metaData.keySet();
            for (Map.Entry<String, String> entry : metadataKeys.entrySet()) {
                // Only keys whose meta-data name is declared get an entry, holding the meta-data
                // string as the class name and a null proxy slot.
                if (keySet.contains(entry.getValue())) {
                    Pair<String, Object> pair = new Pair<>(info.metaData.getString(entry.getValue()), null);
                    proxyPairs.put(entry.getKey(), pair);
                }
            }
        } catch (Exception e) {
            // Entries added before the failure are kept.
            Logger2.exception("ProxyManager", e, "parseTargetMetadata::failed");
        }
    }

    /**
     * Loads the class through this class's loader and calls its no-arg constructor; a missing
     * class or an unusable constructor is logged and yields null.
     */
    private <T> T obtainProxyTarget(String key) {
        Pair<String, Object> pair = proxyPairs.get(key);
        if (pair != null) {
            try {
                if (pair.second != null) {
                    return (T)pair.second;
                }
                String className = pair.first;
                return (T)this.getClass().getClassLoader().loadClass(className).newInstance();
            } catch (Exception e) {
                Logger2.exception("ProxyManager", e, "obtainProxyTarget::failed");
            }
        }
        return null;
    }

    private <T> T getProxyOrNull(String key) {
        ensureInitialized();

        // Each supported key maps to the interface its proxy implements; any other key, including
        // "Proxy_KNB", returns null at the check below.
        Class<?> proxyInterface = null;
        if ("Proxy_MediaEditor".equals(key)) {
            proxyInterface = EditorIntentFactory.class;
        } else if ("Proxy_ImageLoader".equals(key)) {
            proxyInterface = ImageLoaderProxy.class;
        } else if ("Proxy_Map".equals(key)) {
            proxyInterface = MapProvider.class;
        } else if ("Proxy_Speech".equals(key)) {
            proxyInterface = SpeechCallback.class;
        } else if ("Proxy_Crypto".equals(key)) {
            proxyInterface = CryptoProxy.class;
        } else if ("Proxy_Media_Picker".equals(key)) {
            proxyInterface = MediaPickerLauncher.class;
        } else if ("Proxy_MediaEditor".equals(key)) {
            proxyInterface = EditorIntentFactory.class;
        } else if ("Proxy_Media_Previewer".equals(key)) {
            proxyInterface = MediaPreviewerProxy.class;
        }

        if (proxyInterface == null) {
            return null;
        }

        Pair<String, Object> pair = proxyPairs.get(key);
        if (pair == null) {
            return null;
        }

        // Example: the first getProxy("Proxy_Map") finds a null slot, builds a target and a
        // MapProvider proxy, and stores (class name, proxy); the second call takes the else branch
        // and returns that same proxy.
        T proxy = null;
        if (pair.second == null) {
            T target = obtainProxyTarget(key);
            if (target != null) {
                TargetProxyHandler<T> handler = new TargetProxyHandler<>();
                handler.setTarget(target);
                try {
                    // The target must be an instance of proxyInterface, because the handler
                    // invokes the interface's Method objects on it.
                    proxy = (T) Proxy.newProxyInstance(
                            proxyInterface.getClassLoader(),
                            new Class<?>[]{proxyInterface},
                            handler);
                    // Pair is immutable, so caching replaces the whole entry.
                    proxyPairs.put(key, Pair.create(pair.first, (Object) proxy));
                } catch (Exception e) {
                    Logger2.exception("ProxyManager", e, "getProxyOrNull::failed");
                }
            }
        } else {
            proxy = (T) pair.second;
        }

        // The result is null if instantiation or proxy creation failed; nothing is cached then, so
        // the next call retries.
        return proxy;
    }

    @Nullable
    public static <T> T getProxy(String key) {
        return getSingleton().getProxyOrNull(key);
    }

    private static ProxyManager getSingleton() {
        return Holder.INSTANCE;
    }

    /**
     * Class initialization builds INSTANCE exactly once, on the first getSingleton call.
     */
    private static final class Holder {
        public static final ProxyManager INSTANCE = new ProxyManager();
    }

    static final class InitProxiesTask implements Runnable {

        public ProxyManager proxyManager;
        @Override
        public void run() {
            ProxyManager.init(proxyManager);

            // Instantiates the class declared for "Proxy_KNB" on this worker thread; the returned
            // instance is not stored.
            ProxyManager.getProxyTarget(ProxyManager.getInstance(), "Proxy_KNB");
        }

    }
}
