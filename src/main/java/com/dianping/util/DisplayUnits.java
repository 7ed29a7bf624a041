/*
 * Forwards pxToDip to DisplayUtils, so both classes give the same rounded dip value for a pixel
 * size.
 */
package com.dianping.util;

import android.content.Context;

/**
 * The display unit conversions under their other version's name (see {@link DisplayUtils}).
 */
public final class DisplayUnits {

    private DisplayUnits() {
    }

    public static int pxToDip(Context context, float px) {
        return DisplayUtils.pxToDip(context, px);
    }
}
