/*
 * Sets or clears one compound drawable on a TextView. From API 17 it uses the relative start/end
 * API, and below that the absolute left/right API. Callers pass a drawable resource id and a
 * position code; the guide list uses this to add or remove an arrow at the end of a row's action
 * label.
 */
package com.sankuai.meituan.keepalive.product;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DrawableUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setCompoundDrawable(TextView tv, int drawableId, int location) {
        if (PatchProxy.isSupport(new Object[]{tv, new Integer(drawableId), new Integer(location)}, null, changeQuickRedirect, true, "578036e566586bc5d3ba830798cdf8ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tv, new Integer(drawableId), new Integer(location)}, null, changeQuickRedirect, true, "578036e566586bc5d3ba830798cdf8ae");
            return;
        }
        // -1 means clear. All four drawable slots are set to null, not only the one at location,
        // so a reused view drops any drawable it showed before.
        if (drawableId == -1) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                tv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            } else {
                tv.setCompoundDrawables(null, null, null, null);
            }
            return;
        }
        Drawable drawable = tv.getContext().getResources().getDrawable(drawableId);
        // Position codes are 1 for start, 2 for top, 3 for end and 4 for bottom. Any other value
        // sets nothing, even though the drawable has already been loaded. With intrinsic bounds
        // the framework sizes the drawable itself.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            switch (location) {
                case 1:
                    tv.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
                    break;
                case 2:
                    tv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
                    break;
                case 3:
                    tv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
                    break;
                case 4:
                    tv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, drawable);
                    break;
            }
        } else {
            // The plain setCompoundDrawables call needs bounds set first. Here both width and
            // height come from the intrinsic height, so a drawable that is 24 wide and 16 high
            // gets bounds of 16 by 16. On this path codes 1 and 3 mean left and right.
            drawable.setBounds(0, 0, drawable.getIntrinsicHeight(), drawable.getIntrinsicHeight());
            switch (location) {
                case 1:
                    tv.setCompoundDrawables(drawable, null, null, null);
                    break;
                case 2:
                    tv.setCompoundDrawables(null, drawable, null, null);
                    break;
                case 3:
                    tv.setCompoundDrawables(null, null, drawable, null);
                    break;
                case 4:
                    tv.setCompoundDrawables(null, null, null, drawable);
                    break;
            }
        }
    }
}
