/*
 * Error subscriber of the account-login chain. It sees only errors left after both verification
 * fallbacks, and call forwards the Throwable to _lambda$accountLogin$15, which hides the loading
 * state and reports the failure to the view.
 */
package com.meituan.epassport.libcore.modules.login;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class EPassportLoginPresenter$$Lambda$12 implements Action1 {
    /**
     * Static redirect handle for the PatchProxy checks in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presenter whose view is told about the failure.
     */
    private final EPassportLoginPresenter arg$1;

    public EPassportLoginPresenter$$Lambda$12(EPassportLoginPresenter presenter) {
        arg$1 = presenter;
    }

    /**
     * Same construction as lambdaFactory$, behind its own patch check.
     */
    private static Action1 get$Lambda(EPassportLoginPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "6086b9bd9541c95700ebf45c73e53bfd", 4611686018427387904L, new Class[]{EPassportLoginPresenter.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "6086b9bd9541c95700ebf45c73e53bfd", new Class[]{EPassportLoginPresenter.class}, Action1.class);
        }
        return new EPassportLoginPresenter$$Lambda$12(presenter);
    }

    /**
     * Created per accountLogin attempt as the second argument to subscribe.
     */
    public static Action1 lambdaFactory$(EPassportLoginPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "69af80f6d1f4d7569d2a3c84d44b3c2a", 4611686018427387904L, new Class[]{EPassportLoginPresenter.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "69af80f6d1f4d7569d2a3c84d44b3c2a", new Class[]{EPassportLoginPresenter.class}, Action1.class);
        }
        return new EPassportLoginPresenter$$Lambda$12(presenter);
    }

    @Override
    public final void call(Object obj) {
        // A registered patch handles the error instead and the view is not told.
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "5b868497a36725874df865b5b2c7c6df", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "5b868497a36725874df865b5b2c7c6df", new Class[]{Object.class}, Void.TYPE);
        } else {
            // Errors emitted by the replacement streams arrive here too, not only the original
            // request error.
            arg$1._lambda$accountLogin$15((Throwable) obj);
        }
    }
}
