/*
 * Decodes the luminance plane with CodeDetector.readCode. On a hit it tags the result with a
 * "build-in" strategy whose isDetected mirrors the frame's precise-crop flag; a miss returns null.
 */
package com.google.zxing.client.android.decode.algorithm;

import com.google.zxing.client.android.CodeDetector;
import com.google.zxing.client.android.Result;
import com.google.zxing.client.android.decode.Algorithm;
import com.google.zxing.client.android.decode.FrameData;

public class BuiltInAlgorithm extends Algorithm {

    private static final String NAME = "build-in";

    @Override
    protected Result read(FrameData frameData) {
        // The width and height come before the data here, unlike in the MTQrcode calls.
        Result result  = CodeDetector.readCode(frameData.getWidth(), frameData.getHeight(), frameData.getLuminance());
        if (result != null) {
            result.setStrategy(createStrategy(frameData.isPreciseCropped()));
        }
        return result;
    }

    private Result.Strategy createStrategy(boolean cropped) {
        Result.Strategy strategy = new Result.Strategy();
        strategy.algorithm = NAME;
        strategy.isDetected = cropped;
        return strategy;
    }
}
