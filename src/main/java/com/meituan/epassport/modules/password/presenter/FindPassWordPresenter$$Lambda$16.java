/*
 * Adapts FindPassWordPresenter to the RxJava Action1 interface for BizApiResponse values. Each
 * call(obj) casts the response and passes it to _lambda$sendSmsCodeInternal$19, returning nothing.
 * The presenter reference is the only state, set through the constructor or lambdaFactory$. Each
 * factory and call() asks PatchProxy.isSupport first and hands control to accessDispatch when a
 * replacement exists for that member.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class FindPassWordPresenter$$Lambda$16 implements Action1 {
    // Set by the Robust hotfix framework when a patch replaces these methods.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receiving presenter, set once and shared by all calls on this instance.
     */
    private final FindPassWordPresenter arg$1;

    public FindPassWordPresenter$$Lambda$16(FindPassWordPresenter findPassWordPresenter) {
        this.arg$1 = findPassWordPresenter;
    }

    private static Action1 get$Lambda(FindPassWordPresenter findPassWordPresenter) {
        if (PatchProxy.isSupport(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "29929f4871c00097428542d3cbc98ecf", 4611686018427387904L, new Class[]{FindPassWordPresenter.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "29929f4871c00097428542d3cbc98ecf", new Class[]{FindPassWordPresenter.class}, Action1.class);
        }
        return new FindPassWordPresenter$$Lambda$16(findPassWordPresenter);
    }

    public static Action1 lambdaFactory$(FindPassWordPresenter findPassWordPresenter) {
        if (PatchProxy.isSupport(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "49c80be9d9f88cd8fbf3fad5c8bd2c06", 4611686018427387904L, new Class[]{FindPassWordPresenter.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "49c80be9d9f88cd8fbf3fad5c8bd2c06", new Class[]{FindPassWordPresenter.class}, Action1.class);
        }
        return new FindPassWordPresenter$$Lambda$16(findPassWordPresenter);
    }

    @Override
    public final void call(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "2a7a3137251a4507aa17e17e3ed48798", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "2a7a3137251a4507aa17e17e3ed48798", new Class[]{Object.class}, Void.TYPE);
        } else {
            this.arg$1._lambda$sendSmsCodeInternal$19((BizApiResponse) obj);
        }
    }
}
