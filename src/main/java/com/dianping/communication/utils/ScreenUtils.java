/*
 * Returns the device screen width in pixels and keeps the first measured value in a static field
 * for all later calls.
 */
package com.dianping.communication.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScreenUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds 0 until a positive width has been measured. After that it is shared by every caller in
     * the process.
     */
    private static int cachedScreenWidth;

    public static int getScreenWidth(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "62804f2ab6375a6d549f15c2776e469c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, redirect, true, "62804f2ab6375a6d549f15c2776e469c")).intValue();
        } else if (context == null) {
            // A null context returns 0 and leaves the cache untouched.
            return 0;
        } else {
            // The cache is returned whatever context is passed, so the window manager is queried
            // only until a width above 0 has been stored.
            if (cachedScreenWidth > 0) {
                return cachedScreenWidth;
            }
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
            cachedScreenWidth = displayMetrics.widthPixels;
            return cachedScreenWidth;
        }
    }
}
