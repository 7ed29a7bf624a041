/*
 * Passes each frame to every decoder in array order, one after another, on the calling thread.
 */
package com.google.zxing.client.android.decode.scheduler;

import com.google.zxing.client.android.decode.Decoder;
import com.google.zxing.client.android.decode.FrameData;
import com.google.zxing.client.android.decode.Scheduler;

/**
 * This decoding scheduler will run decoders serially.
 */
public class SerialScheduler extends Scheduler {

    public SerialScheduler(Decoder... decoders) {
        super(decoders);
    }

    /**
     * 所有译码都进行一遍
     */
    @Override
    public void decode(FrameData frameData) {
        // A null frame is not filtered out here and reaches each decoder.
        for (Decoder decoder : mDecoders) {
            decoder.decode(frameData, this);
        }
    }
}
