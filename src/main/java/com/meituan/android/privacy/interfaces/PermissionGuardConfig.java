/*
 * Holds the process-wide IPermissionGuardFactory that PermissionGuardFactory consults. Until init
 * runs, the getter returns null, and that caller then falls back to ShellPermission.
 */
package com.meituan.android.privacy.interfaces;

import android.content.Context;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;

public class PermissionGuardConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static boolean sIsInitialized = false;
    private static IPermissionGuardFactory mImpl;

    /**
     * Only the first call takes effect; later calls are ignored.
     */
    public static synchronized void init(@Nullable Context context, IPermissionGuardFactory permissionGuardFactory) {
        if (sIsInitialized) {
            return;
        }
        // The flag is set before the factory is stored, so even a null factory ends initialization
        // and keeps the fallback for the rest of the process.
        sIsInitialized = true;
        mImpl = permissionGuardFactory;
    }

    public static IPermissionGuardFactory getPermissionGuardFactory() {
        return mImpl;
    }
}
