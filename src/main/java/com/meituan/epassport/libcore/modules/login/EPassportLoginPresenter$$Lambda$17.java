/*
 * Retry callback for Yoda verification when requesting an SMS code. _lambda$sendSmsCode$3 passes
 * it to ErrorTransform.onErrorYodaVerification, and call resends the code request by handing the
 * received map to the presenter's sendSmsCode(Map), which starts a fresh chain with loading shown
 * again.
 */
package com.meituan.epassport.libcore.modules.login;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.functions.Action1;

public final class EPassportLoginPresenter$$Lambda$17 implements Action1 {
    /**
     * Static redirect handle for the PatchProxy checks in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presenter whose request method is rerun.
     */
    private final EPassportLoginPresenter arg$1;

    public EPassportLoginPresenter$$Lambda$17(EPassportLoginPresenter presenter) {
        arg$1 = presenter;
    }

    /**
     * Same construction as lambdaFactory$, behind its own patch check.
     */
    private static Action1 get$Lambda(EPassportLoginPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "204d888050df1e67bb02ebc40441b23a", 4611686018427387904L, new Class[]{EPassportLoginPresenter.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "204d888050df1e67bb02ebc40441b23a", new Class[]{EPassportLoginPresenter.class}, Action1.class);
        }
        return new EPassportLoginPresenter$$Lambda$17(presenter);
    }

    /**
     * Built each time the SMS-code error fallback runs.
     */
    public static Action1 lambdaFactory$(EPassportLoginPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "6b5dc29f453ba02d0e48643cb8ed9419", 4611686018427387904L, new Class[]{EPassportLoginPresenter.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "6b5dc29f453ba02d0e48643cb8ed9419", new Class[]{EPassportLoginPresenter.class}, Action1.class);
        }
        return new EPassportLoginPresenter$$Lambda$17(presenter);
    }

    @Override
    public final void call(Object obj) {
        // With a patch registered, the resend does not happen here.
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "14b4575eb5911f3fe9155019bb5d1bf8", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "14b4575eb5911f3fe9155019bb5d1bf8", new Class[]{Object.class}, Void.TYPE);
        } else {
            // Calls the map overload directly, so the activity-finishing check of the public
            // sendSmsCode is not applied to the retry.
            arg$1.sendSmsCode((Map) obj);
        }
    }
}
