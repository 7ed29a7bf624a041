/*
 * Supplies one shared RxJava FuncN that hands its argument array to the static
 * AccountLoginFragment._lambda$initEvent$3 and returns that method's result. The static
 * initializer builds the single instance, lambdaFactory$ returns it, and each method defers to a
 * Robust patch when PatchProxy reports one.
 */
package com.meituan.epassport.modules.login.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.FuncN;

public final class AccountLoginFragment$$Lambda$4 implements FuncN {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once in the static block and shared by every caller; if a patch handles that block
     * instead, it stays null, and the unpatched factory then returns null.
     */
    private static AccountLoginFragment$$Lambda$4 instance;

    static {
        // The shared instance is only created when no Robust patch handles initialization.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "99f79144219d79531f72e025f67c7f20", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "99f79144219d79531f72e025f67c7f20", new Class[0], Void.TYPE);
        } else {
            instance = new AccountLoginFragment$$Lambda$4();
        }

    }

    public static FuncN lambdaFactory$() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "06bc29299732378b2a049e0da15ec48b", 4611686018427387904L, new Class[0], FuncN.class)?(FuncN)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "06bc29299732378b2a049e0da15ec48b", new Class[0], FuncN.class):instance;
    }

    @Override
    public final Object call(Object[] args) {
        // No fragment is captured, since the target is static; the same args array received here
        // is passed on.
        return PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, false, "9d8b13c32a949baa7271f83e2e8ce633", 4611686018427387904L, new Class[]{Object[].class}, Object.class)?PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, false, "9d8b13c32a949baa7271f83e2e8ce633", new Class[]{Object[].class}, Object.class):AccountLoginFragment._lambda$initEvent$3(args);
    }
}
