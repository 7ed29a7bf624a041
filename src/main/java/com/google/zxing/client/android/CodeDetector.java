/*
 * Static front end over native code detection and decoding. MTCodeDetector finds a code region,
 * crops it to a grayscale ROI and records the ROI size in DetectorResizedW/H. MBarCodeReader and
 * detect then use that size. The read* methods decode a whole frame directly while holding the
 * lock on the shared JniUtil. Any attempt that fails is retried after two upSampleFilter passes.
 * Native state set by detectCorner is queried afterwards through getCodeType, getCodeCorner,
 * getOutlineROI and the ROI size getters.
 */
package com.google.zxing.client.android;

import android.text.TextUtils;

import net.sourceforge.zbar.JniUtil;

public class CodeDetector {
    /**
     * A single shared JniUtil serves every static method. readCode, readBarcode and readQrcode
     * lock on it.
     */
    final static JniUtil QRcode = new JniUtil();

    /**
     * MBarDetectorInit passes this value to detectInit. It stays 0.0f unless it is changed before
     * that call.
     */
    static float dectorThresHold = 0.0f;

    // resized detect w/h
    static int DetectorResizedW = 250;
    /**
     * Both sizes start at 250. MTCodeDetector overwrites them on each successful detection, so
     * afterwards they describe the last ROI it returned.
     */
    static int DetectorResizedH = 250;

    public static native int detectInit(String paramModel, String paramProto,
            float paramThreshold);

    public static native void detectDeInit();

    /**
     * MTCodeDetector treats a return of 0 as success and anything else as failure.
     */
    public static native int detectCorner(int w, int h, byte[] image);

    public static native byte[] getOutlineROI(int w, int h, byte[] image);

    public static native byte[] upSampleFilter(int w, int h, byte[] image);

    public static native String getCodeType();

    public static native int[] getCodeCorner();

    public static native int getROIWidth();
    
    public static native int getROIHeight();
    
    /**
     * Reads dectorThresHold at call time, so a different threshold must be set before calling
     * this. Returns the native status unchanged.
     */
    public static int MBarDetectorInit(String paramModel, String paramProto) {
        return detectInit(paramModel, paramProto, dectorThresHold);
    }

    /**
     * Decodes one frame in two stages. The detector first crops a ROI. The ROI is then decoded
     * with the QR reader or the 1D reader, depending on the reported type. If the first decode is
     * empty, the ROI goes through upSampleFilter twice and is decoded once more. Invalid input
     * returns "" before any native call.
     */
    public static String MBarCodeReader(int width, int height, byte[] image) {

        if (image == null || width == 0 || height == 0) {
            return "";
        }
        String retMoffia = "";
        byte[] ROIImage = null;
        // A 300-int corner buffer for the native QR reader. Nothing reads it back in this method.
        int[] corner = new int[300];

        // Must run before the branches below: it updates DetectorResizedW/H and the native code
        // type that they read.
        ROIImage = MTCodeDetector(width, height, image);

        // getCodeFormat returns the type from the detectCorner call just made. Since "qrcode" and
        // "barcode" differ, at most one of the two branches runs.
        if (ROIImage != null && getCodeFormat().equals("qrcode")) {

            retMoffia = QRcode.MTQRcodeReader(DetectorResizedW,
                DetectorResizedH, ROIImage, corner);
            if (!TextUtils.isEmpty(retMoffia)) {
                return retMoffia;
            } else {
                // filter
                byte[] tempSrcImg2 = upSampleFilter(DetectorResizedW, DetectorResizedH,ROIImage);
                // filter
                tempSrcImg2 = upSampleFilter(DetectorResizedW, DetectorResizedH,
                        tempSrcImg2);
                retMoffia = QRcode.MTQRcodeReader(DetectorResizedW,
                        DetectorResizedH, tempSrcImg2, corner);
                if (!TextUtils.isEmpty(retMoffia)) {
                    return retMoffia;
                }
            }
        }

        if (ROIImage != null && getCodeFormat().equals("barcode")) {

            retMoffia = barcodeReader(DetectorResizedW, DetectorResizedH,
                    ROIImage);
            if (!TextUtils.isEmpty(retMoffia)) {
                return retMoffia;
            } else {
                // filter
                byte[] tempSrcImg2 = upSampleFilter(DetectorResizedW, DetectorResizedH,
     ROIImage);
                // filter
                tempSrcImg2 = upSampleFilter(DetectorResizedW, DetectorResizedH,
                        tempSrcImg2);
                retMoffia = barcodeReader(DetectorResizedW, DetectorResizedH,
                        tempSrcImg2);
                if (!TextUtils.isEmpty(retMoffia)) {
                    return retMoffia;
                }
            }
        }

        // Reached when no branch returned. The value is "" if there was no ROI or the type matched
        // neither name, otherwise whatever the last decode attempt produced.
        return retMoffia;
    }

    /**
     * Runs the native detector and returns the cropped ROI, or null at the first failed step: bad
     * input, nonzero status, type "none", fewer than 8 corner values, or a null ROI. The corner
     * values are only length-checked here, not used.
     */
    public static byte[] MTCodeDetector(int observeW, int observeH,
            byte[] observeData) {

        if (observeData == null || observeW == 0 || observeH == 0) {
            return null;
        }

        int status = detectCorner(observeW, observeH, observeData);
        if (status != 0) {
            return null;
        }

        String type = getCodeType();
        if (type.equals("none")) {
            return null;
        }

        int[] corner = getCodeCorner();

        if(corner==null||corner.length<8)
            return null;

        // get ROI GrayScale Image
        byte[] ROIImg = getOutlineROI(observeW, observeH, observeData);
        if (ROIImg == null) {
            return null;
        }

        // The ROI size comes from native code after cropping, so callers decode the ROI with these
        // values, not with observeW/H.
        DetectorResizedW = getROIWidth();
        DetectorResizedH = getROIHeight();

        return ROIImg;
    }

    /**
     * Delegates to getCodeType, so the value reflects the most recent detectCorner call, whichever
     * method made it.
     */
    public static String getCodeFormat() {
        return getCodeType();
    }

    /**
     * Decodes a 1D barcode. If either side exceeds 400, the image is first resized to exactly
     * 400x400 whatever its aspect, so 640x480 becomes 400x400. The image is then rotated in place
     * by rot90 and read with the dimensions swapped. Invalid input returns "".
     */
    public static String barcodeReader(int w, int h, byte[] image) {

        if (image == null || w == 0 || h == 0) {
            return "";
        }

        if (h > 400 || w > 400) {
            // The buffer is 400 * 400 = 160,000 bytes, one per pixel of the resized output.
            byte[] tempImgs = new byte[400 * 400];
            QRcode.resize(w, h, image, 400, 400, tempImgs);
            w = 400;
            h = 400;
            image = tempImgs;
        }

        // Rotation: after rot90 the image is h wide and w high
        QRcode.rot90(w, h, image);
        String strBarcode = QRcode.MTOnedReader(h, w, image, 999);
        return (strBarcode);
    }

    public static int[] GetQRcodeCorner() {
        return QRcode.GetQRcodeCorner();
    }

    public static String getQRcodeFormat() {
        return QRcode.getQRcodeFormat();
    }
    
    /**
     * Tries the QR reader on the full frame first, returning corners when at least 8 values are
     * available. Otherwise it falls back to the 1D path: resize to 400x400 if needed, rot90 with
     * (width, height), then MTOnedReader with (height, width), matching barcodeReader. Unlike
     * readBarcode and readQrcode, it has no null or size check before the native call.
     */
    public static Result readCode(int width, int height, byte[] nv21Data) {
        synchronized (QRcode) {
            String retString = "";
            int cornersBufLen = 300;
            int[] corners = new int[cornersBufLen];
            retString = QRcode.MTQRcodeReader(width,
                    height, nv21Data, corners);

            if (!TextUtils.isEmpty(retString)) {
                // rp stays null when the native call gives fewer than 8 values. Otherwise
                // consecutive x,y pairs fill lb, lt, rt and rb in that order.
                Result.ResultPoint rp = null;
                int[] points = QRcode.GetQRcodeCorner();
                if (points != null && points.length >= 8) {
                    rp = new Result.ResultPoint();
                    rp.lbx = points[0];
                    rp.lby = points[1];
                    
                    rp.ltx = points[2];
                    rp.lty = points[3];
                    
                    rp.rtx = points[4];
                    rp.rty = points[5];
                    
                    rp.rbx = points[6];
                    rp.rby = points[7];
                }

                // The format name comes from the QR reader; a name BarcodeFormatUtil does not know
                // becomes a null format.
                Result result = new Result(retString,
                        BarcodeFormatUtil.BarcodeStringToBarcodeFormat(getQRcodeFormat()),
                        System.currentTimeMillis(), rp);

                return result;
            }

            if (height > 400 || width > 400) {
                byte[] tempImgs = new byte[400 * 400];
                QRcode.resize(width, height, nv21Data, 400, 400, tempImgs);
                width = 400;
                height = 400;
                nv21Data = tempImgs;
            }

            // rotate
            int w = height;
            int h = width;

            QRcode.rot90(h, w, nv21Data);
            retString = QRcode.MTOnedReader(w, h, nv21Data, 999);

            if(!TextUtils.isEmpty(retString)) {
                Result result = new Result(retString,
                        BarcodeFormatUtil.BarcodeStringToBarcodeFormat(QRcode.getBarcodeFormat()),
                        System.currentTimeMillis(), null);

                return result;
            }
        }

        // Returns null when neither reader decodes. MBarCodeReader returns a string instead.
        return null;
    }

    /**
     * Reads the whole frame as a 1D barcode through barcodeReader. If that is empty, it filters
     * twice at the original size and reads again. The Result never carries corner points.
     */
    public static Result readBarcode(int width, int height, byte[] nv21Data) {
        synchronized (QRcode) {
            if (nv21Data == null || width <= 0 || height <= 0) {
                return null;
            }
            String retString = barcodeReader(width, height, nv21Data);

            if (TextUtils.isEmpty(retString)) {
                byte[] dstImg = upSampleFilter(width, height, nv21Data);
                dstImg = upSampleFilter(width, height, dstImg);
                retString = barcodeReader(width, height, dstImg);
            }

            if (!TextUtils.isEmpty(retString)) {
                Result result = new Result(retString,
                        BarcodeFormatUtil.BarcodeStringToBarcodeFormat(QRcode.getBarcodeFormat()),
                        System.currentTimeMillis(), null);

                return result;
            }
        }

        return null;
    }

    /**
     * Reads the whole frame as a QR code, retrying once after two upSampleFilter passes. Corner
     * points come from the native QR reader's last result through Result.cvtPoint2Result.
     */
    public static Result readQrcode(int width, int height, byte[] nv21Data) {
        synchronized (QRcode) {
            if (nv21Data == null || width <= 0 || height <= 0) {
                return null;
            }

            int cornersBufLen = 300;
            int[] corners = new int[cornersBufLen];
            String retString = QRcode.MTQRcodeReader(width, height,
                    nv21Data, corners);

            if (TextUtils.isEmpty(retString)) {
                // filter
                byte[] dstImg = upSampleFilter(width, height, nv21Data);
                dstImg = upSampleFilter(width, height, dstImg);

                retString = QRcode.MTQRcodeReader(width, height, dstImg,
                        corners);
            }

            if (!TextUtils.isEmpty(retString)) {
                Result.ResultPoint point = Result.cvtPoint2Result(GetQRcodeCorner());

                Result result = new Result(retString,
                        BarcodeFormatUtil.BarcodeStringToBarcodeFormat(getQRcodeFormat()),
                        System.currentTimeMillis(), point);

                return result;
            }

            return null;
        }

    }

    /**
     * The static synchronized modifier locks the CodeDetector class, which is a different lock
     * from the read* methods' lock on QRcode. The ROI size and type are read right after
     * MTCodeDetector, so they describe this ROI.
     */
    public static synchronized DetectResult detect(int w, int h, byte[] data) {
        byte[] res = MTCodeDetector(w, h, data);
        if (res == null) return null;
        return new DetectResult(res, DetectorResizedW, DetectorResizedH, getCodeFormat());
    }

    /**
     * Holds a detected ROI with its size and type string. It stores the given array reference as
     * is, and isBarcode and isQrcode are both false for any other type.
     */
    public static class DetectResult {

        private byte[] mROI;
        private int mWidth;
        private int mHeight;
        private String mCodeFormat;

        public DetectResult(final byte[] roi, int w, int h, String codeFmt) {
            this.mROI = roi;
            this.mWidth = w;
            this.mHeight = h;
            this.mCodeFormat = codeFmt;

        }

        public byte[] getROI() {
            return mROI;
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }

        public boolean isBarcode() {
            return TextUtils.equals("barcode", mCodeFormat);
        }

        public boolean isQrcode() {
            return TextUtils.equals("qrcode", mCodeFormat);
        }
    }
}
