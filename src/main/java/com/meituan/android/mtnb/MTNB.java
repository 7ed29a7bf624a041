/*
 * Keeps the process-wide bridge configuration in static fields: network factories for building
 * Retrofit clients, a city-change listener, the class used to create module managers, and two
 * one-shot maps keyed by string. Builder.build() must run before getFactory, getConvertFactory or
 * getRetrofit, because only the private constructor it calls fills those fields; the instance it
 * returns holds nothing itself. setJsNativeModuleManagerClass also starts the shared ThreadPool,
 * which execute uses until destory shuts it down. Nearly every method first asks PatchProxy
 * whether a replacement exists and, if so, returns its dispatch result instead of running the
 * body.
 */
package com.meituan.android.mtnb;

import android.text.TextUtils;

import com.meituan.android.interfaces.JsNativeModuleManager;
import com.meituan.android.mtnb.geo.OnCityChangedListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class MTNB {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every caller. It is replaced each time a Builder is built and read by getFactory.
     */
    private static RawCall.Factory factory;

    /**
     * Collects settings that build() copies into MTNB's static fields. The setters return this for
     * chaining and can be called in any order.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public RawCall.Factory factory;
        public Converter.Factory converterFactory;
        public WeakReference<OnCityChangedListener> listener;

        public Builder rawCallFactory(RawCall.Factory factory) {
            this.factory = factory;
            return this;
        }

        public Builder convertFactory(Converter.Factory factory) {
            this.converterFactory = factory;
            return this;
        }

        /**
         * The listener is held weakly. If nothing else keeps it reachable it may be collected, and
         * setCityChanged then skips it silently. A null listener gives a reference whose get() is
         * null.
         */
        public Builder setCityChangedListener(OnCityChangedListener listener) {
            if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false,
                            "7a394f15187be08404497f99a4a144f0", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false,
                        "7a394f15187be08404497f99a4a144f0");
            }
            this.listener = new WeakReference<OnCityChangedListener>(listener);
            return this;
        }

        public MTNB build() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                            "6a4362c2ee0a3353c284b9c720d1aefe", 4611686018427387904L)) {
                return (MTNB) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                        "6a4362c2ee0a3353c284b9c720d1aefe");
            }
            // Inside Builder this factory is the builder's own field, not the outer static one.
            // Only the raw call factory is required here; a missing converter factory passes this
            // check and fails later in getConvertFactory.
            if (factory == null) {
                throw new NullPointerException("the factory cannot be null");
            }
            // Building overwrites all three static settings, and sets any the builder left unset
            // to null.
            return new MTNB(this);
        }
    }
    private static Converter.Factory convertFactory;
    private static WeakReference<OnCityChangedListener> cityChangedListener;
    public static RawCall.Factory getFactory() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true,
                        "0418432b63811c585f5f65a781dbdb5b", 4611686018427387904L)) {
            return (RawCall.Factory) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true,
                    "0418432b63811c585f5f65a781dbdb5b");
        }
        // Throws rather than returning null, so a call made before any build() fails at once with
        // a hint.
        if (factory ==null) {
            throw new NullPointerException("get factory method : factory cannot be null \n" +
                    ", you should call the Builder.rawCallFactory(factory) first.");
        }
        return factory;
    }

    public static Converter.Factory getConvertFactory() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true,
                        "1ff86f2d7b26673ceee6ebc2efdc074a", 4611686018427387904L)) {
            return (Converter.Factory) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true,
                    "1ff86f2d7b26673ceee6ebc2efdc074a");
        }
        if (convertFactory ==null) {
            throw new NullPointerException("getConvertFactory method : converterFactory cannot be null\n" +
                    ",you should call the Builder.convertFactory(factory) first.");
        }
        return convertFactory;
    }

    /**
     * Builds a new Retrofit on every call, so callers who want reuse must keep the result. Both
     * factories must be configured, or the getters above throw NullPointerException.
     */
    public static Retrofit getRetrofit(String baseUrl) {
        if (PatchProxy.isSupport(new Object[]{baseUrl}, null, changeQuickRedirect, true,
                        "3d113135e014a4b5f5bceeddd8a619ed", 4611686018427387904L)) {
            return (Retrofit) PatchProxy.accessDispatch(new Object[]{baseUrl}, null, changeQuickRedirect, true,
                    "3d113135e014a4b5f5bceeddd8a619ed");
        }
        return new Retrofit.Builder().baseUrl(baseUrl)
                .callFactory(getFactory())
                .addConverterFactory(getConvertFactory()).build();
    }

    /**
     * Objects held per webview id until they are fetched once. The map is created on the first add
     * and guarded by the class lock through the two synchronized methods below.
     */
    private static Map<String, Object> listenerObjects;

    public synchronized static void addListenerObject(String webViewId, Object listenerObject) {
        if (PatchProxy.isSupport(new Object[]{webViewId, listenerObject}, null, changeQuickRedirect, true,
                        "c17c774baaa4ac97b62de5e82be4696a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{webViewId, listenerObject}, null, changeQuickRedirect, true,
                    "c17c774baaa4ac97b62de5e82be4696a");
            return;
        }
        // Empty ids and null objects are ignored, and a second add for the same id replaces the
        // first object.
        if (TextUtils.isEmpty(webViewId) || listenerObject == null) {
            return;
        }
        if (listenerObjects == null) {
            listenerObjects = new HashMap<>();
        }
        listenerObjects.put(webViewId, listenerObject);
    }

    /**
     * Returns the stored object and forgets it, so a second call with the same id returns null.
     * The result is also null when nothing was ever added.
     */
    public synchronized static Object getAndRemoveListenerObject(String webViewId) {
        if (PatchProxy.isSupport(new Object[]{webViewId}, null, changeQuickRedirect, true,
                        "40a3c2a1bd2f39ec2896ce589ef4d7e0", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{webViewId}, null, changeQuickRedirect, true,
                    "40a3c2a1bd2f39ec2896ce589ef4d7e0");
        }
        if (TextUtils.isEmpty(webViewId) || listenerObjects == null) {
            return null;
        }
        return listenerObjects.remove(webViewId);
    }

    private static Map<String, JsBridge> jsBridgeMap;
    public static void addJsBridge(String key, JsBridge jsBridge) {
        if (PatchProxy.isSupport(new Object[]{key, jsBridge}, null, changeQuickRedirect, true,
                        "bf2f930135f3ea1dcb2635f835e2dd38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, jsBridge}, null, changeQuickRedirect, true,
                    "bf2f930135f3ea1dcb2635f835e2dd38");
            return;
        }
        // Null bridges and empty keys are skipped, so the map never holds either. A repeated key
        // replaces the earlier bridge.
        if (jsBridge == null || TextUtils.isEmpty(key)) {
            return;
        }
        if (jsBridgeMap == null) {
            jsBridgeMap = new HashMap<>();
        }
        jsBridgeMap.put(key, jsBridge);
    }

    public static JsBridge getAndRemoveJsBridge(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true,
                        "b04d45393d62e65056ca782a35921dfd", 4611686018427387904L)) {
            return (JsBridge) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true,
                    "b04d45393d62e65056ca782a35921dfd");
        }
        // Removal makes each bridge retrievable once. Before any add, or for an unknown or null
        // key, the result is null.
        return jsBridgeMap != null ? jsBridgeMap.remove(key) : null;
    }

    /**
     * Private, so MTNB is created only through Builder.build(). Its effect is to copy the
     * builder's settings into static fields that every caller shares.
     */
    private MTNB(Builder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false,
                        "dc3a3c5e163a5c6c291e165b337fe3da", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false,
                    "dc3a3c5e163a5c6c291e165b337fe3da");
            return;
        }
        factory = builder.factory;
        convertFactory = builder.converterFactory;
        cityChangedListener = builder.listener;
    }

    /**
     * Stored as a class rather than an instance, so each getJsNativeModuleManager call can create
     * a fresh manager.
     */
    private static Class<? extends JsNativeModuleManager> JsNativeModuleManagerClass;

    public static void setJsNativeModuleManagerClass(Class<? extends JsNativeModuleManager> clazz) {
        if (PatchProxy.isSupport(new Object[]{clazz}, null, changeQuickRedirect, true,
                        "33f4e0e21d02424df1166194db55f6af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{clazz}, null, changeQuickRedirect, true,
                    "33f4e0e21d02424df1166194db55f6af");
            return;
        }

        JsNativeModuleManagerClass = clazz;
        // Setting the class also creates the shared thread pool if it does not exist yet. Calling
        // this again keeps the existing pool.
        ThreadPool.init();
    }

    public synchronized static JsNativeModuleManager getJsNativeModuleManager() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true,
                        "97b1a0d5364da5022d541067622fc935", 4611686018427387904L)) {
            return (JsNativeModuleManager) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true,
                    "97b1a0d5364da5022d541067622fc935");
        }
        if (JsNativeModuleManagerClass == null) {
            return null;
        }
        try {
            // Needs a public no-argument constructor. Each call returns a new instance, never a
            // cached one.
            return JsNativeModuleManagerClass.getConstructor().newInstance();
        } catch (Exception e) {
            // After any failure the class is cleared, so every later call returns null until a
            // class is set again.
            JsNativeModuleManagerClass = null;
            e.printStackTrace();
            return null;
        }
    }

    public static void setCityChanged(long cityId) {
        if (PatchProxy.isSupport(new Object[]{cityId}, null, changeQuickRedirect, true,
                        "9cee9d000d6bc10632a169d0262879e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cityId}, null, changeQuickRedirect, true,
                    "9cee9d000d6bc10632a169d0262879e5");
            return;
        }
        // Nothing happens when no listener was given or the weakly held one has been collected.
        // The callback runs on the caller's thread.
        if (cityChangedListener != null) {
            OnCityChangedListener onCityChangedListener = cityChangedListener.get();
            if (onCityChangedListener != null) {
                onCityChangedListener.onCityChanged(cityId);
            }
        }
    }

    /**
     * Process-wide wrapper around a fixed pool of six threads. getInstance returns null until init
     * runs, and again after destory, so callers must check for null.
     */
    public static class ThreadPool {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static ThreadPool instance;
        private ExecutorService executorService = null;

        public ThreadPool() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                            "07b73f72be61c3688a9feff1a8445c39", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                        "07b73f72be61c3688a9feff1a8445c39");
                return;
            }
            // Each ThreadPool made here starts its own six threads; only the one built by init is
            // reachable through getInstance.
            executorService = Executors.newFixedThreadPool(6);
        }

        public static synchronized ThreadPool getInstance() {
            return instance;
        }

        public static synchronized void init() {
            if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true,
                            "170ce2094bbe92cbce4b31f34433dd60", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true,
                        "170ce2094bbe92cbce4b31f34433dd60");
                return;
            }
            // Creates the pool only once. Later calls keep the existing one until destory clears
            // it.
            if(instance == null) {
                instance = new ThreadPool();
            }
        }

        public synchronized Future<?> execute(final Runnable currentR) {
            if (PatchProxy.isSupport(new Object[]{currentR}, this, changeQuickRedirect, false,
                            "a7106d2f4a6ea2ebc5bea78a587d5e0a", 4611686018427387904L)) {
                return (Future) PatchProxy.accessDispatch(new Object[]{currentR}, this, changeQuickRedirect, false,
                        "a7106d2f4a6ea2ebc5bea78a587d5e0a");
            }
            String info = "current is " + executorService;
            // Returns null without queuing anything when the task is null or stop has already run.
            if(currentR == null || executorService == null) {
                return null;
            }
            Future<?> task = null;
            try {
                // The task is wrapped so anything it throws is swallowed. The Future therefore
                // reports normal completion with a null result even when the task failed, and
                // get() never raises ExecutionException for task errors.
                task = executorService.submit(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                                        "bdc08d8f49bb3b9b133ca578b64181b6", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                                    "bdc08d8f49bb3b9b133ca578b64181b6");
                            return;
                        }
                        try{
                            currentR.run();
                        }catch (Throwable e) {}
                    }
                });
            } catch (Throwable t) {
            }
            // Null when submit itself threw, such as on a rejection by the executor.
            return task;
        }

        /**
         * Stops the current pool and drops the singleton, so a later init builds a fresh pool with
         * new threads.
         */
        public static synchronized void destory() {
            if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true,
                            "c704a085b6ec1ef7207f458eb2d1b97e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true,
                        "c704a085b6ec1ef7207f458eb2d1b97e");
                return;
            }
            if(instance == null) {
                return;
            }

            instance.stop();
            instance = null;
        }

        /**
         * Can be called directly without clearing the singleton. getInstance then still returns
         * this object, but execute returns null for it.
         */
        public synchronized void stop() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                            "9e0622259b031a40f54b9bfb453f6eaf", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                        "9e0622259b031a40f54b9bfb453f6eaf");
                return;
            }
            if(executorService == null) {
                return;
            }

            try {
                // shutdown lets queued and running tasks finish but refuses new ones, and it does
                // not wait for them.
                executorService.shutdown();
            }catch (Throwable t) {
            }

            // Clearing the field makes later stop calls return early and later execute calls
            // return null.
            executorService = null;
        }
    }
}
