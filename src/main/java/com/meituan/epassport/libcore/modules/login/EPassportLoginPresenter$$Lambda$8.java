/*
 * Second error fallback of the account-login chain. It is attached after the Yoda fallback, so it
 * sees errors from the replacement stream that fallback returned; call passes the Throwable,
 * request map and credentials to _lambda$accountLogin$9, which lets SMS verification produce a
 * further replacement stream.
 */
package com.meituan.epassport.libcore.modules.login;

import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.functions.Func1;

public final class EPassportLoginPresenter$$Lambda$8 implements Func1 {
    /**
     * Static redirect handle for the PatchProxy checks in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final EPassportLoginPresenter arg$1;
    /**
     * Request map that the SMS retry later merges new entries into.
     */
    private final Map arg$2;
    /**
     * Credentials carried through to the SMS retry callback.
     */
    private final AccountLoginInfo arg$3;

    public EPassportLoginPresenter$$Lambda$8(EPassportLoginPresenter presenter, Map postMap, AccountLoginInfo loginInfo) {
        arg$1 = presenter;
        arg$2 = postMap;
        arg$3 = loginInfo;
    }

    /**
     * Same construction as lambdaFactory$, behind its own patch check.
     */
    private static Func1 get$Lambda(EPassportLoginPresenter presenter, Map postMap, AccountLoginInfo loginInfo) {
        if (PatchProxy.isSupport(new Object[]{presenter, postMap, loginInfo}, null, changeQuickRedirect, true, "f7abdf6e81b10b65548196ebabfe708a", 4611686018427387904L, new Class[]{EPassportLoginPresenter.class, Map.class, AccountLoginInfo.class}, Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[]{presenter, postMap, loginInfo}, null, changeQuickRedirect, true, "f7abdf6e81b10b65548196ebabfe708a", new Class[]{EPassportLoginPresenter.class, Map.class, AccountLoginInfo.class}, Func1.class);
        }
        return new EPassportLoginPresenter$$Lambda$8(presenter, postMap, loginInfo);
    }

    /**
     * Built per accountLogin attempt, sharing the map and credentials with the Yoda fallback
     * instance.
     */
    public static Func1 lambdaFactory$(EPassportLoginPresenter presenter, Map postMap, AccountLoginInfo loginInfo) {
        if (PatchProxy.isSupport(new Object[]{presenter, postMap, loginInfo}, null, changeQuickRedirect, true, "7329837f28b68614574a3a640bb6d557", 4611686018427387904L, new Class[]{EPassportLoginPresenter.class, Map.class, AccountLoginInfo.class}, Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[]{presenter, postMap, loginInfo}, null, changeQuickRedirect, true, "7329837f28b68614574a3a640bb6d557", new Class[]{EPassportLoginPresenter.class, Map.class, AccountLoginInfo.class}, Func1.class);
        }
        return new EPassportLoginPresenter$$Lambda$8(presenter, postMap, loginInfo);
    }

    @Override
    public final Object call(Object obj) {
        // A registered patch returns its own replacement stream instead.
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "536b895818290f68b168f7e84fd80c9f", 4611686018427387904L, new Class[]{Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "536b895818290f68b168f7e84fd80c9f", new Class[]{Object.class}, Object.class);
        }
        // Errors from the stream returned here skip both fallbacks and go to the error subscriber.
        return arg$1._lambda$accountLogin$9(arg$2, arg$3, (Throwable) obj);
    }
}
