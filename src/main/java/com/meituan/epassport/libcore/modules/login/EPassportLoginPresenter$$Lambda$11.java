/*
 * Final success handler of an account login. The presenter subscribes with it after both response
 * filters; call passes the surviving BizApiResponse, together with the AccountLoginInfo captured
 * when the chain was built, to _lambda$accountLogin$14, which stores the user, records the
 * credentials in history and notifies the view.
 */
package com.meituan.epassport.libcore.modules.login;

import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class EPassportLoginPresenter$$Lambda$11 implements Action1 {
    /**
     * Static redirect handle checked before each method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final EPassportLoginPresenter arg$1;
    /**
     * Credentials from the original accountLogin call; verification retries pass this same object
     * on, so history gets what the user first entered rather than the contents of a verification
     * map.
     */
    private final AccountLoginInfo arg$2;

    public EPassportLoginPresenter$$Lambda$11(EPassportLoginPresenter presenter, AccountLoginInfo loginInfo) {
        arg$1 = presenter;
        arg$2 = loginInfo;
    }

    /**
     * Mirrors lambdaFactory$ behind its own patch check.
     */
    private static Action1 get$Lambda(EPassportLoginPresenter presenter, AccountLoginInfo loginInfo) {
        if (PatchProxy.isSupport(new Object[]{presenter, loginInfo}, null, changeQuickRedirect, true, "bca173050557f3fa673cc1be002ff4ee", 4611686018427387904L, new Class[]{EPassportLoginPresenter.class, AccountLoginInfo.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{presenter, loginInfo}, null, changeQuickRedirect, true, "bca173050557f3fa673cc1be002ff4ee", new Class[]{EPassportLoginPresenter.class, AccountLoginInfo.class}, Action1.class);
        }
        return new EPassportLoginPresenter$$Lambda$11(presenter, loginInfo);
    }

    /**
     * Built anew for each accountLogin pass, including passes started by verification callbacks.
     */
    public static Action1 lambdaFactory$(EPassportLoginPresenter presenter, AccountLoginInfo loginInfo) {
        if (PatchProxy.isSupport(new Object[]{presenter, loginInfo}, null, changeQuickRedirect, true, "dfe448eb51c80c85c6adaf81c9bbaaf8", 4611686018427387904L, new Class[]{EPassportLoginPresenter.class, AccountLoginInfo.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{presenter, loginInfo}, null, changeQuickRedirect, true, "dfe448eb51c80c85c6adaf81c9bbaaf8", new Class[]{EPassportLoginPresenter.class, AccountLoginInfo.class}, Action1.class);
        }
        return new EPassportLoginPresenter$$Lambda$11(presenter, loginInfo);
    }

    @Override
    public final void call(Object obj) {
        // With a patch registered the dispatch runs instead, and nothing is stored or reported
        // here.
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "788b852a75337ed5c9d2bf21a15ebf06", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "788b852a75337ed5c9d2bf21a15ebf06", new Class[]{Object.class}, Void.TYPE);
        } else {
            // The response payload must be a User, since the handler casts getData() to it.
            arg$1._lambda$accountLogin$14(arg$2, (BizApiResponse) obj);
        }
    }
}
