/*
 * Adapts FindPassWordPresenter to the RxJava Action0 interface while carrying one boolean. call()
 * invokes _lambda$sendSmsCodeInternal$18 with the flag that was captured at creation. Both values
 * are fixed by the constructor or lambdaFactory$, so every run of one instance passes the same
 * flag. The factories and call() each defer to PatchProxy when isSupport reports a replacement.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action0;

public final class FindPassWordPresenter$$Lambda$15 implements Action0 {
    // Set by the Robust hotfix framework when a patch replaces these methods.
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FindPassWordPresenter arg$1;
    /**
     * Captured once, so one instance cannot switch between true and false. A different flag needs
     * a new wrapper.
     */
    private final boolean arg$2;

    public FindPassWordPresenter$$Lambda$15(FindPassWordPresenter findPassWordPresenter, boolean flag) {
        this.arg$1 = findPassWordPresenter;
        this.arg$2 = flag;
    }

    private static Action0 get$Lambda(FindPassWordPresenter findPassWordPresenter, boolean flag) {
        // The flag goes to PatchProxy boxed as a Byte, while the declared parameter type stays
        // Boolean.TYPE. For example, flag true becomes new Byte((byte) 1), and false becomes Byte
        // 0.
        if (PatchProxy.isSupport(new Object[]{findPassWordPresenter, new Byte(flag ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "814292ce5575223275c41468d603cf1e", 4611686018427387904L, new Class[]{FindPassWordPresenter.class, Boolean.TYPE}, Action0.class)) {
            return (Action0) PatchProxy.accessDispatch(new Object[]{findPassWordPresenter, new Byte(flag ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "814292ce5575223275c41468d603cf1e", new Class[]{FindPassWordPresenter.class, Boolean.TYPE}, Action0.class);
        }
        return new FindPassWordPresenter$$Lambda$15(findPassWordPresenter, flag);
    }

    public static Action0 lambdaFactory$(FindPassWordPresenter findPassWordPresenter, boolean flag) {
        if (PatchProxy.isSupport(new Object[]{findPassWordPresenter, new Byte(flag ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "b71ea80f8737d0e0df97099e3839f058", 4611686018427387904L, new Class[]{FindPassWordPresenter.class, Boolean.TYPE}, Action0.class)) {
            return (Action0) PatchProxy.accessDispatch(new Object[]{findPassWordPresenter, new Byte(flag ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "b71ea80f8737d0e0df97099e3839f058", new Class[]{FindPassWordPresenter.class, Boolean.TYPE}, Action0.class);
        }
        return new FindPassWordPresenter$$Lambda$15(findPassWordPresenter, flag);
    }

    @Override
    public final void call() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9cba0acd31687b3718db31c71d343568", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9cba0acd31687b3718db31c71d343568", new Class[0], Void.TYPE);
        } else {
            this.arg$1._lambda$sendSmsCodeInternal$18(this.arg$2);
        }
    }
}
