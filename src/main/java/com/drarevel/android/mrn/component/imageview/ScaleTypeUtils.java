/*
 * Maps React Native resizeMode strings to ImageView scale types. Null or unrecognised modes fall
 * back to CENTER_CROP, the same default MovieImageView applies at construction.
 */
package com.drarevel.android.mrn.component.imageview;

import android.widget.ImageView;

import javax.annotation.Nullable;

public class ScaleTypeUtils {

    public static ImageView.ScaleType toScaleType(@Nullable String resizeMode) {
        if ("contain".equals(resizeMode)) {
            return ImageView.ScaleType.FIT_CENTER;
        } else if ("cover".equals(resizeMode)) {
            return ImageView.ScaleType.CENTER_CROP;
        } else if ("stretch".equals(resizeMode)) {
            return ImageView.ScaleType.FIT_XY;
        } else if ("center".equals(resizeMode)) {
            // "center" maps to CENTER_INSIDE, which shrinks large images to fit but never enlarges
            // small ones.
            return ImageView.ScaleType.CENTER_INSIDE;
        } else {
            return defaultScaleType();
        }
    }

    public static ImageView.ScaleType defaultScaleType() {
        return ImageView.ScaleType.CENTER_CROP;
    }
}
