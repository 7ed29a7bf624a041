/*
 * Chooses the IPermissionGuard to use. It returns the PatchProxy dispatch result when one is
 * supported, otherwise the guard from the factory installed through PermissionGuardConfig.init,
 * otherwise the ShellPermission singleton.
 */
package com.meituan.android.privacy.interfaces;

import android.support.annotation.Nullable;

import com.meituan.android.privacy.interfaces.def.permission.ShellPermission;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PermissionGuardFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Nullable
    public static IPermissionGuard getPermissionGuard() {
        // Hot-patch dispatch
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "dba78d099379282daa922db5d378b7fb",
                4611686018427387904L)) {
            return (IPermissionGuard) PatchProxy.accessDispatch(args, null, redirect, true,
                    "dba78d099379282daa922db5d378b7fb");
        }
        IPermissionGuardFactory factory = PermissionGuardConfig.getPermissionGuardFactory();
        if (factory != null) {
            // The factory's result is returned as is and may be null; ShellPermission is used only
            // when no factory has been set at all.
            return factory.getPermissionGuard();
        }
        return ShellPermission.getInstance();
    }
}
