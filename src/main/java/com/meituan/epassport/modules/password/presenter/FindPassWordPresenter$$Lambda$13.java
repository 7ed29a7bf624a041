/*
 * Adapts FindPassWordPresenter to the RxJava Func2 interface for two String inputs. call(first,
 * second) returns the value of the presenter's _lambda$sendSmsCodeInternal$15 for that pair. The
 * wrapper keeps no state beyond the presenter reference set by the constructor or lambdaFactory$.
 * Every factory and call() consults PatchProxy before its normal body and returns the dispatched
 * result when a replacement is supported.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public final class FindPassWordPresenter$$Lambda$13 implements Func2 {
    // Set by the Robust hotfix framework when a patch replaces these methods.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The presenter that computes every result. It is assigned once and never changed.
     */
    private final FindPassWordPresenter arg$1;

    public FindPassWordPresenter$$Lambda$13(FindPassWordPresenter findPassWordPresenter) {
        this.arg$1 = findPassWordPresenter;
    }

    private static Func2 get$Lambda(FindPassWordPresenter findPassWordPresenter) {
        if (PatchProxy.isSupport(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "2180f16ef9843e003c9bf9fdb960e3c9", 4611686018427387904L, new Class[]{FindPassWordPresenter.class}, Func2.class)) {
            return (Func2) PatchProxy.accessDispatch(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "2180f16ef9843e003c9bf9fdb960e3c9", new Class[]{FindPassWordPresenter.class}, Func2.class);
        }
        return new FindPassWordPresenter$$Lambda$13(findPassWordPresenter);
    }

    public static Func2 lambdaFactory$(FindPassWordPresenter findPassWordPresenter) {
        if (PatchProxy.isSupport(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "96a26f5d7c2433036ffb820506f50fcc", 4611686018427387904L, new Class[]{FindPassWordPresenter.class}, Func2.class)) {
            return (Func2) PatchProxy.accessDispatch(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "96a26f5d7c2433036ffb820506f50fcc", new Class[]{FindPassWordPresenter.class}, Func2.class);
        }
        return new FindPassWordPresenter$$Lambda$13(findPassWordPresenter);
    }

    @Override
    public final Object call(Object first, Object second) {
        if (PatchProxy.isSupport(new Object[]{first, second}, this, changeQuickRedirect, false, "1059c43027eb5f9dd98aa6122ea31de1", 4611686018427387904L, new Class[]{Object.class, Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{first, second}, this, changeQuickRedirect, false, "1059c43027eb5f9dd98aa6122ea31de1", new Class[]{Object.class, Object.class}, Object.class);
        }
        return this.arg$1._lambda$sendSmsCodeInternal$15((String) first, (String) second);
    }
}
