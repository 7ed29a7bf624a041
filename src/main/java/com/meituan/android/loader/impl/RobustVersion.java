/*
 * Turns a dotted version name into one integer by weighting its first four numeric parts with
 * 1000000, 10000, 100 and 1.
 */
package com.meituan.android.loader.impl;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RobustVersion {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String ROBUST_VERSION_NAME = "";
    public static int computeVersionCode() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "8bdb4316ada5bddc06a0e45f8187d1a0", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "8bdb4316ada5bddc06a0e45f8187d1a0")).intValue();
        }
        if (TextUtils.isEmpty(ROBUST_VERSION_NAME)) {
            return 0;
        }
        // For "1.2.3" the loop adds 1*1000000 + 2*10000 + 3*100 + 0 = 1020300; missing parts count
        // as 0 and parts past the fourth are ignored.
        String[] parts = ROBUST_VERSION_NAME.split("\\.");
        if (parts == null) {
            return 0;
        }
        int[] weights = {1000000, 10000, 100, 1};
        int versionCode = 0;
        for (int index = 0; index < weights.length; index++) {
            int part;
            if (index < parts.length) {
                try {
                    // A non-numeric part such as "3a" counts as 0; a part above 99 spills into the
                    // next weight, so "1.100" gives 2000000, the same as "2.0".
                    part = Integer.parseInt(parts[index]);
                } catch (Throwable th) {
                    part = 0;
                }
            } else {
                part = 0;
            }
            versionCode += weights[index] * part;
        }
        return versionCode;
    }
}
