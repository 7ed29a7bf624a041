/*
 * Converts a barcode format name string into a BarcodeFormat constant. CodeDetector passes it the
 * format names reported by its native reader, and the result becomes the format of a Result.
 * Matching ignores case, so "qrcode", "QRCODE" and "QrCode" all give QR_CODE. Empty, null, "NONE"
 * and any name not listed all give null.
 */
package com.google.zxing.client.android;

import android.text.TextUtils;

public class BarcodeFormatUtil {

    /**
     * "NONE" is handled the same way as an empty or unknown name: it maps to null, not to a
     * BarcodeFormat.
     */
    private static final String BarcodeString_NONE = "NONE";
    private static final String BarcodeString_AZTEC = "AZTEC";
    private static final String BarcodeString_CODABAR = "CODABAR";
    private static final String BarcodeString_CODE39 = "CODE39";
    private static final String BarcodeString_CODE93 = "CODE93";
    private static final String BarcodeString_CODE128 = "CODE128";
    private static final String BarcodeString_DATAMATRIX = "DATAMATRIX";
    private static final String BarcodeString_EAN8 = "EAN8";
    private static final String BarcodeString_EAN13 = "EAN13";
    /**
     * The name here is "I25", but it maps to BarcodeFormat.ITF, so the string and the enum name
     * differ.
     */
    private static final String BarcodeString_I25 = "I25";
    private static final String BarcodeString_MAXICODE = "MAXICODE";
    private static final String BarcodeString_PDF417 = "PDF417";
    private static final String BarcodeString_QRCODE = "QRCODE";
    private static final String BarcodeString_RSS14 = "RSS14";
    private static final String BarcodeString_RSSEXPANDED = "RSSEXPANDED";
    private static final String BarcodeString_UPCA = "UPCA";
    private static final String BarcodeString_UPCE = "UPCE";
    private static final String BarcodeString_UPCEANEXTENSION = "UPCEANEXTENSION";
    private static final String BarcodeString_PARTIAL = "PARTIAL";
    private static final String BarcodeString_EAN2 = "EAN2";
    private static final String BarcodeString_EAN5 = "EAN5";
    private static final String BarcodeString_ISBN10 = "ISBN10";
    private static final String BarcodeString_ISBN13 = "ISBN13";
    private static final String BarcodeString_COMPOSITE = "COMPOSITE";
    private static final String BarcodeString_DATABAR = "DATABAR";
    private static final String BarcodeString_DATABAR_EXP = "DATABAR_EXP";

    /**
     * The constructor is package-private and the class holds no state, so callers use the static
     * method.
     */
    BarcodeFormatUtil() {
    }

    /**
     * Compares the input against each name in turn with equalsIgnoreCase and returns the first
     * match, so the result does not depend on case or on check order. For example, "ean13" misses
     * every earlier name and then matches EAN13 to give EAN_13. Callers get null in three cases
     * (empty input, "NONE", unknown name) and cannot tell them apart.
     */
    static BarcodeFormat BarcodeStringToBarcodeFormat(final String barcodeStr) {
        // TextUtils.isEmpty is true for both null and "", so a null input returns here before any
        // equalsIgnoreCase call.
        if (TextUtils.isEmpty(barcodeStr)) {
            return null;
        }
        if (BarcodeString_NONE.equalsIgnoreCase(barcodeStr)) {
            return null;
        }
        if (BarcodeString_AZTEC.equalsIgnoreCase(barcodeStr)) {
            return BarcodeFormat.AZTEC;
        }
        if (BarcodeString_CODABAR.equalsIgnoreCase(barcodeStr)) {
            return BarcodeFormat.CODABAR;
        }
        if (BarcodeString_CODE39.equalsIgnoreCase(barcodeStr)) {
            return BarcodeFormat.CODE_39;
        }
        if (BarcodeString_CODE93.equalsIgnoreCase(barcodeStr)) {
            return BarcodeFormat.CODE_93;
        }
        if (BarcodeString_CODE128.equalsIgnoreCase(barcodeStr)) {
            return BarcodeFormat.CODE_128;
        }
        if (BarcodeString_DATAMATRIX.equalsIgnoreCase(barcodeStr)) {
            return BarcodeFormat.DATA_MATRIX;
        }
        if (BarcodeString_EAN8.equalsIgnoreCase(barcodeStr)) {
            return BarcodeFormat.EAN_8;
        }
        if (BarcodeString_EAN13.equalsIgnoreCase(barcodeStr)) {
            return BarcodeFormat.EAN_13;
        }
        // This is the one mapping whose key is not the enum name with underscores removed.
        if (BarcodeString_I25.equalsIgnoreCase(barcodeStr)) {
            return BarcodeFormat.ITF;
        }
        if (BarcodeString_MAXICODE.equalsIgnoreCase(barcodeStr)) {
            return BarcodeFormat.MAXICODE;
        }
        if (BarcodeString_PDF417.equalsIgnoreCase(barcodeStr)) {
            return BarcodeFormat.PDF_417;
        }
        if (BarcodeString_QRCODE.equalsIgnoreCase(barcodeStr)) {
            return BarcodeFormat.QR_CODE;
        }
        if (BarcodeString_RSS14.equalsIgnoreCase(barcodeStr)) {
            return BarcodeFormat.RSS_14;
        }
        if (BarcodeString_RSSEXPANDED.equalsIgnoreCase(barcodeStr)) {
            return BarcodeFormat.RSS_EXPANDED;
        }
        if (BarcodeString_UPCA.equalsIgnoreCase(barcodeStr)) {
            return BarcodeFormat.UPC_A;
        }
        if (BarcodeString_UPCE.equalsIgnoreCase(barcodeStr)) {
            return BarcodeFormat.UPC_E;
        }
        if (BarcodeString_UPCEANEXTENSION.equalsIgnoreCase(barcodeStr)) {
            return BarcodeFormat.UPC_EAN_EXTENSION;
        }
        if (BarcodeString_PARTIAL.equalsIgnoreCase(barcodeStr)) {
            return BarcodeFormat.PARTIAL;
        }
        if (BarcodeString_EAN2.equalsIgnoreCase(barcodeStr)) {
            return BarcodeFormat.EAN_2;
        }
        if (BarcodeString_EAN5.equalsIgnoreCase(barcodeStr)) {
            return BarcodeFormat.EAN_5;
        }
        if (BarcodeString_ISBN10.equalsIgnoreCase(barcodeStr)) {
            return BarcodeFormat.ISBN_10;
        }
        if (BarcodeString_ISBN13.equalsIgnoreCase(barcodeStr)) {
            return BarcodeFormat.ISBN_13;
        }
        if (BarcodeString_COMPOSITE.equalsIgnoreCase(barcodeStr)) {
            return BarcodeFormat.COMPOSITE;
        }
        if (BarcodeString_DATABAR.equalsIgnoreCase(barcodeStr)) {
            return BarcodeFormat.DATABAR;
        }
        if (BarcodeString_DATABAR_EXP.equalsIgnoreCase(barcodeStr)) {
            return BarcodeFormat.DATABAR_EXP;
        }

        // Names not in the list above reach this line. Any name added to the constants also needs
        // its own check above.
        return null;
    }
}
