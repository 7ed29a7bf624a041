/*
 * Supplies the debug panel's native modules to the MRN shell through MRNReactPackageInterface.
 * getReactPackage wraps a single anonymous ReactPackage. When React Native asks that package for
 * native modules, it builds sixteen module objects, each given the same ReactApplicationContext,
 * and it offers no view managers.
 */
package com.meituan.android.mrn.debug;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.mrn.debug.module.AppProviderModule;
import com.meituan.android.mrn.debug.module.CIPSModule;
import com.meituan.android.mrn.debug.module.CityProviderModule;
import com.meituan.android.mrn.debug.module.DeveloperSettingsModule;
import com.meituan.android.mrn.debug.module.IOModule;
import com.meituan.android.mrn.debug.module.LogCollectionModule;
import com.meituan.android.mrn.debug.module.MRNBundleInfoModule;
import com.meituan.android.mrn.debug.module.MRNBundleManagerModule;
import com.meituan.android.mrn.debug.module.MRNDevModule;
import com.meituan.android.mrn.debug.module.MRNEngineModule;
import com.meituan.android.mrn.debug.module.MRNFeatureManagerModule;
import com.meituan.android.mrn.debug.module.MRNLoggerModule;
import com.meituan.android.mrn.debug.module.MRNScanModule;
import com.meituan.android.mrn.debug.module.MRNStorageManagerModule;
import com.meituan.android.mrn.debug.module.MRNUpdaterModule;
import com.meituan.android.mrn.debug.module.NetworkModule;
import com.meituan.android.mrn.shell.MRNReactPackageInterface;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MRNDebugPanelPackage implements MRNReactPackageInterface {
    @Override
    public List<ReactPackage> getReactPackage() {

        // The returned list is an immutable single-element list, and a new anonymous package
        // object is created on every call.
        return Collections.<ReactPackage>singletonList(
                new ReactPackage() {
                    @Override
                    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
                        // Each call constructs fresh module instances bound to the context passed
                        // in, so no module object is reused across calls. Arrays.asList gives a
                        // fixed-size list whose elements can be replaced but not added or removed.
                        return Arrays.<NativeModule>asList(
                                new MRNDevModule(reactApplicationContext),
                                new CityProviderModule(reactApplicationContext),
                                new AppProviderModule(reactApplicationContext),
                                new MRNUpdaterModule(reactApplicationContext),
                                new MRNEngineModule(reactApplicationContext),
                                new MRNBundleManagerModule(reactApplicationContext),
                                new IOModule(reactApplicationContext),
                                new MRNLoggerModule(reactApplicationContext),
                                new NetworkModule(reactApplicationContext),
                                new MRNStorageManagerModule(reactApplicationContext),
                                new CIPSModule(reactApplicationContext),
                                new DeveloperSettingsModule(reactApplicationContext),
                                new LogCollectionModule(reactApplicationContext),
                                new MRNScanModule(reactApplicationContext),
                                new MRNBundleInfoModule(reactApplicationContext),
                                new MRNFeatureManagerModule(reactApplicationContext)
                        );
                    }

                    @Override
                    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
                        // Every debug tool here is a native module, so an empty immutable list is
                        // returned rather than null.
                        return Collections.emptyList();
                    }
                }
        );
    }
}
