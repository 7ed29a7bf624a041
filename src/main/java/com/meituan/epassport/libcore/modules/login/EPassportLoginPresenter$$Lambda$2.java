/*
 * Success subscriber of the mobile-login chain. call casts the emitted item to BizApiResponse and
 * forwards it to the presenter's _lambda$mobileLogin$1, which hides loading, stores the User
 * payload and notifies the view of the login.
 */
package com.meituan.epassport.libcore.modules.login;

import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class EPassportLoginPresenter$$Lambda$2 implements Action1 {
    /**
     * Static redirect handle for the PatchProxy checks in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presenter that owns the view and the storage step.
     */
    private final EPassportLoginPresenter arg$1;

    public EPassportLoginPresenter$$Lambda$2(EPassportLoginPresenter presenter) {
        arg$1 = presenter;
    }

    /**
     * Same construction as lambdaFactory$, behind its own patch check.
     */
    private static Action1 get$Lambda(EPassportLoginPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "874b10c028f72fe6cd97229f94af5622", 4611686018427387904L, new Class[]{EPassportLoginPresenter.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "874b10c028f72fe6cd97229f94af5622", new Class[]{EPassportLoginPresenter.class}, Action1.class);
        }
        return new EPassportLoginPresenter$$Lambda$2(presenter);
    }

    /**
     * Created per mobileLogin(Map) call as the first argument to subscribe.
     */
    public static Action1 lambdaFactory$(EPassportLoginPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "cb554dd14609233822049ac1d09c35e4", 4611686018427387904L, new Class[]{EPassportLoginPresenter.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "cb554dd14609233822049ac1d09c35e4", new Class[]{EPassportLoginPresenter.class}, Action1.class);
        }
        return new EPassportLoginPresenter$$Lambda$2(presenter);
    }

    @Override
    public final void call(Object obj) {
        // With a patch registered, nothing is stored or reported here.
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "6a49fdd54220cf340c8e44aa64704e14", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "6a49fdd54220cf340c8e44aa64704e14", new Class[]{Object.class}, Void.TYPE);
        } else {
            // Responses from a stream that ErrorTransform substituted arrive here as well.
            arg$1._lambda$mobileLogin$1((BizApiResponse) obj);
        }
    }
}
