/*
 * Second filter of the account-login chain. call passes each response that got past the
 * weak-password filter to the presenter's _lambda$accountLogin$13 and returns its Boolean, which
 * decides whether the response goes on to the success subscriber.
 */
package com.meituan.epassport.libcore.modules.login;

import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class EPassportLoginPresenter$$Lambda$10 implements Func1 {
    /**
     * Static redirect handle shared by the PatchProxy checks below; a reported patch replaces the
     * guarded body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presenter holding the filter logic and the view it reports through.
     */
    private final EPassportLoginPresenter arg$1;

    public EPassportLoginPresenter$$Lambda$10(EPassportLoginPresenter presenter) {
        arg$1 = presenter;
    }

    /**
     * Same construction as lambdaFactory$, behind a separate patch check.
     */
    private static Func1 get$Lambda(EPassportLoginPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "5ec2f8424fe403ad1f0378c904886687", 4611686018427387904L, new Class[]{EPassportLoginPresenter.class}, Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "5ec2f8424fe403ad1f0378c904886687", new Class[]{EPassportLoginPresenter.class}, Func1.class);
        }
        return new EPassportLoginPresenter$$Lambda$10(presenter);
    }

    /**
     * Called once per accountLogin attempt to build the predicate placed after the weak-password
     * filter.
     */
    public static Func1 lambdaFactory$(EPassportLoginPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "ad7a4e569dc4e942337e1e568205a029", 4611686018427387904L, new Class[]{EPassportLoginPresenter.class}, Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "ad7a4e569dc4e942337e1e568205a029", new Class[]{EPassportLoginPresenter.class}, Func1.class);
        }
        return new EPassportLoginPresenter$$Lambda$10(presenter);
    }

    @Override
    public final Object call(Object obj) {
        // A registered patch supplies the Boolean itself and the presenter is not consulted.
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "11740418a511abd059693e69121dd060", 4611686018427387904L, new Class[]{Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "11740418a511abd059693e69121dd060", new Class[]{Object.class}, Object.class);
        }
        // A false result drops the response: no onNext reaches the subscriber, so neither the
        // success nor the error handler runs for it.
        return arg$1._lambda$accountLogin$13((BizApiResponse) obj);
    }
}
