/*
 * Receives each decode outcome with its frame; the result may be null on a miss.
 */
package com.google.zxing.client.android.decode;

import com.google.zxing.client.android.Result;

public interface ResultCallback {

    void onResultCallback(FrameData frame, Result result);
}
