/*
 * Hands each Throwable it receives to FindPassWordPresenter's _lambda$requestMaskMobileInternal$4,
 * as an RxJava Action1 with no result. The presenter is bound once when the object is built. The
 * two static factories and call each check PatchProxy with the static changeQuickRedirect first; a
 * passing check in call runs the dispatch and skips the presenter.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class FindPassWordPresenter$$Lambda$4 implements Action1 {
    /**
     * Single static value consulted by every PatchProxy check in this class and shared by all
     * instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presenter that handles each error value passed to call.
     */
    private final FindPassWordPresenter arg$1;

    public FindPassWordPresenter$$Lambda$4(FindPassWordPresenter findPassWordPresenter) {
        this.arg$1 = findPassWordPresenter;
    }

    private static Action1 get$Lambda(FindPassWordPresenter findPassWordPresenter) {
        if (PatchProxy.isSupport(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "e9a654ba8fd2aceeb76fc0f5f0bd3aa9", 4611686018427387904L, new Class[]{FindPassWordPresenter.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "e9a654ba8fd2aceeb76fc0f5f0bd3aa9", new Class[]{FindPassWordPresenter.class}, Action1.class);
        }
        return new FindPassWordPresenter$$Lambda$4(findPassWordPresenter);
    }

    /**
     * A new action is built on every call; callers get no shared instance.
     */
    public static Action1 lambdaFactory$(FindPassWordPresenter findPassWordPresenter) {
        if (PatchProxy.isSupport(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "ab5070738e9ba7f13290edd7f7c426cc", 4611686018427387904L, new Class[]{FindPassWordPresenter.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "ab5070738e9ba7f13290edd7f7c426cc", new Class[]{FindPassWordPresenter.class}, Action1.class);
        }
        return new FindPassWordPresenter$$Lambda$4(findPassWordPresenter);
    }

    @Override
    public final void call(Object value) {
        // Void.TYPE declares that nothing is returned, so the dispatch is invoked only for its
        // effect.
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, "96740218e3e2a9317ef8da21270fef9f", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, "96740218e3e2a9317ef8da21270fef9f", new Class[]{Object.class}, Void.TYPE);
        } else {
            // Exactly one of the dispatch and this call runs. A non-Throwable value throws
            // ClassCastException before the presenter is reached.
            this.arg$1._lambda$requestMaskMobileInternal$4((Throwable) value);
        }
    }
}
