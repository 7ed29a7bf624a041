package com.sankuai.android.qrcode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the native MTQR reader (no native library here): decodes QR codes from a
 * luminance plane with zxing core's QRCodeReader. Algorithm types 1..4 are lite to heavy: from
 * type 3 on the reader tries harder; binary type 1 is the global histogram binarizer, others the
 * hybrid one.
 */
public final class MTQrcode {
    private MTQrcode() {
    }

    /** The reader is always available: it needs no native library. */
    public static boolean isEnable() {
        return true;
    }

    public static MTQRData decode(byte[] luminance, int width, int height, int algorithmType, int binaryType) {
        if (luminance == null || width <= 0 || height <= 0 || luminance.length < width * height) {
            return null;
        }
        LuminanceSource source = new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(binaryType == 1 ? new GlobalHistogramBinarizer(source) : new HybridBinarizer(source));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (algorithmType >= 3) {
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }
        try {
            return new MTQRData(new QRCodeReader().decode(bitmap, hints).getText());
        } catch (ReaderException e) {
            return null;
        }
    }

    public static String getAlgorithmName(int algorithmType) {
        return algorithmType >= 3 ? "mtqr-heavy" : "mtqr-lite";
    }

    public static String getBinaryName(int binaryType) {
        return binaryType == 1 ? "global-histogram" : "hybrid";
    }
}
