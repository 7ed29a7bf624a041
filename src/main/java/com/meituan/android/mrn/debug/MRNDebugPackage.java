/*
 * Supplies React Native with the debug native modules. Each call to createNativeModules builds a
 * new optimizer-node module and a new debugger-bridge module, both bound to the given application
 * context. No view managers are contributed.
 */
package com.meituan.android.mrn.debug;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.mrn.debug.module.MRNObtainOptimizerNodeModule;
import com.meituan.android.mrn.debug.websocket.MRNDebuggerBridgeModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * MRN Debug Package, 主要用于承载 MRN Debug 相关方法的注册
 */
public class MRNDebugPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        return Arrays.<NativeModule>asList(
                new MRNObtainOptimizerNodeModule(reactApplicationContext),
                new MRNDebuggerBridgeModule(reactApplicationContext)
        );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        // Returns an empty list rather than null, so callers can iterate it when collecting view
        // managers.
        return Collections.emptyList();
    }
}
