/*
 * Error subscriber of the SMS-code chain. It receives errors left after the Yoda fallback stream,
 * and call forwards the Throwable to _lambda$sendSmsCode$5, which hides loading and calls
 * onSendSmsFailed on the view.
 */
package com.meituan.epassport.libcore.modules.login;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class EPassportLoginPresenter$$Lambda$6 implements Action1 {
    /**
     * Static redirect handle for the PatchProxy checks in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presenter whose view receives the failure.
     */
    private final EPassportLoginPresenter arg$1;

    public EPassportLoginPresenter$$Lambda$6(EPassportLoginPresenter presenter) {
        arg$1 = presenter;
    }

    /**
     * Same construction as lambdaFactory$, behind its own patch check.
     */
    private static Action1 get$Lambda(EPassportLoginPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "4100d08d7dd85d61fc7d4e4861aacdb7", 4611686018427387904L, new Class[]{EPassportLoginPresenter.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "4100d08d7dd85d61fc7d4e4861aacdb7", new Class[]{EPassportLoginPresenter.class}, Action1.class);
        }
        return new EPassportLoginPresenter$$Lambda$6(presenter);
    }

    /**
     * Created per sendSmsCode(Map) call as the second argument to subscribe.
     */
    public static Action1 lambdaFactory$(EPassportLoginPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "ef84cbd385ff061373df9a8e24ed2159", 4611686018427387904L, new Class[]{EPassportLoginPresenter.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "ef84cbd385ff061373df9a8e24ed2159", new Class[]{EPassportLoginPresenter.class}, Action1.class);
        }
        return new EPassportLoginPresenter$$Lambda$6(presenter);
    }

    @Override
    public final void call(Object obj) {
        // A registered patch takes the error and the view is not told.
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "a6119e89da02e20024985c716a391f81", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "a6119e89da02e20024985c716a391f81", new Class[]{Object.class}, Void.TYPE);
        } else {
            // Errors from the replacement stream also end up here.
            arg$1._lambda$sendSmsCode$5((Throwable) obj);
        }
    }
}
