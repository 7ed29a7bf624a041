/*
 * Error subscriber of the mobile-login chain. It gets errors that remain after the Yoda fallback
 * stream, and call forwards the Throwable to _lambda$mobileLogin$2, which hides loading and calls
 * onLoginFailed on the view.
 */
package com.meituan.epassport.libcore.modules.login;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class EPassportLoginPresenter$$Lambda$3 implements Action1 {
    /**
     * Static redirect handle for the PatchProxy checks in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presenter whose view receives the failure.
     */
    private final EPassportLoginPresenter arg$1;

    public EPassportLoginPresenter$$Lambda$3(EPassportLoginPresenter presenter) {
        arg$1 = presenter;
    }

    /**
     * Same construction as lambdaFactory$, behind its own patch check.
     */
    private static Action1 get$Lambda(EPassportLoginPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "32d923051e0b1890b0f05aa16d5d147d", 4611686018427387904L, new Class[]{EPassportLoginPresenter.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "32d923051e0b1890b0f05aa16d5d147d", new Class[]{EPassportLoginPresenter.class}, Action1.class);
        }
        return new EPassportLoginPresenter$$Lambda$3(presenter);
    }

    /**
     * Created per mobileLogin(Map) call as the second argument to subscribe.
     */
    public static Action1 lambdaFactory$(EPassportLoginPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "a5c21085146373c7cfd79c40b9dc6606", 4611686018427387904L, new Class[]{EPassportLoginPresenter.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "a5c21085146373c7cfd79c40b9dc6606", new Class[]{EPassportLoginPresenter.class}, Action1.class);
        }
        return new EPassportLoginPresenter$$Lambda$3(presenter);
    }

    @Override
    public final void call(Object obj) {
        // A registered patch takes the error and the view is not told.
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "83ce31190658ad5ac97307d8e16b8aeb", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "83ce31190658ad5ac97307d8e16b8aeb", new Class[]{Object.class}, Void.TYPE);
        } else {
            // Any error from the replacement stream also ends up here.
            arg$1._lambda$mobileLogin$2((Throwable) obj);
        }
    }
}
