/*
 * Converts dp to whole pixels, either from a Context's display density or from a density passed
 * in, rounding by adding 0.5 before the int cast.
 */
package com.meituan.android.base.ui;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UiInternalUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int dp2px(Context context, float dp) {
        Object[] objArr = {context, Float.valueOf(dp)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c4a1861bbceed0d83f4e342a08e9a7c7", 4611686018427387904L)
                ? ((Integer) PatchProxy.accessDispatch(
                        objArr, null, changeQuickRedirect2, true, "c4a1861bbceed0d83f4e342a08e9a7c7")).intValue()
                : (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static int dp2px(float dp, float density) {
        // Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28; negative results truncate
        // toward zero instead.
        return (int) ((density * dp) + 0.5f);
    }
}
