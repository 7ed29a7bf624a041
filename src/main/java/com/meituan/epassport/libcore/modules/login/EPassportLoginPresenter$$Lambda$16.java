/*
 * Retry callback for Yoda verification during account login. _lambda$accountLogin$7 hands it to
 * ErrorTransform.onErrorYodaVerification; call passes the received map and the captured
 * credentials to _lambda$null$6, which starts a new login that sends that map as the whole request
 * body.
 */
package com.meituan.epassport.libcore.modules.login;

import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.functions.Action1;

public final class EPassportLoginPresenter$$Lambda$16 implements Action1 {
    /**
     * Static redirect handle for the PatchProxy checks in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final EPassportLoginPresenter arg$1;
    /**
     * Only the credentials are kept; unlike the SMS retry, no original post map is held, because
     * the received map replaces it.
     */
    private final AccountLoginInfo arg$2;

    public EPassportLoginPresenter$$Lambda$16(EPassportLoginPresenter presenter, AccountLoginInfo loginInfo) {
        arg$1 = presenter;
        arg$2 = loginInfo;
    }

    /**
     * Same construction as lambdaFactory$, behind its own patch check.
     */
    private static Action1 get$Lambda(EPassportLoginPresenter presenter, AccountLoginInfo loginInfo) {
        if (PatchProxy.isSupport(new Object[]{presenter, loginInfo}, null, changeQuickRedirect, true, "458d8695eb66e0da0131ac139998a30b", 4611686018427387904L, new Class[]{EPassportLoginPresenter.class, AccountLoginInfo.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{presenter, loginInfo}, null, changeQuickRedirect, true, "458d8695eb66e0da0131ac139998a30b", new Class[]{EPassportLoginPresenter.class, AccountLoginInfo.class}, Action1.class);
        }
        return new EPassportLoginPresenter$$Lambda$16(presenter, loginInfo);
    }

    /**
     * Built per Yoda fallback in the account-login chain.
     */
    public static Action1 lambdaFactory$(EPassportLoginPresenter presenter, AccountLoginInfo loginInfo) {
        if (PatchProxy.isSupport(new Object[]{presenter, loginInfo}, null, changeQuickRedirect, true, "6808f59e5a466dcf53d5f83290c1c4c1", 4611686018427387904L, new Class[]{EPassportLoginPresenter.class, AccountLoginInfo.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{presenter, loginInfo}, null, changeQuickRedirect, true, "6808f59e5a466dcf53d5f83290c1c4c1", new Class[]{EPassportLoginPresenter.class, AccountLoginInfo.class}, Action1.class);
        }
        return new EPassportLoginPresenter$$Lambda$16(presenter, loginInfo);
    }

    @Override
    public final void call(Object obj) {
        // A registered patch takes the map and no retry is started here.
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "9b1ef89b7aa58638a83d2e1b0c04d310", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "9b1ef89b7aa58638a83d2e1b0c04d310", new Class[]{Object.class}, Void.TYPE);
        } else {
            // The received map must be a Map, as the cast requires; it becomes the next request
            // body unchanged.
            arg$1._lambda$null$6(arg$2, (Map) obj);
        }
    }
}
