package com.meituan.android.yoda.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Drawable helpers of the verification pages.
 */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * A copy that can be changed without changing other users of the same drawable.
     */
    public static Drawable copyDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        Drawable.ConstantState state = drawable.getConstantState();
        return (state != null ? state.newDrawable() : drawable).mutate();
    }

    public static Drawable tint(Drawable drawable, int color) {
        if (drawable != null) {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        return drawable;
    }
}
