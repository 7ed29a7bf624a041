/*
 * Loads the native library mrnjscexecutor when the class is initialised, so the native initHybrid
 * exists before any constructor runs. Each instance hands its config map to initHybrid and passes
 * the resulting hybrid data to JavaScriptExecutor.
 */
package com.facebook.react.mrnjscexecutor;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.JavaScriptExecutor;
import com.facebook.react.bridge.ReadableNativeMap;
import com.meituan.android.soloader.SoLoader;

public class MRNJSCExecutor extends JavaScriptExecutor {
    private static native HybridData initHybrid(ReadableNativeMap jscConfig);

    protected MRNJSCExecutor(ReadableNativeMap jscConfig) {
        super(initHybrid(jscConfig));
    }

    @Override
    public String getName() {
        return "MRNJSCExecutor";
    }

    static {
        SoLoader.loadLibraryWithRelink("mrnjscexecutor");
    }
}
