/*
 * Contract shared by algorithms and schedulers: decode a frame and report through the callback, or
 * stop.
 */
package com.google.zxing.client.android.decode;

public interface Decoder {

    void decode(FrameData frameData, ResultCallback callback);

    void stop();
}
