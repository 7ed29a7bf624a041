package com.meituan.epassport.modules.password.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action0;

/**
 * Holds a presenter so the request chain in getAccountInfo can call onRequestStart with no
 * arguments.
 */
public final class AccountInfoListPresenter$$Lambda$1 implements Action0 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AccountInfoListPresenter presenter;

    public AccountInfoListPresenter$$Lambda$1(AccountInfoListPresenter presenter2) {
        this.presenter = presenter2;
    }

    /**
     * Like lambdaFactory$, each call builds a new wrapper and nothing is cached.
     */
    private static Action0 get$Lambda(AccountInfoListPresenter presenter2) {
        return PatchProxy.isSupport(new Object[]{presenter2}, null, changeQuickRedirect, true, "cf734692ad5903b37289ace8b3d1b412", 4611686018427387904L, new Class[]{AccountInfoListPresenter.class}, Action0.class) ? (Action0) PatchProxy.accessDispatch(new Object[]{presenter2}, null, changeQuickRedirect, true, "cf734692ad5903b37289ace8b3d1b412", new Class[]{AccountInfoListPresenter.class}, Action0.class) : new AccountInfoListPresenter$$Lambda$1(presenter2);
    }

    /**
     * This is the entry point getAccountInfo uses to create the wrapper.
     */
    public static Action0 lambdaFactory$(AccountInfoListPresenter presenter2) {
        return PatchProxy.isSupport(new Object[]{presenter2}, null, changeQuickRedirect, true, "6c361559ae74b5eb80beb3620b9ed61d", 4611686018427387904L, new Class[]{AccountInfoListPresenter.class}, Action0.class) ? (Action0) PatchProxy.accessDispatch(new Object[]{presenter2}, null, changeQuickRedirect, true, "6c361559ae74b5eb80beb3620b9ed61d", new Class[]{AccountInfoListPresenter.class}, Action0.class) : new AccountInfoListPresenter$$Lambda$1(presenter2);
    }

    @Override
    public final void call() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "315a88db4c8e39fe233df31e846812bd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "315a88db4c8e39fe233df31e846812bd", new Class[0], Void.TYPE);
        } else {
            // onRequestStart shows progress on the view. It is skipped when PatchProxy takes the
            // call.
            this.presenter.onRequestStart();
        }
    }
}
