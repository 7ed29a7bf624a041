/*
 * Decides whether a permission request fully succeeded from its array of grant results.
 */
package com.meituan.android.mtnb.system;

import android.content.pm.PackageManager;

public class PermissionUtils {
    /**
     * Jude whether the permission is granted or not.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if (grantResults == null || grantResults.length <= 0) {
            return false;
        }
        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
