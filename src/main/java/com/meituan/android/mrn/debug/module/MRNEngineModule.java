/*
 * Exposes MRN engine debugging operations to JavaScript as a React Native native module. It can
 * list and inspect engines, destroy one engine or the whole pool, read and set the recycle
 * timeout, switch a page's engine to debug mode, and query JS engine memory or trigger garbage
 * collection. Every @ReactMethod reports its outcome through the Promise it receives, and
 * exceptions are turned into rejections. getRunningEngines and getEngineInfoById share
 * convertEngineInfoToWritableMap, which uses getBridgeType to describe each engine. The memory and
 * GC calls find the ReactInstanceManager through DeveloperSettingsModule and settle their promise
 * later, from a callback.
 */
package com.meituan.android.mrn.debug.module;

import android.text.TextUtils;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.meituan.android.mrn.container.IMRNScene;
import com.meituan.android.mrn.debug.BundleDebugServerHostManager;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.engine.MRNInstanceHelper;
import com.meituan.android.mrn.engine.MRNInstanceManager;
import com.meituan.android.mrn.engine.MRNInstancePool;
import com.meituan.android.mrn.engine.MRNInstanceState;
import com.meituan.android.mrn.utils.Callback;
import com.meituan.android.mrn.utils.MRNSceneUtils;
import com.meituan.android.mrn.utils.UIThreadUtil;

import java.util.Collection;
import java.util.List;
import java.util.Queue;

public class MRNEngineModule extends ReactContextBaseJavaModule {
    /**
     * getName returns this value, so it is the name JavaScript uses to look up this module.
     */
    public static final String MODULE_NAME = "MRNEngineModule";

    public MRNEngineModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 查询当前所有的引擎
     *
     * @param promise
     */
    @ReactMethod
    public void getRunningEngines(Promise promise) {
        // Null entries from the manager are skipped, and no instances yields an empty array. Any
        // exception rejects the whole call, so the caller never gets a partial list.
        try {
            WritableArray result = Arguments.createArray();
            for (MRNInstance instance : MRNInstanceManager.getInstance().getAllInstances()) {
                if (instance == null) {
                    continue;
                }
                result.pushMap(convertEngineInfoToWritableMap(instance));
            }
            promise.resolve(result);
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }


    /**
     * 根据 id 销毁引擎
     *
     * @param id      引擎 id
     * @param isForce 是否强制销毁
     * @param promise
     */
    @ReactMethod
    public void destroyEngineById(String id, boolean isForce, Promise promise) {
        // An unknown id rejects with MISSING. An engine in the USED state is refused unless
        // isForce is true. Any other state, or a forced call, is destructed and resolves true.
        try {
            MRNInstance instance = MRNInstanceManager.getInstance().getInstanceById(id);
            if (instance == null) {
                promise.reject("MISSING", "未找到指定 id 的引擎");
            } else {
                if (instance.instanceState == MRNInstanceState.USED && !isForce) {
                    promise.reject("WRONG_OPERATION", "引擎正在使用，不可销毁");
                } else {
                    instance.destruct();
                    promise.resolve(true);
                }
            }
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }

    }

    @ReactMethod
    public void destroyAllInstance(Promise promise) {
        // Only the pool's queue is walked here, not the manager's full instance list, so engines
        // outside the pool are not destructed. A null or empty queue resolves true at once.
        try {
            Queue<MRNInstance> instanceQueue = MRNInstancePool.getPool().getQueue();
            if (instanceQueue ==null||instanceQueue.size() == 0){
                promise.resolve(true);
                return;
            }
            for (MRNInstance instance : instanceQueue) {
                if (instance == null) {
                    continue;
                }
                instance.destruct();
            }
            // The queue is cleared only after the loop, so the for-each walk is not altered while
            // it runs. Clearing drops the destructed instances from the pool.
            MRNInstancePool.getPool().getQueue().clear();
            promise.resolve(true);
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }

    }

    /**
     * Returns null for a null instance, which getRunningEngines never passes. Long timestamps are
     * sent as strings via String.valueOf because WritableMap has no long setter; for example, a
     * startInitTime of 12345 becomes "12345".
     */
    private WritableMap convertEngineInfoToWritableMap(MRNInstance instance) {
        if (instance == null) {
            return null;
        }
        WritableMap mapResult = Arguments.createMap();
        mapResult.putString("id", instance.getId());

        // If the bundle map is missing or lacks a non-null name, currentBundleName fills it in, so
        // the bundle entry always carries a name key.
        WritableMap bundle = MRNBundleManagerModule.convertBundleToWritableMap(instance.bundle);
        if (bundle == null) {
            bundle = Arguments.createMap();
        }
        if (!bundle.hasKey("name") || bundle.getString("name") == null) {
            bundle.putString("name", instance.currentBundleName);
        }
        mapResult.putMap("bundle", bundle);

        // An engine without a base bundle reports an empty string instead of omitting the key.
        mapResult.putString("mrn_base_version", instance.baseBundle == null ? "" : instance.baseBundle.version);
        mapResult.putString("currentBundleName", instance.currentBundleName);
        mapResult.putString("currentModuleName", instance.currentModuleName);
        mapResult.putString("latestUsedTime", String.valueOf(instance.lastestUsedTime));
        mapResult.putBoolean("useFakeApp", instance.useFakeApp);
        mapResult.putString("fetchBridgeType", getBridgeType(instance));
        mapResult.putString("startInitTime", String.valueOf(instance.startInitTime));
        mapResult.putString("status", instance.instanceState.name());
        mapResult.putInt("referenceCount", instance.getReferenceCount());
        mapResult.putInt("retryCount", instance.retryCount);

        mapResult.putBoolean("isDevSupportEnabled", instance.isDevSupportEnabled());

        // Native module names and loaded bundles are added only when the engine has a live React
        // context; otherwise both keys are absent. The cast to CatalystInstanceImpl gives access
        // to getNativeModules and getLoadedJSList.
        if (instance.getReactInstanceManager() != null && instance.getReactInstanceManager().getCurrentReactContext() != null) {
            CatalystInstanceImpl catalystInstance = (CatalystInstanceImpl) instance.getReactInstanceManager().getCurrentReactContext().getCatalystInstance();
            Collection<NativeModule> nativeModules = catalystInstance.getNativeModules();
            WritableArray writableArray = Arguments.createArray();
            for (NativeModule nativeModule : nativeModules) {
                writableArray.pushString(nativeModule.getName());
            }
            mapResult.putArray("nativeModules", writableArray);

            List<String> loadedJSList = catalystInstance.getLoadedJSList();
            // loadedBundles is left out when the list is null or empty, unlike nativeModules,
            // which is always present once a context exists.
            if (loadedJSList != null && loadedJSList.size() > 0) {
                WritableArray bundleJSArray = Arguments.createArray();
                for (String jsBundle : loadedJSList) {
                    bundleJSArray.pushString(jsBundle);
                }
                mapResult.putArray("loadedBundles", bundleJSArray);
            }
        }

        return mapResult;
    }

    /**
     * Maps fetch_bridge_type codes 0 to 4 to their display labels; for example, code 2 gives
     * "复用引擎". Any other code is labelled by dev support: code 7 with dev support enabled gives
     * "Debug引擎", otherwise "其他".
     */
    private String getBridgeType(MRNInstance instance) {
        String bridgeType;
        switch (instance.fetch_bridge_type) {
            case 0:
                bridgeType = "预初始化引擎";
                break;
            case 1:
                bridgeType = "新引擎";
                break;
            case 2:
                bridgeType = "复用引擎";
                break;
            case 3:
                bridgeType = "业务预加载引擎";
                break;
            case 4:
                bridgeType = "深度预加载引擎";
                break;
            default:
                bridgeType = instance.isDevSupportEnabled() ? "Debug引擎" : "其他";

        }
        return bridgeType;
    }

    /**
     * 根据 id 查询引擎信息
     *
     * @param id
     * @param promise
     */
    @ReactMethod
    public void getEngineInfoById(String id, Promise promise) {
        // Uses the same conversion as the engine list, so a single engine is described with the
        // same keys; an unknown id rejects with NOT_FOUND.
        try {
            MRNInstance instance = MRNInstanceManager.getInstance().getInstanceById(id);
            if (instance == null) {
                promise.reject("NOT_FOUND", "引擎没有运行");
                return;
            }
            promise.resolve(convertEngineInfoToWritableMap(instance));
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }


    /**
     * 设置引擎超时时间
     *
     * @param timeOut 超时时间
     * @param promise
     */
    @ReactMethod
    public void setRecycleTimeOut(int timeOut, Promise promise) {
        // The value is passed on unchanged, with no range check here. Any Throwable, not just
        // Exception, becomes a rejection.
        try {
            MRNInstance.setRecycleTimeOut(timeOut);
            promise.resolve(true);
        } catch (Throwable e) {
            promise.reject(e);
        }
    }

    /**
     * 获取引擎闲置超时时间
     *
     * @param promise
     */
    @ReactMethod
    public void getRecycleTimeOut(Promise promise) {
        // Resolves with whatever MRNInstance currently holds, including a value set earlier
        // through setRecycleTimeOut.
        try {
            promise.resolve(MRNInstance.getRecycleTimeOut());
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }

    }


    /**
     * 指定引擎开启 debug,并设置 debug ip
     *
     * @param id
     * @param page_tag
     * @param debugServerHost
     * @param promise
     */
    @ReactMethod
    public void makeEngineDebuggable(String id, String page_tag, final String debugServerHost, final Promise promise) {
        // Checks run in this order: empty host, unknown engine, then missing page, and each
        // rejects before any state changes. A non-numeric page_tag makes Integer.parseInt throw,
        // which the outer catch turns into a rejection. The default debug host is stored before
        // the UI-thread hop, so it is already set when makeMRNInstanceDebuggable runs.
        try {
            if (TextUtils.isEmpty(debugServerHost)) {
                promise.reject("NOT_FOUND", "debugServerHost 为空");
                return;
            }
            MRNInstance instance = MRNInstanceManager.getInstance().getInstanceById(id);
            if (instance == null) {
                promise.reject("NOT_FOUND", "引擎没有运行");
                return;
            }
            final IMRNScene page = instance.findPageByRootTag(Integer.parseInt(page_tag));
            if (page == null) {
                promise.reject("NOT_FOUND", "指定的页面不存在");
                return;
            }
            BundleDebugServerHostManager.INSTANCE.setDefaultDebugHost(debugServerHost);
            // The promise settles only inside this runnable. It needs its own try/catch because
            // the outer catch has already returned by the time the runnable executes on the UI
            // thread.
            UIThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        MRNSceneUtils.getMRNSceneCompatDelegate(page).makeMRNInstanceDebuggable();
                        promise.resolve(true);
                    } catch (Throwable throwable) {
                        promise.reject(throwable);
                        throwable.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            promise.reject(e);
            e.printStackTrace();
        }

    }

    @ReactMethod
    public void getJSEMemoryUsage(String id, Promise promise) {
        try {
            ReactInstanceManager reactInstanceManager = DeveloperSettingsModule.getReactInstanceManager(id);
            if (reactInstanceManager == null) {
                promise.reject("NOT_FOUND", "引擎没有运行");
                return;
            }
            ReactContext reactContext = reactInstanceManager.getCurrentReactContext();
            if (reactContext == null) {
                promise.reject("NOT_FOUND", "引擎没有运行");
                return;
            }
            // Success or failure arrives through the callback, possibly later. The outer catch
            // covers only failures thrown while the request is being made.
            MRNInstanceHelper.getJSEMemoryUsage(reactContext, new Callback<Long>() {
                @Override
                public void onSuccess(Long result) {
                    promise.resolve(result.doubleValue());
                }

                @Override
                public void onFailure(Throwable throwable) {
                    promise.reject(throwable);
                }
            });
        } catch (Throwable e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void jseGarbageCollect(String id, Promise promise) {
        try {
            ReactInstanceManager reactInstanceManager = DeveloperSettingsModule.getReactInstanceManager(id);
            if (reactInstanceManager == null) {
                promise.reject("NOT_FOUND", "引擎没有运行");
                return;
            }
            ReactContext reactContext = reactInstanceManager.getCurrentReactContext();
            if (reactContext == null) {
                promise.reject("NOT_FOUND", "引擎没有运行");
                return;
            }
            MRNInstanceHelper.jseGarbageCollect(reactContext, new Callback<Long>() {
                @Override
                public void onSuccess(Long result) {
                    promise.resolve(result.doubleValue());
                }

                @Override
                public void onFailure(Throwable throwable) {
                    promise.reject(throwable);
                }
            });
        } catch (Throwable e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
