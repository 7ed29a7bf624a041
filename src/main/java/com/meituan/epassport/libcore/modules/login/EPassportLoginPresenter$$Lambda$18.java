/*
 * Retry callback for Yoda verification during mobile login. _lambda$mobileLogin$0 passes it to
 * ErrorTransform.onErrorYodaVerification, and call reruns the login by handing the received map to
 * the presenter's mobileLogin(Map), which shows loading and subscribes a new chain.
 */
package com.meituan.epassport.libcore.modules.login;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.functions.Action1;

public final class EPassportLoginPresenter$$Lambda$18 implements Action1 {
    /**
     * Static redirect handle for the PatchProxy checks in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presenter whose login method is rerun.
     */
    private final EPassportLoginPresenter arg$1;

    public EPassportLoginPresenter$$Lambda$18(EPassportLoginPresenter presenter) {
        arg$1 = presenter;
    }

    /**
     * Same construction as lambdaFactory$, behind its own patch check.
     */
    private static Action1 get$Lambda(EPassportLoginPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "e69a436c5412afe24635f7abc7f70c59", 4611686018427387904L, new Class[]{EPassportLoginPresenter.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "e69a436c5412afe24635f7abc7f70c59", new Class[]{EPassportLoginPresenter.class}, Action1.class);
        }
        return new EPassportLoginPresenter$$Lambda$18(presenter);
    }

    /**
     * Built each time the mobile-login error fallback runs.
     */
    public static Action1 lambdaFactory$(EPassportLoginPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "fdbb719ae57f3daa0b847363a9a0b4b2", 4611686018427387904L, new Class[]{EPassportLoginPresenter.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "fdbb719ae57f3daa0b847363a9a0b4b2", new Class[]{EPassportLoginPresenter.class}, Action1.class);
        }
        return new EPassportLoginPresenter$$Lambda$18(presenter);
    }

    @Override
    public final void call(Object obj) {
        // With a patch registered, the retry does not happen here.
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "c74fe736b7f24f5500a261e62203ed72", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "c74fe736b7f24f5500a261e62203ed72", new Class[]{Object.class}, Void.TYPE);
        } else {
            // Calls the map overload directly, skipping the activity-finishing check done by the
            // public mobileLogin.
            arg$1.mobileLogin((Map) obj);
        }
    }
}
