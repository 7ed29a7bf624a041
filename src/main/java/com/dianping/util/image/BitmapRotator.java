/*
 * Rotates a bitmap with a Matrix into a new filtered bitmap of the same source area.
 */
package com.dianping.util.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Turns a bitmap upright by its EXIF rotation.
 */
public class BitmapRotator {

    /**
     * A copy of bitmap turned clockwise by degrees; the bitmap itself when there is nothing to turn.
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        // Any multiple of 360, including 0 and -360, returns the input unchanged; 450 turns like
        // 90.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
