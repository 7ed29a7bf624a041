/*
 * Turns an AccountLoginFragment into a View.OnClickListener that passes the clicked view to the
 * fragment's _lambda$initBottomWarning$8 method. As in the other wrappers, each method lets
 * PatchProxy take over when it reports a redirect and otherwise runs its plain body.
 */
package com.meituan.epassport.modules.login.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Forwards clicks to the fragment's bottom warning handler.
 */
public final class AccountLoginFragment$$Lambda$9 implements View.OnClickListener {
    /**
     * Redirect hook that PatchProxy checks on every call; each method supplies its own string key
     * with it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fragment that receives every click; it is set once and held for the listener's lifetime.
     */
    private final AccountLoginFragment fragment;

    public AccountLoginFragment$$Lambda$9(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    private static View.OnClickListener obtain(AccountLoginFragment fragment) {
        return PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "f8d02e3b4e2c4ebdc315faea8b5c1e8a", 4611686018427387904L, new Class[]{AccountLoginFragment.class}, View.OnClickListener.class) ? (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "f8d02e3b4e2c4ebdc315faea8b5c1e8a", new Class[]{AccountLoginFragment.class}, View.OnClickListener.class) : new AccountLoginFragment$$Lambda$9(fragment);
    }

    /**
     * Static factory returning a listener bound to the given fragment, unless a redirect returns a
     * different one.
     */
    public static View.OnClickListener lambdaFactory$(AccountLoginFragment fragment) {
        return PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "102be22396bfd2495a81b294b4ca4165", 4611686018427387904L, new Class[]{AccountLoginFragment.class}, View.OnClickListener.class) ? (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "102be22396bfd2495a81b294b4ca4165", new Class[]{AccountLoginFragment.class}, View.OnClickListener.class) : new AccountLoginFragment$$Lambda$9(fragment);
    }

    @Override
    public final void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "10f0c2f2de071ed82edf5b8665ddaaa9", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "10f0c2f2de071ed82edf5b8665ddaaa9", new Class[]{View.class}, Void.TYPE);
        } else {
            // The clicked view is passed through unchanged, so the fragment's handler can tell
            // which view fired.
            this.fragment._lambda$initBottomWarning$8(view);
        }
    }
}
