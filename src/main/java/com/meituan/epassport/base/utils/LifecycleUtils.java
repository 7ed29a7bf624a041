/*
 * Treats an activity as finished when it is null, is finishing, or, on API 17 and above, is
 * already destroyed, so callers can skip work on a screen that is going away.
 */
package com.meituan.epassport.base.utils;

import android.app.Activity;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LifecycleUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isActivityFinish(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "64a302bf4a5f10c643958902115f13e6", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "64a302bf4a5f10c643958902115f13e6");
        }
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        // Activity.isDestroyed exists only from JELLY_BEAN_MR1, so older versions rely on the null
        // and isFinishing checks alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && activity.isDestroyed()) {
            return true;
        }
        return false;
    }
}
