/*
 * Sends each non-null frame to one decoder, rotating through the decoders so that successive
 * frames go to successive decoders.
 */
package com.google.zxing.client.android.decode.scheduler;

import com.google.zxing.client.android.decode.Decoder;
import com.google.zxing.client.android.decode.FrameData;
import com.google.zxing.client.android.decode.Scheduler;

/**
 * 切换译码方式
 */
public class AlternatingScheduler extends Scheduler {

    private int mIndex;

    public AlternatingScheduler(Decoder... decoders) {
        super(decoders);
    }

    /**
     * 多种译码方式，逐个切换。
     */
    @Override
    public void decode(FrameData frameData) {
        if (frameData == null) {
            return;
        }
        // mIndex grows once per frame, and taking it modulo mSize gives the slot. For example,
        // with mSize 3 the calls go to decoders 0, 1, 2, 0.
        mDecoders[mIndex++ % mSize].decode(frameData, this);
    }
}
