/*
 * Caches the screen's width, height and density in static fields and converts dp values to pixels.
 * Each getter checks only its own field for zero and, if it is zero, calls init, which fills every
 * field at once from the system display metrics. dp2px reads the density through getDensity, so
 * the first conversion also loads the metrics. Every method first asks PatchProxy whether
 * changeQuickRedirect takes the call; if it does, the dispatched result is returned and the rest
 * of the body is skipped.
 */
package com.meituan.android.contacts.base;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BaseConfig {
    /**
     * Shared by all methods here: when it is set and PatchProxy.isSupport accepts a call, that
     * method returns PatchProxy.accessDispatch's result instead of running its own code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static float density;
    private static int densityDpi;
    private static int heightPixels;
    private static int widthPixels;

    public static int getWidthPixels() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "126e371fcb90ce3d893733562ea59a98", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, true, "126e371fcb90ce3d893733562ea59a98")).intValue();
        }
        // Zero means the metrics have not been read yet, so a display reporting a width of zero
        // would reload the metrics on every call.
        if (widthPixels == 0) {
            init();
        }
        return widthPixels;
    }

    public static int getHeightPixels() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "07aab0ae9cb335b3381beb7a4cc15b82", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, true, "07aab0ae9cb335b3381beb7a4cc15b82")).intValue();
        }
        // The zero check is per field, so whichever getter runs first triggers init, and the other
        // fields are filled by that same call.
        if (heightPixels == 0) {
            init();
        }
        return heightPixels;
    }

    public static float getDensity() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "bed38d8787057dd25135d4a0c5607dad", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(args, null, redirect, true, "bed38d8787057dd25135d4a0c5607dad")).floatValue();
        }
        if (density == 0.0f) {
            init();
        }
        return density;
    }

    private static void init() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "e11553dde27f0998ff735022d98c515e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "e11553dde27f0998ff735022d98c515e");
            return;
        }
        // Resources.getSystem() needs no Context, so these static helpers work without an
        // activity, but the values describe the system display rather than any one window.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        heightPixels = displayMetrics.heightPixels;
        widthPixels = displayMetrics.widthPixels;
        density = displayMetrics.density;
        densityDpi = displayMetrics.densityDpi;
    }

    public static int dp2px(int dp) {
        Object[] args = {Integer.valueOf(dp)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "12e6b48cb99a52712b02690939dc5ebc", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, true, "12e6b48cb99a52712b02690939dc5ebc")).intValue();
        }
        // The float product is cast to int, which drops the fraction: dp 10 at density 2.75 gives
        // 27.5 and returns 27.
        return (int) (((float) dp) * getDensity());
    }
}
