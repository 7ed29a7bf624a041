/*
 * Turns a color string into an int color, returning the caller's default for null, empty or
 * unparseable input. The static method first defers to PatchProxy, through the shared
 * changeQuickRedirect field, whenever a replacement is supported.
 */
package com.meituan.android.base.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ColorUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int parseColor(String colorString, int defaultColor) {
        Object[] args = new Object[]{colorString, Integer.valueOf(defaultColor)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, true, "46bb258efa0252b20dcfbf081dc833b7", 4611686018427387904L)) {
            return (Integer)PatchProxy.accessDispatch(args, (Object)null, changeQuickRedirect, true, "46bb258efa0252b20dcfbf081dc833b7");
        } else if (TextUtils.isEmpty(colorString)) {
            return defaultColor;
        } else {
            try {
                return Color.parseColor(colorString);
            } catch (Exception e) {
                return defaultColor;
            }
        }
    }
}
