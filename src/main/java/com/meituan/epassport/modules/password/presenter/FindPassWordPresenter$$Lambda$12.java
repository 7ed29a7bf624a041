/*
 * Adapts FindPassWordPresenter to the RxJava Action1 interface for Throwable values. call(obj)
 * casts the value and passes it to _lambda$sendSmsPasswordInternal$14, with no result returned.
 * The presenter reference is captured once at creation through lambdaFactory$ or the constructor.
 * Before doing its own work, each factory and call() lets PatchProxy take over when isSupport
 * answers true for its key.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class FindPassWordPresenter$$Lambda$12 implements Action1 {
    // Set by the Robust hotfix framework when a patch replaces these methods.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Captured presenter. It is final, so one wrapper always forwards to the same presenter
     * object.
     */
    private final FindPassWordPresenter arg$1;

    public FindPassWordPresenter$$Lambda$12(FindPassWordPresenter findPassWordPresenter) {
        this.arg$1 = findPassWordPresenter;
    }

    private static Action1 get$Lambda(FindPassWordPresenter findPassWordPresenter) {
        if (PatchProxy.isSupport(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "4e07908cb64986c164d52ba427d39ae3", 4611686018427387904L, new Class[]{FindPassWordPresenter.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "4e07908cb64986c164d52ba427d39ae3", new Class[]{FindPassWordPresenter.class}, Action1.class);
        }
        return new FindPassWordPresenter$$Lambda$12(findPassWordPresenter);
    }

    public static Action1 lambdaFactory$(FindPassWordPresenter findPassWordPresenter) {
        if (PatchProxy.isSupport(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "9b83bfbca161677180716c21fa6278d6", 4611686018427387904L, new Class[]{FindPassWordPresenter.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "9b83bfbca161677180716c21fa6278d6", new Class[]{FindPassWordPresenter.class}, Action1.class);
        }
        return new FindPassWordPresenter$$Lambda$12(findPassWordPresenter);
    }

    @Override
    public final void call(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "ce5f89c097ffc9eab3d7d8145afcb032", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "ce5f89c097ffc9eab3d7d8145afcb032", new Class[]{Object.class}, Void.TYPE);
        } else {
            this.arg$1._lambda$sendSmsPasswordInternal$14((Throwable) obj);
        }
    }
}
