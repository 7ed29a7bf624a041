/*
 * Turns a Throwable into whatever FindPassWordPresenter's _lambda$requestMaskMobileInternal$2
 * returns, packaged as an RxJava Func1 so it can sit inside an operator chain. One presenter is
 * captured at construction. The factories and call each check PatchProxy with the static
 * changeQuickRedirect first and return its dispatched result when the check passes.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class FindPassWordPresenter$$Lambda$2 implements Func1 {
    /**
     * Static, hence one setting for all instances; it is passed into each PatchProxy check here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presenter that handles every error value this function receives.
     */
    private final FindPassWordPresenter arg$1;

    public FindPassWordPresenter$$Lambda$2(FindPassWordPresenter findPassWordPresenter) {
        this.arg$1 = findPassWordPresenter;
    }

    private static Func1 get$Lambda(FindPassWordPresenter findPassWordPresenter) {
        if (PatchProxy.isSupport(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "3063928392821a895b3ab035a4082dec", 4611686018427387904L, new Class[]{FindPassWordPresenter.class}, Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "3063928392821a895b3ab035a4082dec", new Class[]{FindPassWordPresenter.class}, Func1.class);
        }
        return new FindPassWordPresenter$$Lambda$2(findPassWordPresenter);
    }

    /**
     * Allocates a new Func1 bound to the given presenter on each call when no dispatch applies.
     */
    public static Func1 lambdaFactory$(FindPassWordPresenter findPassWordPresenter) {
        if (PatchProxy.isSupport(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "212e6c195dfc28cf89a9332f8a18e44a", 4611686018427387904L, new Class[]{FindPassWordPresenter.class}, Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "212e6c195dfc28cf89a9332f8a18e44a", new Class[]{FindPassWordPresenter.class}, Func1.class);
        }
        return new FindPassWordPresenter$$Lambda$2(findPassWordPresenter);
    }

    @Override
    public final Object call(Object value) {
        // A single argument is wrapped with the Object class descriptor; a passing check returns
        // the dispatched value and skips the presenter.
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, "37670acc5208c7514a23bf13a71fe614", 4611686018427387904L, new Class[]{Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, "37670acc5208c7514a23bf13a71fe614", new Class[]{Object.class}, Object.class);
        }
        // The value must be a Throwable or null; any other type throws ClassCastException before
        // the presenter is reached.
        return this.arg$1._lambda$requestMaskMobileInternal$2((Throwable) value);
    }
}
