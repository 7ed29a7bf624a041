/*
 * Holds only the listener type. The host reports either the captured image with the format to
 * compress it in, or calls onOOM in its place.
 */
package com.dianping.titans.js.jshandler;

import android.graphics.Bitmap;

/**
 * The screen capture bridge method: the host hands the captured screen to its listener.
 */
public class CaptureJsHandler {
    /** Gets the capture, or hears that memory ran out while taking it. */
    public interface BitmapCallbackListener {
        void onGetBitmap(Bitmap bitmap, Bitmap.CompressFormat format);

        void onOOM();
    }
}
