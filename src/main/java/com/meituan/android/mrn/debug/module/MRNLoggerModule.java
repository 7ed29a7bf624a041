/*
 * Gives JS the error-level log lines tagged ReactNativeJNI, collected by LogUtils and returned as
 * one string.
 */
package com.meituan.android.mrn.debug.module;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.mrn.utils.LogUtils;

public class MRNLoggerModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "MRNLoggerModule";

    public MRNLoggerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod
    public void getJNIErrorLog(final Promise promise) {
        try {
            // The promise is resolved from the listener callback, so the catch below only covers
            // exceptions thrown while starting the report.
            LogUtils.getInstance().reportLog("ReactNativeJNI", "E", new LogUtils.OnLogCatListener() {
                @Override
                public void logContent(String log) {
                    promise.resolve(log);
                }
            });
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }
}
