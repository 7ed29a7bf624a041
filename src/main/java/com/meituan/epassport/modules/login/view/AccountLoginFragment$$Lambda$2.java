/*
 * Produces a View.OnClickListener bound to an AccountLoginFragment, which forwards each click and
 * its view to the fragment's _lambda$initEditEvent$1. The listener comes from lambdaFactory$, or
 * from the private get$Lambda, each of which builds a new instance around the fragment when
 * unpatched. onClick relays the click. Every method begins with a Robust PatchProxy check, and a
 * reported patch takes over that method's result or side effect.
 */
package com.meituan.epassport.modules.login.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AccountLoginFragment$$Lambda$2 implements View.OnClickListener {
    /**
     * Static Robust redirect consulted by each check below; it is never written in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The fragment this listener delivers clicks to; a final field set only by the constructor.
     */
    private final AccountLoginFragment arg$1;

    public AccountLoginFragment$$Lambda$2(AccountLoginFragment fragment) {
        this.arg$1 = fragment;
    }

    /**
     * Same construction as lambdaFactory$, reached through a different PatchProxy key string.
     */
    private static View.OnClickListener get$Lambda(AccountLoginFragment fragment) {
        return PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "01fa45eb7f844b70abf8109af4a092b4", 4611686018427387904L, new Class[]{AccountLoginFragment.class}, View.OnClickListener.class)?(View.OnClickListener)PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "01fa45eb7f844b70abf8109af4a092b4", new Class[]{AccountLoginFragment.class}, View.OnClickListener.class):new AccountLoginFragment$$Lambda$2(fragment);
    }

    public static View.OnClickListener lambdaFactory$(AccountLoginFragment fragment) {
        return PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "b492669d50d8f5747c7fb391efde098d", 4611686018427387904L, new Class[]{AccountLoginFragment.class}, View.OnClickListener.class)?(View.OnClickListener)PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "b492669d50d8f5747c7fb391efde098d", new Class[]{AccountLoginFragment.class}, View.OnClickListener.class):new AccountLoginFragment$$Lambda$2(fragment);
    }

    @Override
    public final void onClick(View view) {
        // A loaded Robust patch takes over the call; otherwise forward to the fragment.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "9a84a6d82bf438f336dfcabf788c58aa", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "9a84a6d82bf438f336dfcabf788c58aa", new Class[]{View.class}, Void.TYPE);
        } else {
            // Runs only on the unpatched path; the view is handed over as it was received.
            this.arg$1._lambda$initEditEvent$1(view);
        }

    }
}
