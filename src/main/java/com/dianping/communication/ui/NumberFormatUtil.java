/*
 * Turns a Double into plain decimal text with no grouping separators and no trailing zeros,
 * rounding to at most eleven fraction digits.
 */
package com.dianping.communication.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.DecimalFormat;

public class NumberFormatUtil {

    /** Robust hotfix redirect. */
    public static ChangeQuickRedirect patchRedirect;

    public static String formatNumber(Double number) {
        if (PatchProxy.isSupport(new Object[]{number}, null, patchRedirect, true, "05cb49dbbedb718c1fb48af8b41ca437", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{number}, null, patchRedirect, true, "05cb49dbbedb718c1fb48af8b41ca437");
        }
        // Every digit in the pattern is optional. So 12.50 gives "12.5", 3.0 gives "3", 0.5 gives
        // ".5" because no integer digit is required, and zero still prints "0".
        DecimalFormat decimalFormat = new DecimalFormat("###################.###########");
        String result = decimalFormat.format(number);
        return result;
    }
}
