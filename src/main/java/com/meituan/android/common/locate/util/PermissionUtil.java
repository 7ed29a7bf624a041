/*
 * Answers whether the app holds particular Android permissions. Each method returns false for a
 * null context and otherwise passes an array of permission names to
 * LocationUtils.checkPermissions. The location checks reuse the PermissionConst arrays, while the
 * phone-state, phone-number and SMS checks build a one-element array from the Manifest constant on
 * each call. No state is kept, so the methods can be called in any order.
 */
package com.meituan.android.common.locate.util;

import android.Manifest;
import android.content.Context;
import android.os.Build;

public class PermissionUtil {

    public static boolean hasCoarsePermission(Context context) {
        if (context == null)
            return false;
        return LocationUtils.checkPermissions(context, PermissionConst.COARSE_PERMS);
    }

    public static boolean hasFinePermission(Context context) {
        if(context == null) {
            return false;
        }
        return LocationUtils.checkPermissions(context, PermissionConst.FINE_PERMS);
    }

    public static boolean hasLocationPermission(Context context) {
        if(context == null) {
            return false;
        }
        // Fine is tried first and coarse only if fine fails, so holding either one is enough.
        return LocationUtils.checkPermissions(context, PermissionConst.FINE_PERMS) || LocationUtils.checkPermissions(context, PermissionConst.COARSE_PERMS);
    }

    public static boolean hasLocationPermissionForAndroidQ(Context context) {
        if(context == null) {
            return false;
        }
        // From Android Q on, only the fine location permission counts
        if(android.os.Build.VERSION.SDK_INT<Build.VERSION_CODES.Q) {
            // Below Q this is the same rule as hasLocationPermission: either fine or coarse
            // suffices.
            return LocationUtils.checkPermissions(context, PermissionConst.FINE_PERMS) || LocationUtils.checkPermissions(context, PermissionConst.COARSE_PERMS);
        } else {
            // Coarse alone returns false here, even when it is granted.
            return LocationUtils.checkPermissions(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
        }

    }

    public static boolean hasReadPhoneStatePermission(Context context) {
        if (context == null) {
            return false;
        }
        return LocationUtils.checkPermissions(context, new String[] {Manifest.permission.READ_PHONE_STATE});
    }

    public static boolean hasReadPhoneNumberPermission(Context context) {
        if (context == null) {
            return false;
        }
        return LocationUtils.checkPermissions(context, new String[] {Manifest.permission.READ_PHONE_NUMBERS});
    }

    public static boolean hasReadSMSPermission(Context context) {
        if (context == null) {
            return false;
        }

        return LocationUtils.checkPermissions(context, new String[] {Manifest.permission.READ_SMS});
    }
}
