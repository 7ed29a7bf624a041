/*
 * Mobile-login counterpart with a single hook for the sign-up click, a no-op by default;
 * construction passes through the same PatchProxy redirect check as the other hooks.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EpassportMobileLoginHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void onWaimaiSignUpClickHook(FragmentActivity activity) {
    }

    public EpassportMobileLoginHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aa0d6f773cde9cd6be61fd0dea8d3cb0", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aa0d6f773cde9cd6be61fd0dea8d3cb0", new Class[0], Void.TYPE);
        }
    }
}
