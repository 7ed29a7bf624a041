/*
 * Adapts FindPassWordPresenter to the RxJava Func1 interface for Throwable inputs. call(obj) casts
 * the error and returns whatever _lambda$sendSmsCodeInternal$17 produces for it. Instances hold
 * just the presenter, set by the constructor or lambdaFactory$. Each of the factories and call()
 * first checks PatchProxy.isSupport and, when it is true, returns the accessDispatch result
 * without touching the presenter.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class FindPassWordPresenter$$Lambda$14 implements Func1 {
    // Set by the Robust hotfix framework when a patch replaces these methods.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presenter whose method turns each Throwable into the returned value.
     */
    private final FindPassWordPresenter arg$1;

    public FindPassWordPresenter$$Lambda$14(FindPassWordPresenter findPassWordPresenter) {
        this.arg$1 = findPassWordPresenter;
    }

    private static Func1 get$Lambda(FindPassWordPresenter findPassWordPresenter) {
        if (PatchProxy.isSupport(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "ff88ecca40b418e53275fedd17885f05", 4611686018427387904L, new Class[]{FindPassWordPresenter.class}, Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "ff88ecca40b418e53275fedd17885f05", new Class[]{FindPassWordPresenter.class}, Func1.class);
        }
        return new FindPassWordPresenter$$Lambda$14(findPassWordPresenter);
    }

    public static Func1 lambdaFactory$(FindPassWordPresenter findPassWordPresenter) {
        if (PatchProxy.isSupport(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "f6acbe8306620e585fcf8604946e63f6", 4611686018427387904L, new Class[]{FindPassWordPresenter.class}, Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "f6acbe8306620e585fcf8604946e63f6", new Class[]{FindPassWordPresenter.class}, Func1.class);
        }
        return new FindPassWordPresenter$$Lambda$14(findPassWordPresenter);
    }

    @Override
    public final Object call(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "f25a8114708747e673ee156f4daa3f7e", 4611686018427387904L, new Class[]{Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "f25a8114708747e673ee156f4daa3f7e", new Class[]{Object.class}, Object.class);
        }
        return this.arg$1._lambda$sendSmsCodeInternal$17((Throwable) obj);
    }
}
