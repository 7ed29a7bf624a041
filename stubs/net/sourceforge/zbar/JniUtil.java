package net.sourceforge.zbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.MultiFormatOneDReader;
import com.google.zxing.qrcode.QRCodeReader;
import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the scanner's native reader library (no native code here): reads QR codes and 1D
 * barcodes from a luminance plane with zxing core, and resizes and rotates planes in Java. The
 * format of the last read is given in the names that the client's BarcodeFormatUtil maps
 * ("QRCODE", "EAN13", "I25", ...).
 */
public class JniUtil {
    private String qrcodeFormat = "NONE";
    private String barcodeFormat = "NONE";
    private int[] qrcodeCorner;

    /**
     * Reads a QR code; on success corners gets the point count at 0 and the finder points as
     * x,y pairs from 1, and {@link #GetQRcodeCorner()} the code's four corners.
     */
    public String MTQRcodeReader(int width, int height, byte[] data, int[] corners) {
        qrcodeFormat = "NONE";
        qrcodeCorner = null;
        Result result = read(new QRCodeReader(), width, height, data, null);
        if (result == null) {
            return "";
        }
        ResultPoint[] points = result.getResultPoints();
        if (corners != null && points != null && corners.length > 2 * points.length) {
            corners[0] = points.length;
            for (int i = 0; i < points.length; i++) {
                corners[2 * i + 1] = (int) points[i].getX();
                corners[2 * i + 2] = (int) points[i].getY();
            }
        }
        if (points != null && points.length >= 3) {
            // zxing's finder points: bottom left, top left, top right; the fourth corner completes the square
            ResultPoint lb = points[0];
            ResultPoint lt = points[1];
            ResultPoint rt = points[2];
            qrcodeCorner = new int[]{(int) lb.getX(), (int) lb.getY(), (int) lt.getX(), (int) lt.getY(),
                    (int) rt.getX(), (int) rt.getY(),
                    (int) (rt.getX() + lb.getX() - lt.getX()), (int) (rt.getY() + lb.getY() - lt.getY())};
        }
        qrcodeFormat = formatName(result.getBarcodeFormat());
        return result.getText();
    }

    public String getQRcodeFormat() {
        return qrcodeFormat;
    }

    /** Corners of the last QR code read (lb, lt, rt, rb as x,y pairs), or null. */
    public int[] GetQRcodeCorner() {
        return qrcodeCorner;
    }

    /** Reads a 1D barcode; rows are scanned across the width. */
    public String MTOnedReader(int width, int height, byte[] data, int maxLines) {
        barcodeFormat = "NONE";
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        Result result = read(new MultiFormatOneDReader(hints), width, height, data, hints);
        if (result == null) {
            return "";
        }
        barcodeFormat = formatName(result.getBarcodeFormat());
        return result.getText();
    }

    public String getBarcodeFormat() {
        return barcodeFormat;
    }

    /** Scales a plane to dstWidth x dstHeight (nearest neighbour) into dst. */
    public void resize(int srcWidth, int srcHeight, byte[] src, int dstWidth, int dstHeight, byte[] dst) {
        for (int y = 0; y < dstHeight; y++) {
            int sy = y * srcHeight / dstHeight;
            for (int x = 0; x < dstWidth; x++) {
                dst[y * dstWidth + x] = src[sy * srcWidth + x * srcWidth / dstWidth];
            }
        }
    }

    /** Rotates a width x height plane clockwise in place; it is height wide after. */
    public void rot90(int width, int height, byte[] data) {
        byte[] copy = new byte[width * height];
        System.arraycopy(data, 0, copy, 0, copy.length);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                data[x * height + (height - 1 - y)] = copy[y * width + x];
            }
        }
    }

    private static Result read(Reader reader, int width, int height, byte[] data, Map<DecodeHintType, ?> hints) {
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (ReaderException e) {
            return null;
        }
    }

    private static String formatName(BarcodeFormat format) {
        return format == BarcodeFormat.ITF ? "I25" : format.name().replace("_", "");
    }
}
