/*
 * First error fallback of the account-login chain. The presenter gives an instance to the first
 * onErrorResumeNext, and call passes the Throwable, the request map and the credentials to
 * _lambda$accountLogin$7, which lets Yoda verification produce the replacement stream; if that
 * stream also fails, the error moves on to the SMS fallback.
 */
package com.meituan.epassport.libcore.modules.login;

import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.functions.Func1;

public final class EPassportLoginPresenter$$Lambda$7 implements Func1 {
    /**
     * Static redirect handle for the PatchProxy checks in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final EPassportLoginPresenter arg$1;
    /**
     * Request map of the failed attempt, given to the Yoda verification step.
     */
    private final Map arg$2;
    /**
     * Credentials passed to the retry callback so a retried login still records them on success.
     */
    private final AccountLoginInfo arg$3;

    public EPassportLoginPresenter$$Lambda$7(EPassportLoginPresenter presenter, Map postMap, AccountLoginInfo loginInfo) {
        arg$1 = presenter;
        arg$2 = postMap;
        arg$3 = loginInfo;
    }

    /**
     * Same construction as lambdaFactory$, behind its own patch check.
     */
    private static Func1 get$Lambda(EPassportLoginPresenter presenter, Map postMap, AccountLoginInfo loginInfo) {
        if (PatchProxy.isSupport(new Object[]{presenter, postMap, loginInfo}, null, changeQuickRedirect, true, "ee4608f1c65a54daf35713437c0f4371", 4611686018427387904L, new Class[]{EPassportLoginPresenter.class, Map.class, AccountLoginInfo.class}, Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[]{presenter, postMap, loginInfo}, null, changeQuickRedirect, true, "ee4608f1c65a54daf35713437c0f4371", new Class[]{EPassportLoginPresenter.class, Map.class, AccountLoginInfo.class}, Func1.class);
        }
        return new EPassportLoginPresenter$$Lambda$7(presenter, postMap, loginInfo);
    }

    /**
     * Built per accountLogin attempt, before the SMS fallback is attached.
     */
    public static Func1 lambdaFactory$(EPassportLoginPresenter presenter, Map postMap, AccountLoginInfo loginInfo) {
        if (PatchProxy.isSupport(new Object[]{presenter, postMap, loginInfo}, null, changeQuickRedirect, true, "3be32c93d53fd0f3e613027084d0c930", 4611686018427387904L, new Class[]{EPassportLoginPresenter.class, Map.class, AccountLoginInfo.class}, Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[]{presenter, postMap, loginInfo}, null, changeQuickRedirect, true, "3be32c93d53fd0f3e613027084d0c930", new Class[]{EPassportLoginPresenter.class, Map.class, AccountLoginInfo.class}, Func1.class);
        }
        return new EPassportLoginPresenter$$Lambda$7(presenter, postMap, loginInfo);
    }

    @Override
    public final Object call(Object obj) {
        // A registered patch returns its own replacement stream instead.
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "3bfd3a369f4a83716c223d979f429d08", 4611686018427387904L, new Class[]{Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "3bfd3a369f4a83716c223d979f429d08", new Class[]{Object.class}, Object.class);
        }
        // The cast expects a Throwable from onErrorResumeNext.
        return arg$1._lambda$accountLogin$7(arg$2, arg$3, (Throwable) obj);
    }
}
