/*
 * Success subscriber of the SMS-code chain. call forwards the emitted BizApiResponse to
 * _lambda$sendSmsCode$4, which ignores its contents, hides loading and tells the view the code was
 * sent.
 */
package com.meituan.epassport.libcore.modules.login;

import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class EPassportLoginPresenter$$Lambda$5 implements Action1 {
    /**
     * Static redirect handle for the PatchProxy checks in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presenter whose view is told about the sent code.
     */
    private final EPassportLoginPresenter arg$1;

    public EPassportLoginPresenter$$Lambda$5(EPassportLoginPresenter presenter) {
        arg$1 = presenter;
    }

    /**
     * Same construction as lambdaFactory$, behind its own patch check.
     */
    private static Action1 get$Lambda(EPassportLoginPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "f96db6c4b46aba04b581d902b8b685c2", 4611686018427387904L, new Class[]{EPassportLoginPresenter.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "f96db6c4b46aba04b581d902b8b685c2", new Class[]{EPassportLoginPresenter.class}, Action1.class);
        }
        return new EPassportLoginPresenter$$Lambda$5(presenter);
    }

    /**
     * Created per sendSmsCode(Map) call as the first argument to subscribe.
     */
    public static Action1 lambdaFactory$(EPassportLoginPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "2ded8671ca32e986ecb160f79a97316a", 4611686018427387904L, new Class[]{EPassportLoginPresenter.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "2ded8671ca32e986ecb160f79a97316a", new Class[]{EPassportLoginPresenter.class}, Action1.class);
        }
        return new EPassportLoginPresenter$$Lambda$5(presenter);
    }

    @Override
    public final void call(Object obj) {
        // With a patch registered, the view is not notified here.
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "7be5819cea07f4c89019c907eef8caf7", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "7be5819cea07f4c89019c907eef8caf7", new Class[]{Object.class}, Void.TYPE);
        } else {
            // The cast only has to succeed; the handler never reads the response.
            arg$1._lambda$sendSmsCode$4((BizApiResponse) obj);
        }
    }
}
