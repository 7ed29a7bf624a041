/*
 * Wraps an AccountLoginFragment as an RxJava Func1 that maps each incoming AccountLoginInfo
 * through the fragment's _lambda$initEvent$4 and returns the result. lambdaFactory$ builds a new
 * mapper bound to the given fragment on each call. call casts its untyped input and forwards it,
 * unless Robust's PatchProxy reports a patch for that method, in which case the patched result is
 * returned.
 */
package com.meituan.epassport.modules.login.view;

import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class AccountLoginFragment$$Lambda$5 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The fragment whose instance method performs the mapping; it is fixed for the life of this
     * object.
     */
    private final AccountLoginFragment arg$1;

    public AccountLoginFragment$$Lambda$5(AccountLoginFragment fragment) {
        this.arg$1 = fragment;
    }

    private static Func1 get$Lambda(AccountLoginFragment fragment) {
        return PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "4d2043f23dd3d14bd8842cce5ab29780", 4611686018427387904L, new Class[]{AccountLoginFragment.class}, Func1.class)?(Func1)PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "4d2043f23dd3d14bd8842cce5ab29780", new Class[]{AccountLoginFragment.class}, Func1.class):new AccountLoginFragment$$Lambda$5(fragment);
    }

    public static Func1 lambdaFactory$(AccountLoginFragment fragment) {
        return PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "cea70b8793c1f87a3c165a859353c8ec", 4611686018427387904L, new Class[]{AccountLoginFragment.class}, Func1.class)?(Func1)PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "cea70b8793c1f87a3c165a859353c8ec", new Class[]{AccountLoginFragment.class}, Func1.class):new AccountLoginFragment$$Lambda$5(fragment);
    }

    @Override
    public final Object call(Object o) {
        // The input must be an AccountLoginInfo or null; any other type fails the cast with a
        // ClassCastException before the fragment is reached.
        return PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "5b44fe6b7323b45b3ecdc84d91b5afbf", 4611686018427387904L, new Class[]{Object.class}, Object.class)?PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "5b44fe6b7323b45b3ecdc84d91b5afbf", new Class[]{Object.class}, Object.class):this.arg$1._lambda$initEvent$4((AccountLoginInfo)o);
    }
}
