/*
 * Converts density-independent pixels to whole pixels using the screen density of the given
 * context.
 */
package com.meituan.tripBiz.library.utils;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public final class DisplayUtils {
    public static ChangeQuickRedirect patchRedirect;
    private static final String offlineDir = File.separator + "offline";

    /**
     * The 0.5 added before truncation rounds to nearest: density 2.75 and 10 dp give 27.5 + 0.5,
     * truncated to 28.
     */
    public static int dpToPx(Context context, float dp) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(dp)}, null, patchRedirect, true, "b515edf06838edb7e5266e91b8c5ca1c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Float(dp)}, null, patchRedirect, true, "b515edf06838edb7e5266e91b8c5ca1c")).intValue();
        }
        return (int) ((context.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }
}
