/*
 * Assembles the React Native packages that the engine loads, through the IMRNPackageBuilder
 * contract. Each call first checks the static redirect hook and returns its result when PatchProxy
 * reports support. Otherwise it builds a new list: core React packages, then MRN packages, then
 * third-party UI, gesture and network modules. A debug package is added only when the APK is not
 * online.
 */
package com.meituan.android.mrn.engine;

import com.BV.LinearGradient.LinearGradientPackage;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.horcrux.svg.SvgPackage;
import com.meituan.android.mrn.IMRNPackageBuilder;
import com.meituan.android.mrn.bindingx.BindingXPackage;
import com.meituan.android.mrn.component.MRNComponentPackage;
import com.meituan.android.mrn.debug.Environments;
import com.meituan.android.mrn.debug.MRNDebugPackage;
import com.meituan.android.mrn.shell.FlavorPackage;
import com.meituan.android.mrn.shell.MRNMainPackage;
import com.meituan.android.mrn.shell.MRNReplaceReactPackage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.reactnativecommunity.netinfo.NetInfoPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;

import java.util.ArrayList;
import java.util.List;

public class MRNCommonPackageBuilder implements IMRNPackageBuilder {
    /**
     * Static hook read at the start of buildReactPackage, before any package is created.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<ReactPackage> buildReactPackage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b1aff0f4102cb5f4103b28d9bc659802", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b1aff0f4102cb5f4103b28d9bc659802");
        }
        // A new list is built on each call, so callers that change it do not affect later calls.
        ArrayList arrayList = new ArrayList();
        arrayList.add(new MainReactPackage());
        arrayList.add(new MRNReplaceReactPackage());
        arrayList.add(new MRNMainPackage());
        arrayList.add(new SvgPackage());
        arrayList.add(new FlavorPackage());
        arrayList.add(new BindingXPackage());
        arrayList.add(new MRNComponentPackage());
        arrayList.add(new RNCWebViewPackage());
        arrayList.add(new LinearGradientPackage());
        arrayList.add(new RNGestureHandlerPackage());
        arrayList.add(new NetInfoPackage());
        // When getApkOnline() returns false, MRNDebugPackage becomes the twelfth entry; online
        // builds return eleven packages.
        if (!Environments.getApkOnline()) {
            arrayList.add(new MRNDebugPackage());
        }
        return arrayList;
    }
}
