/*
 * Registers React Native extensions for the app shell, supplying no native modules and a single
 * pull-to-refresh view manager. Both factory methods first consult the shared static redirect and,
 * when PatchProxy reports a match, return whatever the patched dispatch produces instead of the
 * built-in list.
 */
package com.meituan.android.mrn.shell;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.mrn.component.pullrefresh.PullRefreshManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FlavorPackage implements ReactPackage {
    /**
     * Shared by both factory methods as the redirect they pass to PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The context is packed once so the same array reaches both the support check and the
        // dispatch.
        Object[] args = {reactContext};
        ChangeQuickRedirect redirect = FlavorPackage.changeQuickRedirect;
        // Robust hotfix: hand the call to an installed patch if one exists
        if (PatchProxy.isSupport(args, this, redirect, false, "e989be72128ba11eef79d6d55b7b31c3",
                4611686018427387904L)) {
            return (List<NativeModule>) PatchProxy.accessDispatch(args, this, redirect, false,
                    "e989be72128ba11eef79d6d55b7b31c3");
        }
        // Without a patch no native modules are registered, and the returned list is immutable.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        Object[] args = {reactContext};
        ChangeQuickRedirect redirect = FlavorPackage.changeQuickRedirect;
        // Robust hotfix: hand the call to an installed patch if one exists
        if (PatchProxy.isSupport(args, this, redirect, false, "a4a6bfdc42a831017039ebe2f023b6aa",
                4611686018427387904L)) {
            return (List<ViewManager>) PatchProxy.accessDispatch(args, this, redirect, false,
                    "a4a6bfdc42a831017039ebe2f023b6aa");
        }
        // Each call builds a new PullRefreshManager, and Arrays.asList yields a fixed-size list,
        // so callers cannot add or remove entries.
        return Arrays.<ViewManager>asList(new PullRefreshManager());
    }
}
