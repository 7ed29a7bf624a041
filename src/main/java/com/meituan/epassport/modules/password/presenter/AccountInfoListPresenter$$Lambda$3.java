package com.meituan.epassport.modules.password.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

/**
 * Holds a presenter so the request chain can pass failures to onRequestError.
 */
public final class AccountInfoListPresenter$$Lambda$3 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AccountInfoListPresenter presenter;

    public AccountInfoListPresenter$$Lambda$3(AccountInfoListPresenter presenter2) {
        this.presenter = presenter2;
    }

    /**
     * Like lambdaFactory$, each call returns a new wrapper; nothing is shared between calls.
     */
    private static Action1 get$Lambda(AccountInfoListPresenter presenter2) {
        return PatchProxy.isSupport(new Object[]{presenter2}, null, changeQuickRedirect, true, "c885477e5c0fe5a3410149c4877db9bf", 4611686018427387904L, new Class[]{AccountInfoListPresenter.class}, Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[]{presenter2}, null, changeQuickRedirect, true, "c885477e5c0fe5a3410149c4877db9bf", new Class[]{AccountInfoListPresenter.class}, Action1.class) : new AccountInfoListPresenter$$Lambda$3(presenter2);
    }

    /**
     * getAccountInfo uses this for the error path.
     */
    public static Action1 lambdaFactory$(AccountInfoListPresenter presenter2) {
        return PatchProxy.isSupport(new Object[]{presenter2}, null, changeQuickRedirect, true, "1338e4dea77334ec397a19347ceb7a2b", 4611686018427387904L, new Class[]{AccountInfoListPresenter.class}, Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[]{presenter2}, null, changeQuickRedirect, true, "1338e4dea77334ec397a19347ceb7a2b", new Class[]{AccountInfoListPresenter.class}, Action1.class) : new AccountInfoListPresenter$$Lambda$3(presenter2);
    }

    @Override
    public final void call(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "268029557a2a71aeee259fb0ba35b1ab", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "268029557a2a71aeee259fb0ba35b1ab", new Class[]{Object.class}, Void.TYPE);
        } else {
            // The cast throws before reaching the presenter if obj is not a Throwable. A null
            // reaches onRequestError unchanged.
            this.presenter.onRequestError((Throwable) obj);
        }
    }
}
