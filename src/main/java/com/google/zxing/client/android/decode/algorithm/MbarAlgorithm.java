/*
 * Reads either a barcode or a QR code through CodeDetector, chosen by the code type given at
 * construction. A hit is tagged with the "mbar" strategy and the frame's precise-crop flag.
 */
package com.google.zxing.client.android.decode.algorithm;

import com.google.zxing.client.android.CodeDetector;
import com.google.zxing.client.android.Result;
import com.google.zxing.client.android.decode.Algorithm;
import com.google.zxing.client.android.decode.FrameData;

public class MbarAlgorithm extends Algorithm {

    /**
     * Holds TYPE_BAR_CODE or TYPE_QR_CODE. These values are separate from DecoderManager's type
     * constants, where the bar code type is 1 rather than 0.
     */
    private int mCodeType;

    public static final String NAME = "mbar";

    public static final int TYPE_BAR_CODE = 0;

    public static final int TYPE_QR_CODE = 1;

    public MbarAlgorithm(int codeType) {
        mCodeType = codeType;
    }

    @Override
    protected Result read(FrameData frameData) {

        // Any other code type leaves this null, so every read misses.
        Result result = null;

        if (mCodeType == TYPE_BAR_CODE) {
            result = CodeDetector.readBarcode(frameData.getWidth(), frameData.getHeight(), frameData.getLuminance());
        } else if (mCodeType == TYPE_QR_CODE) {
            result = CodeDetector.readQrcode(frameData.getWidth(), frameData.getHeight(), frameData.getLuminance());
        }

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
