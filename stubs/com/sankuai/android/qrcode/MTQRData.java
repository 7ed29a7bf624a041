package com.sankuai.android.qrcode;

/**
 * Stand-in for the QR library's decode result: the decoded text.
 */
public class MTQRData {
    private final String result;

    public MTQRData(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
