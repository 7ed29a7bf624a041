/*
 * Turns an integer animation code into an anim resource id for dialog transitions; the method is
 * static and keeps no state.
 */
package com.dianping.picassomodule.fragments.dialog;

import android.support.annotation.AnimRes;

import com.dianping.picassomodule.ResourceIds;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DialogAnimations {
    public static ChangeQuickRedirect changeQuickRedirect;

    @AnimRes
    public static int getAnimRes(int animationCode) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(animationCode)}, null, changeQuickRedirect, true, "4447281fc5948d83a94a92f239a1abc2", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(animationCode)}, null, changeQuickRedirect, true, "4447281fc5948d83a94a92f239a1abc2")).intValue();
        }
        // Codes 0 to 3 each pick their own resource. Any other code, such as -1 or 7, falls to
        // default and gets the same id as 0, so every input maps to one of the four ids.
        switch (animationCode) {
            case 0:
                return ResourceIds.AnimRes2.pm_dialog_activity_in_bottom_top;
            case 1:
                return ResourceIds.AnimRes2.pm_dialog_activity_in_top_bottom;
            case 2:
                return ResourceIds.AnimRes2.pm_dialog_activity_in_right_left;
            case 3:
                return ResourceIds.AnimRes2.pm_dialog_activity_in_left_right;
            default:
                return ResourceIds.AnimRes2.pm_dialog_activity_in_bottom_top;
        }
    }
}
