/*
 * Decodes QR codes with MTQrcode's lite selector and can retry on a blurred copy of the frame. The
 * first pass binarizes with selector 3 for precisely cropped frames and 1 otherwise. If that
 * misses and a RenderScriptBlur exists, the blurred plane is decoded with selector 1 and the
 * strategy sets isFilter. stop releases the blur helper after the base stop.
 */
package com.google.zxing.client.android.decode.algorithm;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.zxing.client.android.BarcodeFormat;
import com.google.zxing.client.android.RenderScriptBlur;
import com.google.zxing.client.android.Result;
import com.google.zxing.client.android.decode.Algorithm;
import com.google.zxing.client.android.decode.FrameData;
import com.sankuai.android.qrcode.MTQRData;
import com.sankuai.android.qrcode.MTQrcode;

public class QrcodeLiteAlgorithm extends Algorithm {

    private static final int ALGORITHM_TYPE = 1;
    private RenderScriptBlur mRenderScriptBlur;

    /**
     * The blur helper exists only when filter is true and the device runs API 17 (JELLY_BEAN_MR1)
     * or later. Otherwise mRenderScriptBlur stays null and read makes a single pass.
     * DecoderManager asks for filtering only in the combined QR chain.
     */
    public QrcodeLiteAlgorithm(Context context, boolean filter) {
        if (filter && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mRenderScriptBlur = new RenderScriptBlur(context);
        }
    }

    @Override
    protected Result read(FrameData frameData) {

        // For example, a precisely cropped frame uses selector 3 and a center-cropped one uses 1.
        int binaryType = frameData.isPreciseCropped() ? 3 : 1;

        Result result = decode(frameData.getLuminance(), frameData.getWidth(), frameData.getHeight(), binaryType, frameData.isPreciseCropped(), false);

        if (result != null) {
            return result;
        }

        if (mRenderScriptBlur != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            // The blurred plane keeps the frame's width and height. A null return skips the second
            // pass.
            byte[] data = mRenderScriptBlur.blur(frameData.getLuminance(), frameData.getWidth(), frameData.getHeight());

            if (data != null) {
                result = decode(data, frameData.getWidth(), frameData.getHeight(), 1, frameData.isPreciseCropped(), true);
            }
            if (result != null) {
                return result;
            }
        }
        // Reaching here means both passes missed or no blur pass ran, so this is null.
        return result;
    }


    /**
     * Shared by both passes. filter and precisely only fill in the strategy and do not change how
     * MTQrcode decodes.
     */
    private Result decode(byte[] data, int width, int height, int binaryType, boolean precisely, boolean filter) {
        MTQRData mtqrData;

        mtqrData = MTQrcode.decode(data, width, height, ALGORITHM_TYPE, binaryType);

        String result = mtqrData == null ? null : mtqrData.getResult();

        if (TextUtils.isEmpty(result)) {
            return null;
        }

        Result.Strategy strategy = new Result.Strategy();
        strategy.algorithm = MTQrcode.getAlgorithmName(ALGORITHM_TYPE);
        strategy.binary = MTQrcode.getBinaryName(binaryType);
        strategy.isFilter = filter;
        strategy.isDetected = precisely;

        Result resultObj = new Result(result, BarcodeFormat.QR_CODE);
        resultObj.setStrategy(strategy);
        return resultObj;
    }

    @Override
    public void stop() {
        super.stop();
        if (mRenderScriptBlur != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mRenderScriptBlur.destroy();
        }
    }
}
