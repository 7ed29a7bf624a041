package com.heytap.msp.push.mode;

/**
 * Stand-in for the OPPO (HeyTap) push SDK's data message: the content that the vendor's push
 * delivered. The SDK is not served by any registry; only the members that the app calls.
 */
public class DataMessage {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
