/*
 * Wraps an AccountLoginFragment as an RxJava Action1 so that each emitted value is handed to the
 * fragment's _lambda$initEvent$6 method. Every method first asks PatchProxy whether a redirect
 * applies and, if so, dispatches through it and skips its own body.
 */
package com.meituan.epassport.modules.login.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

/**
 * Forwards events to the fragment's initEvent handler.
 */
public final class AccountLoginFragment$$Lambda$7 implements Action1 {
    /**
     * Redirect hook that PatchProxy consults in every method here, with each method passing its
     * own string key beside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fragment captured at construction; call forwards to it, so the fragment stays reachable for
     * as long as this action does.
     */
    private final AccountLoginFragment fragment;

    public AccountLoginFragment$$Lambda$7(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    private static Action1 obtain(AccountLoginFragment fragment) {
        return PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "d55885930896d601d5a6f575e125786d", 4611686018427387904L, new Class[]{AccountLoginFragment.class}, Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "d55885930896d601d5a6f575e125786d", new Class[]{AccountLoginFragment.class}, Action1.class) : new AccountLoginFragment$$Lambda$7(fragment);
    }

    /**
     * Static factory that builds a new wrapper around the given fragment unless a redirect
     * supplies the Action1 instead.
     */
    public static Action1 lambdaFactory$(AccountLoginFragment fragment) {
        return PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "4d3ea31613b42a20a7ada45c8d5dc3c6", 4611686018427387904L, new Class[]{AccountLoginFragment.class}, Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "4d3ea31613b42a20a7ada45c8d5dc3c6", new Class[]{AccountLoginFragment.class}, Action1.class) : new AccountLoginFragment$$Lambda$7(fragment);
    }

    @Override
    public final void call(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "a069d6df7c4ac6084a68fa710b2f6af7", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "a069d6df7c4ac6084a68fa710b2f6af7", new Class[]{Object.class}, Void.TYPE);
        } else {
            // The cast requires the emitted value to be null, since Void has no instances; any
            // other non-null object throws ClassCastException here.
            this.fragment._lambda$initEvent$6((Void) obj);
        }
    }
}
