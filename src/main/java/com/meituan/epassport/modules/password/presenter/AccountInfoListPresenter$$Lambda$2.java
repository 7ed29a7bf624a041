package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

/**
 * Holds a presenter so the request chain can pass each result to onRequestSuccess.
 */
public final class AccountInfoListPresenter$$Lambda$2 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AccountInfoListPresenter presenter;

    public AccountInfoListPresenter$$Lambda$2(AccountInfoListPresenter presenter2) {
        this.presenter = presenter2;
    }

    /**
     * Like lambdaFactory$, each call returns a new wrapper for the given presenter.
     */
    private static Action1 get$Lambda(AccountInfoListPresenter presenter2) {
        return PatchProxy.isSupport(new Object[]{presenter2}, null, changeQuickRedirect, true, "531c2cb23e13c84a1db691cc379a6e80", 4611686018427387904L, new Class[]{AccountInfoListPresenter.class}, Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[]{presenter2}, null, changeQuickRedirect, true, "531c2cb23e13c84a1db691cc379a6e80", new Class[]{AccountInfoListPresenter.class}, Action1.class) : new AccountInfoListPresenter$$Lambda$2(presenter2);
    }

    /**
     * getAccountInfo uses this for the success path.
     */
    public static Action1 lambdaFactory$(AccountInfoListPresenter presenter2) {
        return PatchProxy.isSupport(new Object[]{presenter2}, null, changeQuickRedirect, true, "a9ad42fbc4c1ed8f357f63a445283170", 4611686018427387904L, new Class[]{AccountInfoListPresenter.class}, Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[]{presenter2}, null, changeQuickRedirect, true, "a9ad42fbc4c1ed8f357f63a445283170", new Class[]{AccountInfoListPresenter.class}, Action1.class) : new AccountInfoListPresenter$$Lambda$2(presenter2);
    }

    @Override
    public final void call(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "0ebeac5a38970fb28cc70dd75fb3ca5e", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "0ebeac5a38970fb28cc70dd75fb3ca5e", new Class[]{Object.class}, Void.TYPE);
        } else {
            // The cast throws before reaching the presenter if obj is not a BizApiResponse. A null
            // passes the cast, and onRequestSuccess checks for it.
            this.presenter.onRequestSuccess((BizApiResponse) obj);
        }
    }
}
