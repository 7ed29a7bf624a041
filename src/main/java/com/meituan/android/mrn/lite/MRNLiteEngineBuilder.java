/*
 * Collects the settings for an MRNLiteEngine through chained setters and creates the engine in
 * build, which requires an application and otherwise fails an assertion. Packages from repeated
 * addPackages calls accumulate in one list that is handed to the engine, which starts initializing
 * as soon as build constructs it.
 */
package com.meituan.android.mrn.lite;

import android.app.Application;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MRNLiteEngineBuilder {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Application mApplication;
    /**
     * Never null: created in the constructor, and addPackages ignores null arguments.
     */
    private List<ReactPackage> mPackages;
    /**
     * Defaults to false, so unless set the engine initializes in the background.
     */
    private boolean mSync;
    private ILiteEngineListener mListener;
    private String mCommonJsAssetsUrl;
    private NativeModuleCallExceptionHandler mExceptionHandler;

    public MRNLiteEngineBuilder() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4ddbd0f2b66a1d29960d04ca8fe9a75a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4ddbd0f2b66a1d29960d04ca8fe9a75a");
            return;
        }
        this.mPackages = new ArrayList<>();
    }

    /**
     * Appends rather than replaces: calls with [A] and then [B] leave [A, B], and duplicates are
     * kept.
     */
    public MRNLiteEngineBuilder addPackages(List<ReactPackage> packages) {
        if (PatchProxy.isSupport(new Object[]{packages}, this, changeQuickRedirect, false, "9f15dd0284b70f9653dc065389ac6888", 4611686018427387904L)) {
            return (MRNLiteEngineBuilder) PatchProxy.accessDispatch(new Object[]{packages}, this, changeQuickRedirect, false, "9f15dd0284b70f9653dc065389ac6888");
        }
        if (packages == null) {
            return this;
        }
        mPackages.addAll(packages);
        return this;
    }

    public MRNLiteEngineBuilder setApplication(Application application) {
        this.mApplication = application;
        return this;
    }

    public MRNLiteEngineBuilder setSync(boolean sync) {
        this.mSync = sync;
        return this;
    }

    public MRNLiteEngineBuilder setLiteEngineListener(ILiteEngineListener listener) {
        this.mListener = listener;
        return this;
    }

    /**
     * Null or empty means the engine runs no common bundle.
     */
    public MRNLiteEngineBuilder setCommonJsAssetsUrl(String url) {
        this.mCommonJsAssetsUrl = url;
        return this;
    }

    public MRNLiteEngineBuilder setExceptionHandler(NativeModuleCallExceptionHandler exceptionHandler) {
        this.mExceptionHandler = exceptionHandler;
        return this;
    }

    /**
     * Each call creates and starts a new engine that shares this builder's package list, and the
     * engine appends MRNLitePackage to that list; a second build therefore passes a list that
     * already holds one.
     */
    public MRNLiteEngine build() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "6433236afd995a4ec4f7a38defc020c8", 4611686018427387904L)) {
            return (MRNLiteEngine) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "6433236afd995a4ec4f7a38defc020c8");
        }
        Assertions.assertNotNull(
                mApplication,
                "Application property has not been set with this builder");
        return new MRNLiteEngine(mApplication, mPackages, mSync, mCommonJsAssetsUrl, mListener, mExceptionHandler);
    }
}
