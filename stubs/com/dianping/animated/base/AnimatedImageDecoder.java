/*
 * Stand-in for the animated image SDK's decoder contract (com.dianping.animated.base), of which
 * the first commit holds nothing: the frame-by-frame source that its animated drawables play.
 * Only the members that the image manager's decoders implement.
 */
package com.dianping.animated.base;

import android.graphics.Bitmap;

public interface AnimatedImageDecoder {

    int getWidth();

    int getHeight();

    /** 0 when frames can be read. */
    int getStatus();

    void advanceFrame();

    /** Milliseconds to show the current frame. */
    int getNextDelay();

    int getFrameCount();

    void resetFrame();

    Bitmap getNextFrame();

    void recycle();

    /** Reads an encoded image; answers the status. */
    int setData(byte[] data);
}
