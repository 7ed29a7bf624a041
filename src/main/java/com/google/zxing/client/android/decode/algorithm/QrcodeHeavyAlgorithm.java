/*
 * Runs MTQrcode.decode once with fixed algorithm and binarization selectors and wraps non-empty
 * text as a QR_CODE result. The result records the names MTQrcode reports for those selectors,
 * plus the frame's crop flag. Null or empty text is a miss and returns null.
 */
package com.google.zxing.client.android.decode.algorithm;

import android.text.TextUtils;

import com.google.zxing.client.android.BarcodeFormat;
import com.google.zxing.client.android.Result;
import com.google.zxing.client.android.decode.Algorithm;
import com.google.zxing.client.android.decode.FrameData;
import com.sankuai.android.qrcode.MTQRData;
import com.sankuai.android.qrcode.MTQrcode;

public class QrcodeHeavyAlgorithm extends Algorithm {

    /**
     * Both selectors go straight to MTQrcode, and the same values are used again to look up the
     * names for the strategy.
     */
    private static final int ALGORITHM_TYPE = 4;
    private static final int BINARY_TYPE = 3;

    @Override
    protected Result read(FrameData frameData) {

        MTQRData mtqrData = MTQrcode.decode(frameData.getLuminance(), frameData.getWidth(), frameData.getHeight(), ALGORITHM_TYPE, BINARY_TYPE);
        String result = mtqrData == null ? null : mtqrData.getResult();
        // Covers both a null MTQRData (result set to null above) and empty decoded text.
        if (!TextUtils.isEmpty(result)) {
            Result destResult = new Result(result, BarcodeFormat.QR_CODE);
            destResult.setStrategy(createStrategy(ALGORITHM_TYPE, BINARY_TYPE, frameData.isPreciseCropped()));
            return destResult;
        }
        return null;
    }

    private Result.Strategy createStrategy(int algorithm, int binary, boolean cropped) {
        Result.Strategy strategy = new Result.Strategy();
        strategy.algorithm = MTQrcode.getAlgorithmName(algorithm);
        strategy.binary = MTQrcode.getBinaryName(binary);
        strategy.isDetected = cropped;
        return strategy;
    }
}
