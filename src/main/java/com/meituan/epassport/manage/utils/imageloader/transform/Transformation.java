/*
 * A bitmap transformation that gets the source plus the target width and height and returns the
 * result; ImageAdapter.transform accepts implementations of it.
 */
package com.meituan.epassport.manage.utils.imageloader.transform;

import android.graphics.Bitmap;

public interface Transformation {
    Bitmap transfromBitmap(Bitmap source, int outWidth, int outHeight);
}
