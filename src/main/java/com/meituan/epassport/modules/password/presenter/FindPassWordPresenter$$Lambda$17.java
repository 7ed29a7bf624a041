/*
 * Adapts FindPassWordPresenter to the RxJava Action1 interface for Throwable values. call(obj)
 * casts the error and forwards it to _lambda$sendSmsCodeInternal$20, returning nothing. Only the
 * presenter is stored, captured by the constructor or lambdaFactory$. All three members with
 * bodies check PatchProxy before their normal path and use accessDispatch instead when isSupport
 * is true.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class FindPassWordPresenter$$Lambda$17 implements Action1 {
    // Set by the Robust hotfix framework when a patch replaces these methods.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presenter that every error is forwarded to. It is final and never reassigned.
     */
    private final FindPassWordPresenter arg$1;

    public FindPassWordPresenter$$Lambda$17(FindPassWordPresenter findPassWordPresenter) {
        this.arg$1 = findPassWordPresenter;
    }

    private static Action1 get$Lambda(FindPassWordPresenter findPassWordPresenter) {
        if (PatchProxy.isSupport(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "c1ec3f3b44e3ba8258d329ef9fe56463", 4611686018427387904L, new Class[]{FindPassWordPresenter.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "c1ec3f3b44e3ba8258d329ef9fe56463", new Class[]{FindPassWordPresenter.class}, Action1.class);
        }
        return new FindPassWordPresenter$$Lambda$17(findPassWordPresenter);
    }

    public static Action1 lambdaFactory$(FindPassWordPresenter findPassWordPresenter) {
        if (PatchProxy.isSupport(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "f5654f77767e59f161a0c3890e6341a0", 4611686018427387904L, new Class[]{FindPassWordPresenter.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "f5654f77767e59f161a0c3890e6341a0", new Class[]{FindPassWordPresenter.class}, Action1.class);
        }
        return new FindPassWordPresenter$$Lambda$17(findPassWordPresenter);
    }

    @Override
    public final void call(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "c7b29a44fb7039de15508bcdf8a7fab0", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "c7b29a44fb7039de15508bcdf8a7fab0", new Class[]{Object.class}, Void.TYPE);
        } else {
            this.arg$1._lambda$sendSmsCodeInternal$20((Throwable) obj);
        }
    }
}
