/*
 * Exposes a FindPassWordPresenter as an RxJava Func2 that takes two values, casts each to String
 * and returns the result of the presenter's _lambda$null$10. The presenter reference is fixed when
 * the object is built and never changes. Before the body of either factory or of call runs,
 * PatchProxy is checked against the static changeQuickRedirect, and a positive check returns the
 * dispatched value.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public final class FindPassWordPresenter$$Lambda$19 implements Func2 {
    /**
     * Shared by all instances of this class; every factory and call check passes it to PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Target of every forwarded call; set once by the constructor.
     */
    private final FindPassWordPresenter arg$1;

    public FindPassWordPresenter$$Lambda$19(FindPassWordPresenter findPassWordPresenter) {
        this.arg$1 = findPassWordPresenter;
    }

    private static Func2 get$Lambda(FindPassWordPresenter findPassWordPresenter) {
        if (PatchProxy.isSupport(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "15aae889ecc57b8b89979c083fc388ca", 4611686018427387904L, new Class[]{FindPassWordPresenter.class}, Func2.class)) {
            return (Func2) PatchProxy.accessDispatch(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "15aae889ecc57b8b89979c083fc388ca", new Class[]{FindPassWordPresenter.class}, Func2.class);
        }
        return new FindPassWordPresenter$$Lambda$19(findPassWordPresenter);
    }

    /**
     * Returns a fresh wrapper per invocation unless the PatchProxy check supplies the Func2
     * instead.
     */
    public static Func2 lambdaFactory$(FindPassWordPresenter findPassWordPresenter) {
        if (PatchProxy.isSupport(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "1af7d25bb3621e973bdded4f0863b0fc", 4611686018427387904L, new Class[]{FindPassWordPresenter.class}, Func2.class)) {
            return (Func2) PatchProxy.accessDispatch(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "1af7d25bb3621e973bdded4f0863b0fc", new Class[]{FindPassWordPresenter.class}, Func2.class);
        }
        return new FindPassWordPresenter$$Lambda$19(findPassWordPresenter);
    }

    @Override
    public final Object call(Object first, Object second) {
        // When this check succeeds, the presenter method below is skipped entirely and the
        // dispatched object becomes the return value.
        if (PatchProxy.isSupport(new Object[]{first, second}, this, changeQuickRedirect, false, "5758ec85ce35b3b018eb3b7cdc732dcd", 4611686018427387904L, new Class[]{Object.class, Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{first, second}, this, changeQuickRedirect, false, "5758ec85ce35b3b018eb3b7cdc732dcd", new Class[]{Object.class, Object.class}, Object.class);
        }
        // With the raw Func2 signature, a non-String argument fails here with ClassCastException,
        // and a null argument reaches the presenter as null.
        return this.arg$1._lambda$null$10((String) first, (String) second);
    }
}
