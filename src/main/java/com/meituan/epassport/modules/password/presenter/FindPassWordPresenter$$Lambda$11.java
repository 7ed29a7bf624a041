/*
 * Adapts FindPassWordPresenter to the RxJava Action1 interface for BizApiResponse values.
 * call(obj) casts the value, hands it to _lambda$sendSmsPasswordInternal$13 and returns nothing.
 * Instances are created through lambdaFactory$ or the constructor. Both factories and call() defer
 * to PatchProxy.accessDispatch whenever PatchProxy.isSupport reports a replacement for that
 * member.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class FindPassWordPresenter$$Lambda$11 implements Action1 {
    // Set by the Robust hotfix framework when a patch replaces these methods.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Target presenter shared by every call made on this instance.
     */
    private final FindPassWordPresenter arg$1;

    public FindPassWordPresenter$$Lambda$11(FindPassWordPresenter findPassWordPresenter) {
        this.arg$1 = findPassWordPresenter;
    }

    private static Action1 get$Lambda(FindPassWordPresenter findPassWordPresenter) {
        if (PatchProxy.isSupport(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "95b25def4942db7257b8cbae9b806b74", 4611686018427387904L, new Class[]{FindPassWordPresenter.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "95b25def4942db7257b8cbae9b806b74", new Class[]{FindPassWordPresenter.class}, Action1.class);
        }
        return new FindPassWordPresenter$$Lambda$11(findPassWordPresenter);
    }

    public static Action1 lambdaFactory$(FindPassWordPresenter findPassWordPresenter) {
        if (PatchProxy.isSupport(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "9bec084cad4b92cd53a0e4e781bee7a8", 4611686018427387904L, new Class[]{FindPassWordPresenter.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{findPassWordPresenter}, null, changeQuickRedirect, true, "9bec084cad4b92cd53a0e4e781bee7a8", new Class[]{FindPassWordPresenter.class}, Action1.class);
        }
        return new FindPassWordPresenter$$Lambda$11(findPassWordPresenter);
    }

    @Override
    public final void call(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "3b5ee280bed4b0084f4f2f518e9afced", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "3b5ee280bed4b0084f4f2f518e9afced", new Class[]{Object.class}, Void.TYPE);
        } else {
            this.arg$1._lambda$sendSmsPasswordInternal$13((BizApiResponse) obj);
        }
    }
}
