/*
 * Registers the pull-to-refresh view with React Native. As a ReactPackage it adds no native
 * modules and exactly one view manager, a PullRefreshManager.
 */
package com.meituan.android.mrn.component;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.mrn.component.pullrefresh.PullRefreshManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.List;

/**
 * Description: 下拉刷新框架-Package类
 */
public class MRNPullRefreshPackage implements ReactPackage {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        // Adds no native modules; the result is null rather than an empty list.
        return null;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        if (PatchProxy.isSupport(new Object[]{reactApplicationContext}, this, changeQuickRedirect, false, "686810f03a8677f915f54a531609d473", 4611686018427387904L)) {
            return (List<ViewManager>) PatchProxy.accessDispatch(new Object[]{reactApplicationContext}, this, changeQuickRedirect, false, "686810f03a8677f915f54a531609d473");
        }
        // Each call builds a new PullRefreshManager and wraps it in an immutable one-element list,
        // unless the PatchProxy redirect above supplied the result.
        return Collections.<ViewManager>singletonList(new PullRefreshManager());
    }
}
