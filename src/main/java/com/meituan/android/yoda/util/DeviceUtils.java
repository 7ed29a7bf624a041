/*
 * Answers two device questions through static, stateless helpers: whether the OS version is below
 * a threshold, and whether a given package can be launched. The package check first lets the
 * hot-patch redirect take the call, and runs its own logic only when that declines.
 */
package com.meituan.android.yoda.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeviceUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns true only below API level 22 (Android 5.1) and false on 22 or above.
     */
    public static boolean isShouldJumpFaqWithKNBActivity() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return true;
        }
        return false;
    }

    public static boolean checkApkExist(Context context, String packageName) {
        // Hot-patch dispatch
        Object[] args = {context, packageName};
        ChangeQuickRedirect redirect = DeviceUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "650c19ec59ef090ee5699432b312e6b7",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true,
                    "650c19ec59ef090ee5699432b312e6b7");
        }
        // A null or empty name returns false before the context is touched.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // The package manager returns null when the package is absent or has no launcher
            // entry, so an installed app with no launcher entry also counts as missing. A null
            // context or any package manager failure ends in the catch and also returns false.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            return intent != null;
        } catch (Exception e) {
            return false;
        }
    }
}
