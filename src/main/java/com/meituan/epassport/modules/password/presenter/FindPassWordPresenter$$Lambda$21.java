/*
 * Packages a FindPassWordPresenter as an RxJava Func2 whose call casts two arguments to String and
 * returns the result of the presenter's _lambda$null$1. The presenter is captured once and used
 * for every call. Each static factory and the call method check PatchProxy with the static
 * changeQuickRedirect before doing their own work, returning the dispatched value when the check
 * passes.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public final class FindPassWordPresenter$$Lambda$21 implements Func2 {
    /**
     * Static and so common to every instance; every PatchProxy check in this class reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor; every call is forwarded to this presenter.
     */
    private final FindPassWordPresenter arg$1;

    public FindPassWordPresenter$$Lambda$21(FindPassWordPresenter findPassWordPresenter) {
        this.arg$1 = findPassWordPresenter;
    }

    private static Func2 get$Lambda(FindPassWordPresenter findPassWordPresenter) {
        if (PatchProxy.isSupport(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "1a6ea1ced55df34c0e4b5bfa0f41ae41", 4611686018427387904L, new Class[]{FindPassWordPresenter.class}, Func2.class)) {
            return (Func2) PatchProxy.accessDispatch(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "1a6ea1ced55df34c0e4b5bfa0f41ae41", new Class[]{FindPassWordPresenter.class}, Func2.class);
        }
        return new FindPassWordPresenter$$Lambda$21(findPassWordPresenter);
    }

    /**
     * Unless a dispatch applies, returns a newly built function bound to the given presenter on
     * each call.
     */
    public static Func2 lambdaFactory$(FindPassWordPresenter findPassWordPresenter) {
        if (PatchProxy.isSupport(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "ecdd8db1622734cfde43a192dfded823", 4611686018427387904L, new Class[]{FindPassWordPresenter.class}, Func2.class)) {
            return (Func2) PatchProxy.accessDispatch(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "ecdd8db1622734cfde43a192dfded823", new Class[]{FindPassWordPresenter.class}, Func2.class);
        }
        return new FindPassWordPresenter$$Lambda$21(findPassWordPresenter);
    }

    @Override
    public final Object call(Object first, Object second) {
        // Both arguments go into the check with Object descriptors; if it passes, the presenter is
        // not called.
        if (PatchProxy.isSupport(new Object[]{first, second}, this, changeQuickRedirect, false, "ee9a01b01373f6d5b1b214f7b5a64184", 4611686018427387904L, new Class[]{Object.class, Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{first, second}, this, changeQuickRedirect, false, "ee9a01b01373f6d5b1b214f7b5a64184", new Class[]{Object.class, Object.class}, Object.class);
        }
        // Argument order is kept: the first call argument becomes the presenter's first String. A
        // non-String value throws ClassCastException here.
        return this.arg$1._lambda$null$1((String) first, (String) second);
    }
}
