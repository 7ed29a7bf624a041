/*
 * Callback that RxTransformer.filterSensitiveWords receives from _lambda$accountLogin$13. When
 * that filter invokes it with a User, call forwards the user to _lambda$null$12, which only
 * reports login success to the view; it neither hides loading nor stores user data, unlike the
 * normal success handler.
 */
package com.meituan.epassport.libcore.modules.login;

import com.meituan.epassport.modules.login.model.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class EPassportLoginPresenter$$Lambda$13 implements Action1 {
    /**
     * Static redirect handle consulted before call and the factories run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presenter that relays the user to its view.
     */
    private final EPassportLoginPresenter arg$1;

    public EPassportLoginPresenter$$Lambda$13(EPassportLoginPresenter presenter) {
        arg$1 = presenter;
    }

    /**
     * Same construction as lambdaFactory$, behind a separate patch check.
     */
    private static Action1 get$Lambda(EPassportLoginPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "daef8bfd8c023869087af2d014c24b22", 4611686018427387904L, new Class[]{EPassportLoginPresenter.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "daef8bfd8c023869087af2d014c24b22", new Class[]{EPassportLoginPresenter.class}, Action1.class);
        }
        return new EPassportLoginPresenter$$Lambda$13(presenter);
    }

    /**
     * A new instance is built each time the sensitive-words filter evaluates a response, not once
     * per request.
     */
    public static Action1 lambdaFactory$(EPassportLoginPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "dba4548dbd693db611609a3cf1a3ad8e", 4611686018427387904L, new Class[]{EPassportLoginPresenter.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "dba4548dbd693db611609a3cf1a3ad8e", new Class[]{EPassportLoginPresenter.class}, Action1.class);
        }
        return new EPassportLoginPresenter$$Lambda$13(presenter);
    }

    @Override
    public final void call(Object obj) {
        // A registered patch receives the user instead of the presenter.
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "18b44d7c8a7b0ce20649af1691770320", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "18b44d7c8a7b0ce20649af1691770320", new Class[]{Object.class}, Void.TYPE);
        } else {
            // The argument must be a User; anything else fails the cast.
            arg$1._lambda$null$12((User) obj);
        }
    }
}
