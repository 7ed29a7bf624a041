/*
 * Callback that RxTransformer.filterWeakPassword receives from _lambda$accountLogin$11. When
 * invoked with a User, call forwards it to _lambda$null$10, which only calls onLoginSuccess on the
 * view; loading is not hidden and no user data or history is saved on this path.
 */
package com.meituan.epassport.libcore.modules.login;

import com.meituan.epassport.modules.login.model.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class EPassportLoginPresenter$$Lambda$14 implements Action1 {
    /**
     * Static redirect handle consulted before call and the factories run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presenter that relays the user to its view.
     */
    private final EPassportLoginPresenter arg$1;

    public EPassportLoginPresenter$$Lambda$14(EPassportLoginPresenter presenter) {
        arg$1 = presenter;
    }

    /**
     * Same construction as lambdaFactory$, behind a separate patch check.
     */
    private static Action1 get$Lambda(EPassportLoginPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "fc3ef4362f58600fce06aceea95cd12e", 4611686018427387904L, new Class[]{EPassportLoginPresenter.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "fc3ef4362f58600fce06aceea95cd12e", new Class[]{EPassportLoginPresenter.class}, Action1.class);
        }
        return new EPassportLoginPresenter$$Lambda$14(presenter);
    }

    /**
     * A new instance is built each time the weak-password filter evaluates a response.
     */
    public static Action1 lambdaFactory$(EPassportLoginPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "cee1ac056e817608ba7b4fe5f805972c", 4611686018427387904L, new Class[]{EPassportLoginPresenter.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "cee1ac056e817608ba7b4fe5f805972c", new Class[]{EPassportLoginPresenter.class}, Action1.class);
        }
        return new EPassportLoginPresenter$$Lambda$14(presenter);
    }

    @Override
    public final void call(Object obj) {
        // A registered patch receives the user instead of the presenter.
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "960f1db0d529123aecc6393dc1d5811f", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "960f1db0d529123aecc6393dc1d5811f", new Class[]{Object.class}, Void.TYPE);
        } else {
            // The argument must be a User; anything else fails the cast.
            arg$1._lambda$null$10((User) obj);
        }
    }
}
