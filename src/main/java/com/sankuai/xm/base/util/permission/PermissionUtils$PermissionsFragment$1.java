/*
 * Runnable that reports to a PermissionsFragment's callback that a permission request has
 * finished, doing nothing when the fragment has no callback set.
 */
package com.sankuai.xm.base.util.permission;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PermissionUtils$PermissionsFragment$1 implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    public final PermissionUtils.PermissionsFragment fragment;

    public PermissionUtils$PermissionsFragment$1(PermissionUtils.PermissionsFragment permissionsFragment) {
        this.fragment = permissionsFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // When a Robust patch in patchRedirect claims this method, the patched code runs instead
        // and the callback is not called here.
        if (PatchProxy.isSupport(
                new Object[0], this, patchRedirect, false,
                "08d589fa212e99c95980df6914d4ef9d", 6917529027641081856L,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    patchRedirect, false, "08d589fa212e99c95980df6914d4ef9d", new Class[0],
                    Void.TYPE);
        } else if (this.fragment.callback != null) {
            this.fragment.callback.onRequestFinished();
        }
    }
}
