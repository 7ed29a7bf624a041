/*
 * Models a permission Android does not define, so its system-level answers are fixed: no Android
 * permission strings, always granted at system level, and never a rationale to show. The
 * constructor hands guard, key and groupKey to AbstractPermission, then lets PatchProxy dispatch
 * the same arguments when a redirect is registered.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.support.annotation.NonNull;

import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Android系统未定义的非系统权限。
 */
public class NonSystemPermission extends AbstractPermission {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NonSystemPermission(@NonNull PermissionGuard guard,
                               @NonNull String key,
                               @NonNull String groupKey) {
        super(guard, key, groupKey);
        Object[] objArr = {guard, key, groupKey};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "111325f14f6b60833399422bf96374c6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "111325f14f6b60833399422bf96374c6");
        }
    }

    @Override
    public String[] getAndroidPermissions() {
        // Returns null rather than an empty array, so callers must check before iterating.
        return null;
    }

    @Override
    public boolean isSysGranted() {
        return true;
    }

    @Override
    public boolean sysShouldShowRequestPermissionRationale() {
        return false;
    }
}
