/*
 * Declares the native module and view managers that MRNLiteEngine registers in its React instance.
 * getNativeModules wraps MRNBoxModule in a ModuleSpec with a Provider, so the module is
 * constructed with the given context only when the Provider's get is called. createViewManagers
 * returns six managers: the core raw text, text, view and virtual text managers plus two box
 * components. getReactModuleInfoProvider hands module info lookup to LazyReactPackage's reflection
 * helper.
 */
package com.meituan.android.mrn.lite;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.views.text.ReactRawTextManager;
import com.facebook.react.views.text.ReactTextViewManager;
import com.facebook.react.views.text.ReactVirtualTextViewManager;
import com.facebook.react.views.view.ReactViewManager;
import com.meituan.android.mrn.component.boxview.component.expression.MRNBoxExpressionManager;
import com.meituan.android.mrn.component.boxview.component.touchable.MBoxTouchableOpacityManager;
import com.meituan.android.mrn.component.boxview.module.MRNBoxModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

import javax.inject.Provider;

public class MRNLitePackage extends LazyReactPackage {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns a one-entry list from Arrays.asList, which is fixed-size, so callers cannot add or
     * remove specs.
     */
    @Override
    public List<ModuleSpec> getNativeModules(final ReactApplicationContext reactContext) {
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "72da0d2ad6f0f2c635f258b631307a21", 4611686018427387904L)) {
            return (List<ModuleSpec>) PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "72da0d2ad6f0f2c635f258b631307a21");
        }
        return Arrays.asList(
                ModuleSpec.nativeModuleSpec(MRNBoxModule.class, new Provider<NativeModule>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public NativeModule get() {
                        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "6606e20ce609cefa05674fdde5d9ea48", 4611686018427387904L)) {
                            return (NativeModule) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "6606e20ce609cefa05674fdde5d9ea48");
                        }
                        // Each get call builds a new MRNBoxModule bound to the context passed to
                        // getNativeModules.
                        return new MRNBoxModule(reactContext);
                    }
                })
        );
    }

    /**
     * Creates new manager instances on every call; the returned list is fixed-size.
     */
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "db30308a119c04ba19bb73316f2c510f", 4611686018427387904L)) {
            return (List<ViewManager>) PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "db30308a119c04ba19bb73316f2c510f");
        }
        return Arrays.<ViewManager>asList(
                new ReactRawTextManager(),
                new ReactTextViewManager(),
                new ReactViewManager(),
                new ReactVirtualTextViewManager(),
                new MBoxTouchableOpacityManager(),
                new MRNBoxExpressionManager()
        );
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "9efabe3cb99f2aebcb2c8d8300ff5359", 4611686018427387904L)) {
            return (ReactModuleInfoProvider)PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "9efabe3cb99f2aebcb2c8d8300ff5359");
        }
        // Relies on the base class's reflection-based lookup instead of a module info list written
        // here.
        return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
    }


}
