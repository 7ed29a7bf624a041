/*
 * Debug bridge module that lets JavaScript open pages and close activities.
 * jumpByUrlWithGivenContainer and openMRNPageWithGivenContainer both need the current activity.
 * They resolve the container class by name through ReflectUtil.getClass, passing the activity's
 * class, and then hand off to MRNDebugUtils. The first resolves with the JSON result converted to
 * a React value, the second with true. closePage finishes the activity of the React context held
 * by the instance manager registered for a bundle name, and closeMyself finishes the current
 * activity; both resolve true even when nothing was finished.
 */
package com.meituan.android.mrn.debug.module;

import android.app.Activity;

import com.facebook.common.logging.FLog;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.android.mrn.debug.MRNDebugUtils;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.meituan.android.mrn.utils.ReflectUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class MRNDevModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "MRNDevModule";

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    public MRNDevModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
    }

    @ReactMethod
    public void jumpByUrlWithGivenContainer(final String classString, final String url, final ReadableMap additionalParams, final Promise promise) {
        try {
            Activity activity = getCurrentActivity();
            // A missing activity is rejected with WRONG_ARGUMENT before any class lookup or
            // parameter conversion is attempted.
            if (activity == null) {
                promise.reject("WRONG_ARGUMENT", "Current activity can't be null!");
                return;
            }
            // The params are converted to a Java map, the container class is looked up, and the
            // JSON returned by jumpByUrl is converted back to a React value for the promise.
            promise.resolve(ConversionUtil.jsonToReact(MRNDebugUtils.jumpByUrl(activity,
                    ReflectUtil.getClass(classString, activity.getClass()), url,
                    ConversionUtil.toMap(additionalParams))));
        } catch (JSONException e) {
            // JSONException and IOException from the chain above map to fixed error codes with
            // readable messages; every other Throwable rejects with itself and is logged through
            // FLog.
            promise.reject("LOCAL_SERVER_RESPONSE_ERROR", "本地server返回数据异常");
        } catch (IOException e) {
            promise.reject("CONNECTION_EXCEPTION", "连接异常,请确保手机和电脑在同一网段");
        } catch (Throwable e) {
            promise.reject(e);
            FLog.e("MRNDevModule", "jumpByUrl() throw a Exception", e);
        }
    }

    @ReactMethod
    public void closePage(String bundleName, final Promise promise) {
        try {
            // The manager is found by bundle name. A null manager, context or activity means there
            // is nothing to close, but the promise still resolves true.
            ReactInstanceManager manager = DeveloperSettingsModule.getReactInstanceManager(bundleName);
            if (manager != null) {
                if (manager.getCurrentReactContext() != null && manager.getCurrentReactContext().getCurrentActivity() != null) {
                    manager.getCurrentReactContext().getCurrentActivity().finish();
                }
            }
            promise.resolve(true);
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void closeMyself(final Promise promise) {
        try {
            Activity activity = getCurrentActivity();
            // Skipping an activity that is already finishing avoids calling finish twice.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
            promise.resolve(true);
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * 打开指定的rn页面, 用指定的容器
     *
     * @param classString      容器名称
     * @param moduleName       module名称
     * @param componentName    组件名称
     * @param dataString       数据
     * @param additionalParams 一些扩展
     * @param promise          回调
     */
    @ReactMethod
    public void openMRNPageWithGivenContainer(final String classString, final String moduleName
            , final String componentName, final String dataString, final ReadableMap additionalParams, final Promise promise) {
        try {
            // params stays null when additionalParams is null, and that null is passed on.
            // Otherwise each value is stringified and null values become empty strings, e.g.
            // {a:"x", b:null} -> {"a":"x","b":""}.
            Map<String, String> params = null;
            if (additionalParams != null) {
                params = new HashMap<>();
                Map<String, Object> readonlyMap = ConversionUtil.toMap(additionalParams);
                for (Map.Entry<String, Object> entry : readonlyMap.entrySet()) {
                    Object object = entry.getValue();
                    String temp = "";
                    if (object != null) {
                        temp = object.toString();
                    }
                    params.put(entry.getKey(), temp);
                }
            }

            // Unlike jumpByUrlWithGivenContainer, the activity is checked only after params are
            // converted, so a conversion failure is reported before a missing activity.
            Activity activity = getCurrentActivity();
            if (activity == null) {
                promise.reject("WRONG_ARGUMENT", "Current activity can't be null!");
                return;
            }
            MRNDebugUtils.startMRNPageWithGivenContainer(activity, ReflectUtil.getClass(classString, activity.getClass())
                    , moduleName, componentName, dataString, params);
            promise.resolve(true);
        } catch (Throwable e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }
}
