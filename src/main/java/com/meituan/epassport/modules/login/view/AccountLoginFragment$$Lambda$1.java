/*
 * Turns one AccountLoginFragment callback into a View.OnClickListener, so that each click hands
 * the clicked view to the fragment's _lambda$initEditEvent$0. lambdaFactory$ (or the private
 * get$Lambda) builds the listener around a fragment, and onClick forwards to it. Every method
 * first asks Robust's PatchProxy whether a patch is registered for it; if one is, the patched
 * result is used in place of the method's own body.
 */
package com.meituan.epassport.modules.login.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AccountLoginFragment$$Lambda$1 implements View.OnClickListener {
    /**
     * Static Robust hook that every PatchProxy check in this class reads; nothing in this class
     * assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The fragment captured at construction; clicks go to it, and the listener holds a strong
     * reference to it for as long as the listener lives.
     */
    private final AccountLoginFragment arg$1;

    public AccountLoginFragment$$Lambda$1(AccountLoginFragment fragment) {
        this.arg$1 = fragment;
    }

    private static View.OnClickListener get$Lambda(AccountLoginFragment fragment) {
        return PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "a73b370b28ee98a2de36070a3c0160b4", 4611686018427387904L, new Class[]{AccountLoginFragment.class}, View.OnClickListener.class)?(View.OnClickListener)PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "a73b370b28ee98a2de36070a3c0160b4", new Class[]{AccountLoginFragment.class}, View.OnClickListener.class):new AccountLoginFragment$$Lambda$1(fragment);
    }

    /**
     * Unless patched, each call returns a new listener bound to the given fragment, so two calls
     * never give the same object.
     */
    public static View.OnClickListener lambdaFactory$(AccountLoginFragment fragment) {
        return PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "a2c0da3b58610cb08e96c36f6c67eb2c", 4611686018427387904L, new Class[]{AccountLoginFragment.class}, View.OnClickListener.class)?(View.OnClickListener)PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "a2c0da3b58610cb08e96c36f6c67eb2c", new Class[]{AccountLoginFragment.class}, View.OnClickListener.class):new AccountLoginFragment$$Lambda$1(fragment);
    }

    @Override
    public final void onClick(View view) {
        // A loaded Robust patch takes over the call; otherwise forward to the fragment.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "a9b82d0e466da063daa0084ca15322f4", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "a9b82d0e466da063daa0084ca15322f4", new Class[]{View.class}, Void.TYPE);
        } else {
            // The view reaches the fragment unchanged, including a null view.
            this.arg$1._lambda$initEditEvent$0(view);
        }

    }
}
