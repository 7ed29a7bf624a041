/*
 * Wraps an AccountLoginFragment as an RxJava Action1, so that each AccountLoginInfo delivered to
 * it is handed to the fragment's _lambda$initEvent$5 and nothing is returned. lambdaFactory$
 * creates a fresh action bound to the fragment on each call. Both it and call first ask Robust's
 * PatchProxy whether a patch replaces them.
 */
package com.meituan.epassport.modules.login.view;

import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class AccountLoginFragment$$Lambda$6 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The target fragment, set once in the constructor; the action holds a strong reference to it.
     */
    private final AccountLoginFragment arg$1;

    public AccountLoginFragment$$Lambda$6(AccountLoginFragment fragment) {
        this.arg$1 = fragment;
    }

    private static Action1 get$Lambda(AccountLoginFragment fragment) {
        return PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "10523082c57423fea8f9128aa1766bda", 4611686018427387904L, new Class[]{AccountLoginFragment.class}, Action1.class)?(Action1)PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "10523082c57423fea8f9128aa1766bda", new Class[]{AccountLoginFragment.class}, Action1.class):new AccountLoginFragment$$Lambda$6(fragment);
    }

    public static Action1 lambdaFactory$(AccountLoginFragment fragment) {
        // Returns a distinct object on each unpatched call, so callers cannot rely on two factory
        // results being the same object.
        return PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "b24916271b7ab783a9df11c235a5ca9e", 4611686018427387904L, new Class[]{AccountLoginFragment.class}, Action1.class)?(Action1)PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "b24916271b7ab783a9df11c235a5ca9e", new Class[]{AccountLoginFragment.class}, Action1.class):new AccountLoginFragment$$Lambda$6(fragment);
    }

    @Override
    public final void call(Object o) {
        // A loaded Robust patch takes over the call; otherwise forward to the fragment.
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "a4d5e71fa88c130efb41dc693a7d109d", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "a4d5e71fa88c130efb41dc693a7d109d", new Class[]{Object.class}, Void.TYPE);
        } else {
            // The cast accepts AccountLoginInfo or null; any other value throws a
            // ClassCastException here, before the fragment is reached.
            this.arg$1._lambda$initEvent$5((AccountLoginInfo)o);
        }

    }
}
