/*
 * First filter of the account-login chain. call passes each response to the presenter's
 * _lambda$accountLogin$11 and returns its Boolean; only responses yielding true go on to the
 * sensitive-words filter and then the success subscriber.
 */
package com.meituan.epassport.libcore.modules.login;

import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class EPassportLoginPresenter$$Lambda$9 implements Func1 {
    /**
     * Static redirect handle for the PatchProxy checks in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presenter holding the weak-password check and its view.
     */
    private final EPassportLoginPresenter arg$1;

    public EPassportLoginPresenter$$Lambda$9(EPassportLoginPresenter presenter) {
        arg$1 = presenter;
    }

    /**
     * Same construction as lambdaFactory$, behind its own patch check.
     */
    private static Func1 get$Lambda(EPassportLoginPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "a6ae041e9c9cb990603da688018f7921", 4611686018427387904L, new Class[]{EPassportLoginPresenter.class}, Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "a6ae041e9c9cb990603da688018f7921", new Class[]{EPassportLoginPresenter.class}, Func1.class);
        }
        return new EPassportLoginPresenter$$Lambda$9(presenter);
    }

    /**
     * Built per accountLogin attempt as the first filter after the error fallbacks.
     */
    public static Func1 lambdaFactory$(EPassportLoginPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "b788dc6597b148ef3986583d98fe50a4", 4611686018427387904L, new Class[]{EPassportLoginPresenter.class}, Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "b788dc6597b148ef3986583d98fe50a4", new Class[]{EPassportLoginPresenter.class}, Func1.class);
        }
        return new EPassportLoginPresenter$$Lambda$9(presenter);
    }

    @Override
    public final Object call(Object obj) {
        // A registered patch supplies the Boolean and the presenter is not consulted.
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "964f70f948c11d32bc57db09e79bff4b", 4611686018427387904L, new Class[]{Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "964f70f948c11d32bc57db09e79bff4b", new Class[]{Object.class}, Object.class);
        }
        // A false result drops the response, so no later filter or handler runs for it.
        return arg$1._lambda$accountLogin$11((BizApiResponse) obj);
    }
}
