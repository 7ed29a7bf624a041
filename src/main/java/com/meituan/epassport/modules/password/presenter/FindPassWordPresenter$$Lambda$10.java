/*
 * Adapts FindPassWordPresenter to the RxJava Action0 interface, so that the presenter's
 * _lambda$sendSmsPasswordInternal$12 can run as a no-argument callback. The wrapper keeps only the
 * presenter reference, and lambdaFactory$ or the constructor creates it. call() checks PatchProxy
 * first and runs the dispatched replacement in place of the presenter method whenever isSupport
 * reports one. The two never both run for a single call.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action0;

public final class FindPassWordPresenter$$Lambda$10 implements Action0 {
    // Set by the Robust hotfix framework when a patch replaces these methods.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor. call() dereferences it without a null check, so a null
     * presenter fails only when the action fires.
     */
    private final FindPassWordPresenter arg$1;

    public FindPassWordPresenter$$Lambda$10(FindPassWordPresenter findPassWordPresenter) {
        this.arg$1 = findPassWordPresenter;
    }

    private static Action0 get$Lambda(FindPassWordPresenter findPassWordPresenter) {
        if (PatchProxy.isSupport(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "b98349af207e8513e2e66a3b5cdf0812", 4611686018427387904L, new Class[]{FindPassWordPresenter.class}, Action0.class)) {
            return (Action0) PatchProxy.accessDispatch(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "b98349af207e8513e2e66a3b5cdf0812", new Class[]{FindPassWordPresenter.class}, Action0.class);
        }
        return new FindPassWordPresenter$$Lambda$10(findPassWordPresenter);
    }

    public static Action0 lambdaFactory$(FindPassWordPresenter findPassWordPresenter) {
        if (PatchProxy.isSupport(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "428c01dcf7f2ab5100d39b81cdf728f9", 4611686018427387904L, new Class[]{FindPassWordPresenter.class}, Action0.class)) {
            return (Action0) PatchProxy.accessDispatch(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "428c01dcf7f2ab5100d39b81cdf728f9", new Class[]{FindPassWordPresenter.class}, Action0.class);
        }
        return new FindPassWordPresenter$$Lambda$10(findPassWordPresenter);
    }

    @Override
    public final void call() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "49be0ce821f760b6e55d0e89e6ed8c7a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "49be0ce821f760b6e55d0e89e6ed8c7a", new Class[0], Void.TYPE);
        } else {
            this.arg$1._lambda$sendSmsPasswordInternal$12();
        }
    }
}
