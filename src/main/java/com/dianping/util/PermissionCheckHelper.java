/*
 * Adds a static check that goes through PermissionHelper's shared instance; getInstance gives that
 * PermissionHelper, not a PermissionCheckHelper.
 */
package com.dianping.util;

import android.content.Context;

/**
 * {@link PermissionHelper} under the name that the JS bridge calls it by (the same helper,
 * second name), with its static check.
 */
public class PermissionCheckHelper extends PermissionHelper {

    public static boolean isPermissionGranted(Context context, String permission) {
        return getInstance().hasPermission(context, permission);
    }
}
