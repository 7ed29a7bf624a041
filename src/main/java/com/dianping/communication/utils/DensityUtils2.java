/*
 * Converts between density-independent units and pixels using the display density of the given
 * context, rounding the result to an int. Each method checks PatchProxy first, as the other
 * utilities do.
 */
package com.dianping.communication.utils;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DensityUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int dip2px(Context context, float dip) {
        Object[] objArr = {context, new Float(dip)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "0a5aefbda1a5e7e80eb0a6b619cb5008", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, redirect, true, "0a5aefbda1a5e7e80eb0a6b619cb5008")).intValue();
        } else if (context == null) {
            // Without a context the density is treated as 1 and the value is truncated, with no
            // +0.5 rounding.
            return (int) dip;
        } else {
            // Adding 0.5 before the int cast rounds to the nearest value for non-negative inputs.
            // With density 3.0, 10.2 dip gives 30.6 + 0.5 = 31.1, which becomes 31 px. Negative
            // results truncate toward zero instead.
            return (int) ((dip * context.getResources().getDisplayMetrics().density) + 0.5f);
        }
    }

    public static int px2dip(Context context, float px) {
        Object[] objArr = {context, new Float(px)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "a8c81d81c67cff786710866edac5e18c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, redirect, true, "a8c81d81c67cff786710866edac5e18c")).intValue();
        } else if (context == null) {
            return (int) px;
        } else {
            // Uses the same rounding as dip2px. With density 2.0, 25 px gives 12.5 + 0.5 = 13.0,
            // which becomes 13 dip.
            return (int) ((px / context.getResources().getDisplayMetrics().density) + 0.5f);
        }
    }
}
