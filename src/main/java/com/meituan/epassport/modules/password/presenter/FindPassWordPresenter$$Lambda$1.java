/*
 * Adapts FindPassWordPresenter to the RxJava Func2 interface. Each instance holds one presenter,
 * and call(first, second) casts both values to String and returns whatever the presenter's
 * _lambda$requestMaskMobileInternal$0 gives back for them. Instances come from lambdaFactory$ or
 * the constructor. Both the static factories and call() first ask PatchProxy.isSupport whether a
 * replacement is installed, and if so they return the result of PatchProxy.accessDispatch instead
 * of running their own body.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public final class FindPassWordPresenter$$Lambda$1 implements Func2 {
    // Set by the Robust hotfix framework when a patch replaces these methods.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The presenter that receives every call. It is fixed at construction and never reassigned.
     */
    private final FindPassWordPresenter arg$1;

    public FindPassWordPresenter$$Lambda$1(FindPassWordPresenter findPassWordPresenter) {
        this.arg$1 = findPassWordPresenter;
    }

    /**
     * Builds the same wrapper as lambdaFactory$, but it passes PatchProxy its own key string, so
     * the two factories can be replaced separately.
     */
    private static Func2 get$Lambda(FindPassWordPresenter findPassWordPresenter) {
        if (PatchProxy.isSupport(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "c9ed3403584a47a75cce5bee16ca94da", 4611686018427387904L, new Class[]{FindPassWordPresenter.class}, Func2.class)) {
            return (Func2) PatchProxy.accessDispatch(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "c9ed3403584a47a75cce5bee16ca94da", new Class[]{FindPassWordPresenter.class}, Func2.class);
        }
        return new FindPassWordPresenter$$Lambda$1(findPassWordPresenter);
    }

    public static Func2 lambdaFactory$(FindPassWordPresenter findPassWordPresenter) {
        if (PatchProxy.isSupport(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "5dfe1d2f96d467801431f8aa4c4f60bc", 4611686018427387904L, new Class[]{FindPassWordPresenter.class}, Func2.class)) {
            return (Func2) PatchProxy.accessDispatch(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "5dfe1d2f96d467801431f8aa4c4f60bc", new Class[]{FindPassWordPresenter.class}, Func2.class);
        }
        return new FindPassWordPresenter$$Lambda$1(findPassWordPresenter);
    }

    @Override
    public final Object call(Object first, Object second) {
        if (PatchProxy.isSupport(new Object[]{first, second}, this, changeQuickRedirect, false, "e038e1e26784567a498e49f39bda8848", 4611686018427387904L, new Class[]{Object.class, Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{first, second}, this, changeQuickRedirect, false, "e038e1e26784567a498e49f39bda8848", new Class[]{Object.class, Object.class}, Object.class);
        }
        return this.arg$1._lambda$requestMaskMobileInternal$0((String) first, (String) second);
    }
}
