/*
 * Supplies an IPermissionGuard on request; callers must handle a null result.
 */
package com.meituan.android.privacy.interfaces;

import android.support.annotation.Nullable;

public interface IPermissionGuardFactory {
    @Nullable
    IPermissionGuard getPermissionGuard();
}
