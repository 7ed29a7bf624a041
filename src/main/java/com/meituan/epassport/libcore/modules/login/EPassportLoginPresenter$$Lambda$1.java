/*
 * Turns a failed mobile login into a replacement stream. mobileLogin(Map) passes an instance to
 * onErrorResumeNext, and call hands the Throwable, together with the request map captured at
 * creation, to the presenter's _lambda$mobileLogin$0; the Observable that method returns takes the
 * place of the failed one.
 */
package com.meituan.epassport.libcore.modules.login;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.functions.Func1;

public final class EPassportLoginPresenter$$Lambda$1 implements Func1 {
    /**
     * Static redirect handle passed to each PatchProxy check in this class; when a check reports
     * support, the dispatched patch result is used and the body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final EPassportLoginPresenter arg$1;
    /**
     * The same map object the failed request was sent with, so the verification step can reuse its
     * parameters.
     */
    private final Map arg$2;

    public EPassportLoginPresenter$$Lambda$1(EPassportLoginPresenter presenter, Map postMap) {
        arg$1 = presenter;
        arg$2 = postMap;
    }

    /**
     * Builds an instance exactly as lambdaFactory$ does, behind its own patch check.
     */
    private static Func1 get$Lambda(EPassportLoginPresenter presenter, Map postMap) {
        if (PatchProxy.isSupport(new Object[]{presenter, postMap}, null, changeQuickRedirect, true, "6dab9062f24c12fc37cfa4aacbb9eddd", 4611686018427387904L, new Class[]{EPassportLoginPresenter.class, Map.class}, Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[]{presenter, postMap}, null, changeQuickRedirect, true, "6dab9062f24c12fc37cfa4aacbb9eddd", new Class[]{EPassportLoginPresenter.class, Map.class}, Func1.class);
        }
        return new EPassportLoginPresenter$$Lambda$1(presenter, postMap);
    }

    /**
     * Entry used by mobileLogin(Map); a new instance per request keeps each stream bound to its
     * own map.
     */
    public static Func1 lambdaFactory$(EPassportLoginPresenter presenter, Map postMap) {
        if (PatchProxy.isSupport(new Object[]{presenter, postMap}, null, changeQuickRedirect, true, "4fe49e752f025b4478c352453acd8bb8", 4611686018427387904L, new Class[]{EPassportLoginPresenter.class, Map.class}, Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[]{presenter, postMap}, null, changeQuickRedirect, true, "4fe49e752f025b4478c352453acd8bb8", new Class[]{EPassportLoginPresenter.class, Map.class}, Func1.class);
        }
        return new EPassportLoginPresenter$$Lambda$1(presenter, postMap);
    }

    @Override
    public final Object call(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "4e68d124de5f861a90f3334a1c5bb097", 4611686018427387904L, new Class[]{Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "4e68d124de5f861a90f3334a1c5bb097", new Class[]{Object.class}, Object.class);
        }
        // The cast expects onErrorResumeNext to deliver a Throwable; the result is whatever
        // Observable the presenter returns.
        return arg$1._lambda$mobileLogin$0(arg$2, (Throwable) obj);
    }
}
