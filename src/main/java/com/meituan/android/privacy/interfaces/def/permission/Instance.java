/*
 * Base holder for the Context and PermissionGuard given at construction; both are final and
 * protected, so subclasses read them but never reassign them.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 持有 {@link PermissionGuard} 与 {@link Context}。
 */
public class Instance {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected final Context mContext;
    protected final PermissionGuard mGuard;

    public Instance(@NonNull Context context, @NonNull PermissionGuard guard) {
        mGuard = guard;
        mContext = context;
    }
}
