/*
 * Forwards each value it receives, cast to BizApiResponse, to FindPassWordPresenter's
 * _lambda$requestMaskMobileInternal$3, as an RxJava Action1 with no return value. The presenter is
 * fixed at construction. Both factories and call first run a PatchProxy check using the static
 * changeQuickRedirect; when the check passes in call, the dispatched action runs instead of the
 * presenter method.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class FindPassWordPresenter$$Lambda$3 implements Action1 {
    /**
     * Static, one value for all instances, passed into every PatchProxy check here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives every value this action is given; assigned once.
     */
    private final FindPassWordPresenter arg$1;

    public FindPassWordPresenter$$Lambda$3(FindPassWordPresenter findPassWordPresenter) {
        this.arg$1 = findPassWordPresenter;
    }

    private static Action1 get$Lambda(FindPassWordPresenter findPassWordPresenter) {
        if (PatchProxy.isSupport(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "629338e3d77a425dac8672a2f1c2c611", 4611686018427387904L, new Class[]{FindPassWordPresenter.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "629338e3d77a425dac8672a2f1c2c611", new Class[]{FindPassWordPresenter.class}, Action1.class);
        }
        return new FindPassWordPresenter$$Lambda$3(findPassWordPresenter);
    }

    /**
     * Builds a new action bound to the given presenter on each call, unless dispatch supplies one.
     */
    public static Action1 lambdaFactory$(FindPassWordPresenter findPassWordPresenter) {
        if (PatchProxy.isSupport(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "f71a52d830989883964ce33888a37fc0", 4611686018427387904L, new Class[]{FindPassWordPresenter.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "f71a52d830989883964ce33888a37fc0", new Class[]{FindPassWordPresenter.class}, Action1.class);
        }
        return new FindPassWordPresenter$$Lambda$3(findPassWordPresenter);
    }

    @Override
    public final void call(Object value) {
        // Void.TYPE marks the method as returning nothing, so any dispatched value is discarded.
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, "a388d80004767f91e3a69c5871567616", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, "a388d80004767f91e3a69c5871567616", new Class[]{Object.class}, Void.TYPE);
        } else {
            // The else branch makes the presenter call and the dispatch mutually exclusive. A
            // value that is not a BizApiResponse throws ClassCastException.
            this.arg$1._lambda$requestMaskMobileInternal$3((BizApiResponse) value);
        }
    }
}
