/*
 * Checks grants and rationale for a fixed set of Android permissions, using the context and
 * activity that the guard last recorded.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import com.meituan.android.privacy.interfaces.PermissionGuard;

/**
 * A permission that Android permissions stand behind; granted when all of them are.
 */
public class SystemPermission extends AbstractPermission {
    private final String[] androidPermissions;

    public SystemPermission(@NonNull PermissionGuard guard, @NonNull String key, @NonNull String groupKey, String... androidPermissions) {
        super(guard, key, groupKey);
        this.androidPermissions = androidPermissions;
    }

    @Override
    public String[] getAndroidPermissions() {
        return androidPermissions;
    }

    @Override
    public boolean isSysGranted() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before API 23, permissions are granted at install time, so there is nothing to check
            // at run time.
            return true;
        }
        for (String permission : androidPermissions) {
            // All must be granted: for Locate.once with coarse granted but fine denied, this
            // returns false at the fine check.
            if (guard.getContext(null).checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Whether the last activity seen should explain a denied permission before asking again. */
    @Override
    public boolean sysShouldShowRequestPermissionRationale() {
        Activity activity = guard.getActivity();
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Without a remembered activity there is nothing to ask, so no rationale is reported.
            return false;
        }
        for (String permission : androidPermissions) {
            // One permission wanting a rationale is enough to return true.
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }
}
