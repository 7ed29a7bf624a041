/*
 * Base type that the guard's map holds; each subclass decides how its id maps to Android
 * permissions and to the system's answers.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.support.annotation.NonNull;
import com.meituan.android.privacy.interfaces.PermissionGuard;

/**
 * One permission the guard knows: its id, its group, and how the system answers for it.
 */
public abstract class AbstractPermission {
    /**
     * Back-reference through which subclasses reach the guard's current context and last activity.
     */
    protected final PermissionGuard guard;
    protected final String key;
    protected final String groupKey;

    public AbstractPermission(@NonNull PermissionGuard guard, @NonNull String key, @NonNull String groupKey) {
        this.guard = guard;
        this.key = key;
        this.groupKey = groupKey;
    }

    /** The Android permissions behind this one; null when none is. */
    public abstract String[] getAndroidPermissions();

    public abstract boolean isSysGranted();

    /**
     * True when the system suggests explaining the permission before asking for it again.
     */
    public abstract boolean sysShouldShowRequestPermissionRationale();
}
