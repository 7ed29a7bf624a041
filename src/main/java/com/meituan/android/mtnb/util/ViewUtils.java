package com.meituan.android.mtnb.util;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Utility class for operations on views.
 *
 */
public class ViewUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Convert dp unit to pixel unit.
     *
     * @param context     app context
     * @param dp the value in dp
     * @return  px value
     */
    public static int dp2px(Context context, int dp) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(dp)}, null, changeQuickRedirect, true, "28cfd0d70cb215c9ef1d37051fa3b2f3", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context, new Integer(dp)}, null, changeQuickRedirect, true, "28cfd0d70cb215c9ef1d37051fa3b2f3");
        } else if (context == null) {
            // Without a context the value comes back unscaled. Otherwise the product is truncated,
            // not rounded: 10 dp at density 2.75 gives 27 px.
            return dp;
        } else return (int) (dp * (context.getResources().getDisplayMetrics().density));
    }
}
