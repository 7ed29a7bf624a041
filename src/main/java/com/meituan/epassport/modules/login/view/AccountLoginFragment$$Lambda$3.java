/*
 * Connects a click on a view to AccountLoginFragment's _lambda$initEditEvent$2 by wrapping the
 * fragment in a View.OnClickListener. lambdaFactory$ builds the wrapper, giving a new one each
 * time it is called without a patch, and onClick passes the clicked view through to the fragment.
 * All of these methods first ask Robust's PatchProxy whether a patch applies; when one does, its
 * dispatched result replaces the normal path.
 */
package com.meituan.epassport.modules.login.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AccountLoginFragment$$Lambda$3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The captured fragment; being final, it stays the same for every click this listener handles.
     */
    private final AccountLoginFragment arg$1;

    /**
     * Stores the fragment and does nothing else; there is no null check and no patch check in the
     * constructor.
     */
    public AccountLoginFragment$$Lambda$3(AccountLoginFragment fragment) {
        this.arg$1 = fragment;
    }

    private static View.OnClickListener get$Lambda(AccountLoginFragment fragment) {
        return PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "bbe27a91a08b09f7f178165f4cb28aa4", 4611686018427387904L, new Class[]{AccountLoginFragment.class}, View.OnClickListener.class)?(View.OnClickListener)PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "bbe27a91a08b09f7f178165f4cb28aa4", new Class[]{AccountLoginFragment.class}, View.OnClickListener.class):new AccountLoginFragment$$Lambda$3(fragment);
    }

    public static View.OnClickListener lambdaFactory$(AccountLoginFragment fragment) {
        return PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "415251d35b6992552736d57d08891523", 4611686018427387904L, new Class[]{AccountLoginFragment.class}, View.OnClickListener.class)?(View.OnClickListener)PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "415251d35b6992552736d57d08891523", new Class[]{AccountLoginFragment.class}, View.OnClickListener.class):new AccountLoginFragment$$Lambda$3(fragment);
    }

    @Override
    public final void onClick(View view) {
        // A loaded Robust patch takes over the call; otherwise forward to the fragment.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "50e415466b70a22ef38b35261ebc7fc2", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "50e415466b70a22ef38b35261ebc7fc2", new Class[]{View.class}, Void.TYPE);
        } else {
            // Called only when no patch handled the click, so exactly one of the two branches runs
            // per click.
            this.arg$1._lambda$initEditEvent$2(view);
        }

    }
}
