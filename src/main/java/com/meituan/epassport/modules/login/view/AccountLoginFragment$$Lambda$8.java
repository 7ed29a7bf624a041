/*
 * Adapts an AccountLoginFragment to RxJava's Action1, forwarding each emitted value to the
 * fragment's _lambda$initEvent$7 method. Each method checks PatchProxy first and, when a redirect
 * is reported, lets accessDispatch handle the call instead of the local body.
 */
package com.meituan.epassport.modules.login.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

/**
 * Forwards events to the fragment's initEvent handler.
 */
public final class AccountLoginFragment$$Lambda$8 implements Action1 {
    /**
     * Static redirect hook read by PatchProxy; every method in this class passes it along with a
     * string key of its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Target of every forwarded event, fixed when the wrapper is built and kept alive by it.
     */
    private final AccountLoginFragment fragment;

    public AccountLoginFragment$$Lambda$8(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    private static Action1 obtain(AccountLoginFragment fragment) {
        return PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "1fdae2b5ba151033fde5cb5a3440a83a", 4611686018427387904L, new Class[]{AccountLoginFragment.class}, Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "1fdae2b5ba151033fde5cb5a3440a83a", new Class[]{AccountLoginFragment.class}, Action1.class) : new AccountLoginFragment$$Lambda$8(fragment);
    }

    /**
     * Returns a fresh wrapper bound to the given fragment, or whatever Action1 the redirect
     * returns when one applies.
     */
    public static Action1 lambdaFactory$(AccountLoginFragment fragment) {
        return PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "bf927b6431f79cc533eb0e57b6066196", 4611686018427387904L, new Class[]{AccountLoginFragment.class}, Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "bf927b6431f79cc533eb0e57b6066196", new Class[]{AccountLoginFragment.class}, Action1.class) : new AccountLoginFragment$$Lambda$8(fragment);
    }

    @Override
    public final void call(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "0389566a1189c2cf892ea77e92c6c54d", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "0389566a1189c2cf892ea77e92c6c54d", new Class[]{Object.class}, Void.TYPE);
        } else {
            // Only a null value passes this cast, because Void cannot be instantiated; a non-null
            // object of another type throws ClassCastException.
            this.fragment._lambda$initEvent$7((Void) obj);
        }
    }
}
