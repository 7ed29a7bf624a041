/*
 * Extends the animated image decoder contract with setting a source string and fetching a still
 * first-frame bitmap.
 */
package com.dianping.imagemanager.animated;

import android.graphics.Bitmap;

import com.dianping.animated.base.AnimatedImageDecoder;

public interface AnimatedBitmapSource extends AnimatedImageDecoder {
    void setSource(String dataSource);
    Bitmap getFirstFrame();
}
