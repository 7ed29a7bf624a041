/*
 * Resolves implementation classes for service interfaces and builds their instances by reflection.
 * init fills a static two-level map, from interface name to (key to implementation class name). It
 * fills it first from a built-in table and, only if that leaves the map empty, from the asset file
 * serviceloader/services; initAsync runs the same init on a new thread. loadServices initializes
 * lazily when needed, looks up the interface's entries and builds each instance through
 * createInstance2, which matches a public constructor to the given arguments. loadServicesAsync
 * runs loadServices on a shared HandlerThread and posts the list back to the caller's looper,
 * while getServiceMap hands out a copy of the map.
 */
package com.sankuai.meituan.serviceloader;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Intro: 服务加载器
 */
public class ServiceLoader {
    /**
     * Static hook passed to every PatchProxy guard in this class's own methods; the anonymous
     * runnables declare their own field of the same name for their guards.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /** serviceMap */
    private static Map<String, Map<String, String>> serviceMap;

    /** 是否初始化成功 */
    private static volatile boolean initialized = false;

    private static volatile boolean ready = false;

    /** context, application context. */
    private static Context appContext = null;

    /** ErrorListener */
    private static ErrorListener2 errorListener = null;

    /** init count */
    private static int initCount = 0;
    private static HandlerThread loaderThread = null;
    private static Handler loaderHandler = null;
    private static Object lock = new Object();

    /**
     * Single worker thread, started on the first loadServicesAsync call and kept for the life of
     * the process, on which every async load runs.
     */
    private static HandlerThread callbackThread = null;
    /**
     * Bound to callbackThread's looper once and reused, so posts from any caller land on the same
     * worker queue.
     */
    private static Handler callbackHandler = null;

    /**
     * ErrorListener
     */
    public interface ErrorListener2 {
        /**
         * On Error
         *
         * @param error throwable
         */
        void onError(Throwable error);
    }

    /**
     * Reads the volatile flag, so a thread sees an init that finished on another thread; it turns
     * true only after the built-in table or the asset file was read through.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Take the service map.
     *
     * @return 拷贝Key-Value
     */
    public static Map<String, Map<String, String>> getServiceMap () {
        // Redirect guard: when PatchProxy.isSupport accepts the call, the method returns
        // PatchProxy.accessDispatch's result and skips its body; the same pattern opens most
        // methods and runnables below.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "edfb321d40ec0084bb24441f2f61300a", 4611686018427387904L)) {
            return (Map)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "edfb321d40ec0084bb24441f2f61300a");
        } else {
            // Lazy init runs only when an earlier init or initAsync stored appContext; without it
            // the copy below may come back empty.
            if (!isInitialized() && appContext != null) {
                init(appContext, errorListener);
            }

            // Both levels are copied, so a caller that edits the returned maps leaves serviceMap
            // untouched.
            Map<String, Map<String, String>> leadingMap = new HashMap();
            if (serviceMap != null && !serviceMap.isEmpty()) {
                Iterator iterator = serviceMap.entrySet().iterator();

                while(iterator.hasNext()) {
                    Map.Entry<String, Map<String, String>> entry = (Map.Entry)iterator.next();
                    Map<String, String> dirtyMap = new HashMap();
                    // A null inner map is handed out as an empty map, so callers never see a null
                    // value.
                    if (entry.getValue() != null) {
                        dirtyMap.putAll((Map)entry.getValue());
                    }

                    leadingMap.put(entry.getKey(), dirtyMap);
                }
            }

            // An empty map, not null, is returned when nothing is loaded.
            return leadingMap;
        }
    }

    /**
     * Runs init on a new thread.
     *
     * @param context      context
     * @param errListener  errListener
     */
    public static void initAsync(final Context context, final ErrorListener2 errListener) {
        if (PatchProxy.isSupport(new Object[]{context, errListener}, null, changeQuickRedirect, true, "81916dbbca4af1ac485d6b68e16b2135", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, errListener}, null, changeQuickRedirect, true, "81916dbbca4af1ac485d6b68e16b2135");
        } else {

            // Stored before the thread starts, so a getServiceMap or loadServices call made
            // meanwhile can start init itself; init is synchronized, so the two attempts run one
            // after the other and the second skips loading if the first succeeded.
            appContext = context.getApplicationContext();
            (new Thread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b97e7d3104291bbc839ba1243a82d198", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b97e7d3104291bbc839ba1243a82d198");
                    } else {
                        // Any failure reaches errListener from inside init; nothing is reported
                        // back to the thread that called initAsync.
                        init(context, errListener);
                    }
                }
            })).start();
        }
    }

    /**
     * synchronized init. Must be init in sub thread
     *
     * @param context      context
     * @param errListener  errListener
     */
    public static synchronized void init (Context context, ErrorListener2 errListener) {
        if (PatchProxy.isSupport(new Object[]{context, errListener}, null, changeQuickRedirect, true, "282d536d8fc59b3c6167afa55c6bc9e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, errListener}, null, changeQuickRedirect, true, "282d536d8fc59b3c6167afa55c6bc9e3");
        } else {
            // The listener is replaced on every call, even when already initialized, so the latest
            // caller's listener receives later errors from loadServices and createInstance2.
            errorListener = errListener;
            // Loading happens once; after a success, later calls skip the whole block. A failed
            // asset read leaves initialized false, so the next call tries again.
            if (!initialized) {
                appContext = context.getApplicationContext();
                long start = System.currentTimeMillis();
                // Counts attempts; the number goes into error messages so a report tells which
                // attempt failed.
                ++initCount;
                // Empties any map kept from an earlier attempt before it is rebuilt.
                if (serviceMap != null && !serviceMap.isEmpty()) {
                    serviceMap.clear();
                }

                // A failure in the built-in table is reported but not rethrown, so the asset file
                // is still tried if the table left the map empty.
                try {
                    loadInlineServiceMap();
                } catch (Throwable throwable) {
                    if (errorListener != null) {
                        errorListener.onError(new RuntimeException("ServiceLoader init error from inserted map, init time : " + initCount, throwable));
                    }
                    throwable.printStackTrace();
                }

                // When the built-in table produced entries, they are used and the asset file is
                // not read at all.
                if (serviceMap != null && !serviceMap.isEmpty()) {
                    initialized = true;
                    Log.i("ServiceLoader", "init succeeded from inserted map, cost time: " + (System.currentTimeMillis() - start) + " ms");
                } else {
                    try {
                        // Asset format is one service per line as
                        // interface:[key,class][key,class]; for example a.I:[k1,c.A][k2,c.B] maps
                        // a.I to {k1=c.A, k2=c.B}.
                        InputStream inputStream = appContext.getAssets().open("serviceloader/services");
                        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                        BufferedReader buffer = new BufferedReader(inputStreamReader);

                        String line;
                        while((line = buffer.readLine()) != null) {
                            // A line that does not split on ':' into exactly two non-empty parts
                            // is skipped, so blank lines and lines with a second ':' are ignored.
                            String[] serviceLine = line.split(":");
                            if (serviceLine.length != 2 || TextUtils.isEmpty(serviceLine[0])
                                    || TextUtils.isEmpty(serviceLine[1])) {
                                continue;
                            }
                            // Splitting on '[', '][' or ']' turns [k1,c.A][k2,c.B] into '',
                            // 'k1,c.A', 'k2,c.B', since split drops the trailing empty piece; the
                            // leading empty piece is skipped below.
                            String[] implTokens = serviceLine[1].split("\\[|\\]\\[|\\]");
                            Map<String, String> implValues = new HashMap<>(implTokens.length);
                            String[] implArray = implTokens;
                            int implCount = implTokens.length;

                            for(int index = 0; index < implCount; ++index) {
                                String impl = implArray[index];
                                if (!TextUtils.isEmpty(impl)) {
                                    // Each pair must be exactly key,class with both sides
                                    // non-empty; if a key repeats, the later class wins through
                                    // HashMap.put.
                                    String[] config = impl.split(",");
                                    if (config.length == 2 && !TextUtils.isEmpty(config[0])
                                            && !TextUtils.isEmpty(config[1])) {
                                        implValues.put(config[0], config[1]);
                                    }
                                }
                            }

                            // An interface with no valid pair gets no entry, and a repeated
                            // interface line replaces the earlier one.
                            if (!implValues.isEmpty()) {
                                if (serviceMap == null) {
                                    serviceMap = new HashMap<>();
                                }
                                serviceMap.put(serviceLine[0], implValues);
                            }
                        }

                        // Success only needs the file to be read to its end; a file with no valid
                        // line still sets initialized while the map stays empty or null.
                        initialized = true;
                        Log.i("ServiceLoader", "init succeeded from assets, cost time: " + (System.currentTimeMillis() - start) + " ms");
                    } catch (Throwable throwable) {
                        if (errorListener != null) {
                            errorListener.onError(new RuntimeException("ServiceLoader init error from assets, init time : " + initCount, throwable));
                        }
                        initialized = false;
                    }
                }

            }
        }
    }

    /**
     * 同步加载，直接从serviceMap里面获取Class。并创建实例
     *
     * @param tClass 接口类
     * @param key 可选key
     * @param constructParam 构造参数
     * @return 实例列表
     */
    public static <T> List<T> loadServices(Class<T> tClass, String key, Object... constructParam) {
        if (PatchProxy.isSupport(new Object[]{tClass, key, constructParam}, null, changeQuickRedirect, true, "3a8e2fcc30b0b9377105ab83b2b42d79", 4611686018427387904L)) {
            return (List)PatchProxy.accessDispatch(new Object[]{tClass, key, constructParam}, null, changeQuickRedirect, true, "3a8e2fcc30b0b9377105ab83b2b42d79");
        } else if (tClass == null) {
            // This and the other empty results are immutable lists; only the filled path returns a
            // new ArrayList.
            return Collections.emptyList();
        } else {
            // Lazy init uses the context and listener kept from an earlier init or initAsync call.
            if (!initialized) {
                init(appContext, errorListener);
            }

            // An empty or missing map is reported to the listener as an error, while a loaded map
            // that merely lacks this interface returns an empty list without a report.
            if (serviceMap != null && !serviceMap.isEmpty()) {
                // Looked up by Class.getName(), so outer keys must be binary names, such as
                // a.b.Outer$Inner for a nested type.
                Map<String, String> serviceImpls = (Map)serviceMap.get(tClass.getName());
                if (serviceImpls != null && !serviceImpls.isEmpty()) {
                    List<T> serviceList = null;
                    Collection<String> implNames = null;
                    // No key means every registered implementation, in HashMap order, which is
                    // unspecified; a key selects one. An unknown key gives a singleton holding
                    // null, which the empty-name check skips, so the result is an empty list.
                    if (TextUtils.isEmpty(key)) {
                        implNames = serviceImpls.values();
                    } else {
                        implNames = Collections.singleton(serviceImpls.get(key));
                    }

                    if (implNames != null) {
                        serviceList = new ArrayList<>(implNames.size());
                        ClassLoader classLoader = appContext.getClassLoader();
                        Iterator iterator = implNames.iterator();

                        while(iterator.hasNext()) {
                            String name = (String)iterator.next();
                            if (!TextUtils.isEmpty(name)) {
                                // A class that fails to load or build is logged and left out, so
                                // the list can be shorter than implNames; createInstance2 may also
                                // have passed the error to the listener.
                                T t = createInstance2(classLoader, name, constructParam);
                                if (t == null) {
                                    Log.w("ServiceLoader", "load class failed, className:" + name);
                                } else {
                                    ((List)serviceList).add(t);
                                }
                            }
                        }
                    }

                    return (List)serviceList;
                } else {
                    return Collections.emptyList();
                }
            } else {
                if (errorListener != null) {
                    errorListener.onError(new RuntimeException("load (" + tClass.getName() + ", " + key + ") service error, serviceMap is empty"));
                }

                return Collections.emptyList();
            }
        }
    }

    /**
     * Receives the list from loadServicesAsync on the looper of the thread that made that call.
     */
    public interface LoadCallback<T> {
        /**
         * On Loaded.
         *
         * @param list list
         */
        void onLoaded (List<T> list);
    }

    /**
     * 异步加载，直接从serviceMap里面获取Class。并创建实例
     *
     * @param tClass 接口类
     * @param key 可选key
     * @param callback 回调
     * @param constructParam 构造参数
     */
    public static synchronized <T> void loadServicesAsync(final Class<T> tClass, final String key, final LoadCallback<T> callback,final Object... constructParam) {
        if (PatchProxy.isSupport(new Object[]{tClass, key, callback, constructParam}, null, changeQuickRedirect, true, "7ba230dada64679f6933aced3ea394d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tClass, key, callback, constructParam}, null, changeQuickRedirect, true, "7ba230dada64679f6933aced3ea394d4");
        } else if (Looper.myLooper() == null) {
            // The reply Handler below binds to the calling thread's Looper, so a call from a
            // thread without one is rejected here.
            throw new RuntimeException("Thread lacks looper!");
        } else {
            // The worker thread and its handler are created once and shared; this method is
            // synchronized on the class, the same monitor as init, so concurrent first calls
            // cannot start two threads.
            if (callbackThread == null) {
                callbackThread = new HandlerThread("service_loader");
                callbackThread.start();
            }

            if (callbackHandler == null) {
                callbackHandler = new Handler(callbackThread.getLooper());
            }
            if (callbackHandler != null) {
                // Created on the calling thread so that the result is posted back to it.
                final Handler replyHandler = new Handler();
                // Async loads queue on the one worker thread and run in post order, so a slow
                // constructor delays the requests behind it.
                callbackHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1614423425fc13e15a6f363b66e2fcdf", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1614423425fc13e15a6f363b66e2fcdf");
                        } else {
                            // Runs the synchronous load, including any lazy init, on the worker
                            // thread and not on the caller's thread.
                            final List<T> list = loadServices(tClass,key, constructParam);
                            replyHandler.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9b00c2988b5c8ba8675c5bd39ffd4169", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9b00c2988b5c8ba8675c5bd39ffd4169");
                                    } else {
                                        // Runs on the caller's looper only after the worker has
                                        // finished building every instance in the list.
                                        callback.onLoaded(list);
                                    }
                                }
                            });
                        }
                    }
                });
            }

        }
    }

    /**
     * 通过反射出的参数集合创建实例。
     *
     * @param classLoader 类加载器
     * @param className 类
     * @param args 初始化参数
     * @return 实例
     */
    private static <T> T createInstance2(ClassLoader classLoader, String className, Object... args) {
        if (PatchProxy.isSupport(new Object[]{classLoader, className, args}, null, changeQuickRedirect, true, "4cfa0fa9a69944c8dcb37634acafb2de", 4611686018427387904L)) {
            return (T)PatchProxy.accessDispatch(new Object[]{classLoader, className, args}, null, changeQuickRedirect, true, "4cfa0fa9a69944c8dcb37634acafb2de");
        } else {
            Object t = null;
            int len = args.length;
            // With no arguments, the public no-arg constructor runs through newInstance; any
            // failure, including a missing class, goes to the listener and null is returned.
            if (len == 0) {
                try {
                    t = classLoader.loadClass(className).newInstance();
                } catch (Throwable throwable) {
                    if (errorListener != null) {
                        errorListener.onError(new RuntimeException("appContext.getClassLoader().createInstance(" + className + ").createInstance() error", throwable));
                    }
                }
            } else {
                // Matching uses each argument's runtime class; for example, an ArrayList argument
                // matches a List parameter through isAssignableFrom.
                Class[] argTypes = new Class[len];

                int i;
                for(i = 0; i < len; ++i) {
                    argTypes[i] = args[i].getClass();
                }

                Throwable err = null;

                try {
                    Constructor[] constructors = classLoader.loadClass(className).getConstructors();
                    Constructor[] constructorArray = constructors;
                    int constructorCount = constructors.length;

                    // A public constructor is taken when its parameter count matches and each
                    // parameter type is assignable from the argument class at that position; the
                    // inner loop stops at the first mismatch and invokes the constructor only
                    // after its last parameter passes.
                    for(i = 0; i < constructorCount; ++i) {
                        Constructor conn = constructorArray[i];
                        Class[] constructorArgTypes = conn.getParameterTypes();
                        if (argTypes.length == constructorArgTypes.length) {
                            for(int j = 0; j < argTypes.length; ++j) {
                                if (constructorArgTypes[j].isAssignableFrom(argTypes[j])) {
                                    if (j == argTypes.length - 1) {
                                        t = classLoader.loadClass(className).getConstructor(constructorArgTypes).newInstance(args);
                                        break;
                                    }
                                }else {
                                    break;
                                }
                            }
                        }
                    }
                } catch (Throwable throwable) {
                    // Only an exception from this first pass is kept for reporting.
                    err = throwable;
                }


                // Boxed arguments never match primitive parameters through isAssignableFrom, so a
                // second pass retries with primitive types.
                if (t == null) {
                    boolean hasPrimitive = false;

                    // Swap wrapper types for their primitive types and retry
                    for(int k = 0; k < len; ++k) {
                        Field field = null;
                        Class type;
                        try {
                            // Wrapper classes expose their primitive class in a public static TYPE
                            // field, e.g. Integer.TYPE is int.class, so (Integer 5, String)
                            // becomes (int, String); a class without that field throws here and
                            // keeps its type.
                            field = argTypes[k].getField("TYPE");
                            type = (Class)field.get((Object)null);
                            if (type == null || !type.isPrimitive()) {
                                continue;
                            }

                            hasPrimitive = true;
                        } catch (Throwable ignored) {
                            continue;
                        }

                        try {
                            argTypes[k] = type;
                        } catch (Throwable ignored) {
                        }
                    }

                    // The retry runs only when at least one argument was swapped; newInstance
                    // unboxes the wrapper values for primitive parameters, and errors in this pass
                    // are dropped.
                    if (hasPrimitive) {
                        try {
                            Constructor[] constructors = classLoader.loadClass(className).getConstructors();
                            Constructor[] constructorArray = constructors;
                            int constructorCount = constructors.length;

                            for(int k = 0; k < constructorCount; ++k) {
                                Constructor conn = constructorArray[k];
                                Class[] constructorArgTypes = conn.getParameterTypes();
                                if (argTypes.length == constructorArgTypes.length) {
                                    for(int j = 0; j < argTypes.length; ++j) {
                                        if (constructorArgTypes[j].isAssignableFrom(argTypes[j])) {
                                            if (j == argTypes.length - 1) {
                                                t = classLoader.loadClass(className).getConstructor(constructorArgTypes).newInstance(args);
                                                break;
                                            }
                                        }else {
                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                }

                // The listener hears only of a first-pass exception; when no constructor matched
                // and nothing threw, null comes back without a report, and loadServices logs the
                // class name.
                if (t == null && errorListener != null && err != null) {
                    errorListener.onError(new RuntimeException("appContext.getClassLoader().createInstance(" + className + ").createInstance() error", err));
                }
            }

            return (T)t;
        }
    }

    /**
     * Builds the built-in registry and replaces serviceMap with it: each outer key is an
     * interface's full class name as loadServices looks it up, and each inner map goes from a
     * lookup key to an implementation class name.
     */
    private static void loadInlineServiceMap() {
        serviceMap = new HashMap<>();
        Map<String, String> baseJsHandlers = new HashMap<>();
        baseJsHandlers.put("MRN.callNativeModules", "com.meituan.android.mrn.knb.CallNativeModuleJsHandler");
        baseJsHandlers.put("MRN.closePage", "com.meituan.android.mrn.module.jshandler.pageRouter.PageCloseJsHandler");
        baseJsHandlers.put("MRN.currentSNTPTimeInterval", "com.meituan.android.mrn.module.jshandler.SNTPTimeJsHandler");
        baseJsHandlers.put("MRN.getABStrategy", "com.meituan.android.mrn.module.jshandler.ABTestStrategyJsHandler");
        baseJsHandlers.put("MRN.getBundleInfo", "com.meituan.android.mrn.module.jshandler.MRNInfoJsHandler");
        baseJsHandlers.put("MRN.listContainers", "com.meituan.android.mrn.module.jshandler.pageRouter.ListContainersHandler");
        baseJsHandlers.put("MRN.lxTrack", "com.meituan.android.mrn.module.jshandler.StatisticsJsHandler");
        baseJsHandlers.put("MRN.mapi", "com.meituan.android.mrn.module.jshandler.MapiRequestJsHandler");
        baseJsHandlers.put("MRN.openPage", "com.meituan.android.mrn.module.jshandler.pageRouter.OpenUrlWithResultCustomHandler");
        baseJsHandlers.put("MRN.preLoadByPageURL", "com.meituan.android.mrn.module.jshandler.MRNDeepPreLoadJsHandler");
        baseJsHandlers.put("MRN.registerHorn", "com.meituan.android.mrn.module.jshandler.RegisterHornJsHandler");
        baseJsHandlers.put("MRN.request", "com.meituan.android.mrn.module.jshandler.RequestJSHandler");
        baseJsHandlers.put("MRN.switchPage", "com.meituan.android.mrn.module.jshandler.pageRouter.SwitchPageJsHandler");
        baseJsHandlers.put("MRN.toast", "com.meituan.android.mrn.module.jshandler.MRNToastJsHandler");
        baseJsHandlers.put("pike.addAlias", "com.dianping.sdk.pike.knb.AddAliasJsHandler");
        baseJsHandlers.put("pike.aggAuthenticate", "com.dianping.sdk.pike.knb.AuthAggClientJsHandler");
        baseJsHandlers.put("pike.authenticate", "com.dianping.sdk.pike.knb.AuthClientJsHandler");
        baseJsHandlers.put("pike.initAggClient", "com.dianping.sdk.pike.knb.InitAggClientJsHandler");
        baseJsHandlers.put("pike.initClient", "com.dianping.sdk.pike.knb.InitClientJsHandler");
        baseJsHandlers.put("pike.joinAggClient", "com.dianping.sdk.pike.knb.JoinAggClientJsHandler");
        baseJsHandlers.put("pike.leaveAggClient", "com.dianping.sdk.pike.knb.LeaveAggClientJsHandler");
        baseJsHandlers.put("pike.releaseAggClient", "com.dianping.sdk.pike.knb.ReleaseAggClientJsHandler");
        baseJsHandlers.put("pike.releaseClient", "com.dianping.sdk.pike.knb.ReleaseClientJsHandler");
        baseJsHandlers.put("pike.removeAlias", "com.dianping.sdk.pike.knb.RemoveAliasJsHandler");
        baseJsHandlers.put("pike.sendAggMessage", "com.dianping.sdk.pike.knb.SendAggMessageJsHandler");
        baseJsHandlers.put("pike.sendMessage", "com.dianping.sdk.pike.knb.SendMessageJsHandler");
        baseJsHandlers.put("pike.startClient", "com.dianping.sdk.pike.knb.StartClientJsHandler");
        baseJsHandlers.put("pike.stopClient", "com.dianping.sdk.pike.knb.StopClientJsHandler");
        // Classes are named only as strings here, so a class missing from the app fails later, in
        // createInstance2, and not while this table is built.
        serviceMap.put("com.dianping.titans.js.jshandler.BaseJsHandler", baseJsHandlers);
        Map<String, String> mrnConfigProviders = new HashMap<>();
        mrnConfigProviders.put("rnstastics", "com.meituan.android.common.mrn.analytics.library.RNStasticsConfigProvider");
        serviceMap.put("com.meituan.android.mrn.config.IMRNConfigProvider", mrnConfigProviders);
        Map<String, String> configQueries = new HashMap<>();
        configQueries.put("pull_config", "com.sankuai.titans.knbweb.delegate.PullConfigQueryManager");
        serviceMap.put("com.sankuai.meituan.android.knb.IConfigQuery", configQueries);
        Map<String, String> moduleInits = new HashMap<>();
        moduleInits.put("appRequestLimit", "com.meituan.hotel.android.compat.requestlimit.RequestLimitInitModuleInterface");
        moduleInits.put("netlimiter_init", "com.sankuai.netlimiter.NetLimiterInitializer");
        serviceMap.put("com.sankuai.meituan.initinterface.ModuleInitInterface", moduleInits);
        Map<String, String> absJsHandlers = new HashMap<>();
        absJsHandlers.put("addTitleBarElement", "com.sankuai.titans.jsbridges.base.uiextensions.AddTitleBarElementJsHandler");
        absJsHandlers.put("basic.webview.setHtmlTitle", "com.sankuai.titans.jsbridges.base.uiextensions.SetHtmlTitleJsHandler");
        absJsHandlers.put("checkVersion", "com.sankuai.titans.jsbridges.base.knb.CheckVersionJsHandler");
        absJsHandlers.put("closeWindow", "com.sankuai.titans.jsbridges.base.Interactions.CloseWindowJsHandler");
        absJsHandlers.put("dismissLoadingView", "com.sankuai.titans.jsbridges.base.uiextensions.DismissLoadingViewJsHandler");
        absJsHandlers.put("getAppInfo", "com.sankuai.titans.jsbridges.base.device.GetAppInfoJsHandler");
        absJsHandlers.put("getPageState", "com.sankuai.titans.jsbridges.base.uiextensions.GetPageStateJsHandler");
        absJsHandlers.put("getSafeArea", "com.sankuai.titans.jsbridges.base.device.GetSafeAreaJsHandler");
        absJsHandlers.put("getWifiInfo", "com.sankuai.titans.jsbridges.base.device.GetWifiInfoJsHandler");
        absJsHandlers.put("publish", "com.sankuai.titans.jsbridges.base.Interactions.PublishJsHandler");
        absJsHandlers.put("ready", "com.sankuai.titans.jsbridges.base.Interactions.ReadyJsHandler");
        absJsHandlers.put("removeTitleBarElement", "com.sankuai.titans.jsbridges.base.uiextensions.RemoveTitleBarElementJsHandler");
        absJsHandlers.put("replaceTitleBarElement", "com.sankuai.titans.jsbridges.base.uiextensions.ReplaceTitleBarElementJsHandler");
        absJsHandlers.put("resetTitleBar", "com.sankuai.titans.jsbridges.base.uiextensions.ResetTitleBarJsHandler");
        absJsHandlers.put("setBackgroundColor", "com.sankuai.titans.jsbridges.base.uiextensions.SetBackgroundColorJsHandler");
        absJsHandlers.put("setImageTitle", "com.sankuai.titans.jsbridges.base.uiextensions.SetImageTitleJsHandler");
        absJsHandlers.put("setLLButton", "com.sankuai.titans.jsbridges.base.uiextensions.SetLLButtonJsHandler");
        absJsHandlers.put("setLRButton", "com.sankuai.titans.jsbridges.base.uiextensions.SetLRButtonJsHandler");
        absJsHandlers.put("setNavigationBar", "com.sankuai.titans.jsbridges.base.uiextensions.SetNavigationBarJsHandler");
        absJsHandlers.put("setNavigationBarHidden", "com.sankuai.titans.jsbridges.base.uiextensions.SetNavigationBarHiddenJsHandler");
        absJsHandlers.put("setRLButton", "com.sankuai.titans.jsbridges.base.uiextensions.SetRLButtonJsHandler");
        absJsHandlers.put("setRRButton", "com.sankuai.titans.jsbridges.base.uiextensions.SetRRButtonJsHandler");
        absJsHandlers.put("setSearchBar", "com.sankuai.titans.jsbridges.base.uiextensions.SetSearchBarJsHandler");
        absJsHandlers.put("setStatusBarStyle", "com.sankuai.titans.jsbridges.base.uiextensions.SetStatusBarStyleJsHandler");
        absJsHandlers.put("setTitle", "com.sankuai.titans.jsbridges.base.uiextensions.SetTitleJsHandler");
        absJsHandlers.put("setTitleBar", "com.sankuai.titans.jsbridges.base.uiextensions.SetTitleBarJsHandler");
        absJsHandlers.put("setTitleBarAction", "com.sankuai.titans.jsbridges.base.uiextensions.SetTitleBarActionJsHandler");
        absJsHandlers.put("subscribe", "com.sankuai.titans.jsbridges.base.Interactions.SubscribeJsHandler");
        absJsHandlers.put("unsubscribe", "com.sankuai.titans.jsbridges.base.Interactions.UnsubscribeJsHandler");
        absJsHandlers.put("vibrate", "com.sankuai.titans.jsbridges.base.device.VibrateJsHandler");
        serviceMap.put("com.sankuai.titans.protocol.jsbridge.AbsJsHandler", absJsHandlers);
        Map<String, String> jsBridgeManagers = new HashMap<>();
        jsBridgeManagers.put("titans_js_bridge_manager", "com.sankuai.titans.adapter.base.JsBridgeManagerImpl");
        serviceMap.put("com.sankuai.titans.protocol.jsbridge.IJsBridgeManager", jsBridgeManagers);
        Map<String, String> knbWebBridgeDelegates = new HashMap<>();
        knbWebBridgeDelegates.put("knb-web-bridge-delegate", "com.dianping.titans.js.jshandler.DelegateHandlerFactory");
        serviceMap.put("com.sankuai.titans.protocol.jsbridge.IKnbWebBridgeDelegate", knbWebBridgeDelegates);
        Map<String, String> threadPoolServices = new HashMap<>();
        threadPoolServices.put("TitansThreadPoolManager", "com.sankuai.titans.adapter.base.ThreadPoolService");
        serviceMap.put("com.sankuai.titans.protocol.services.IThreadPoolService", threadPoolServices);
        Map<String, String> toastServices = new HashMap<>();
        toastServices.put("TitansToastService", "com.sankuai.titans.adapter.base.ToastService");
        // Once this returns, serviceMap holds entries, which makes init skip the asset file.
        serviceMap.put("com.sankuai.titans.protocol.services.IToastService", toastServices);
    }

}
