/*
 * An unchecked exception that carries a request code and the raw response body alongside its
 * message, so the code that catches it can read both through the getters.
 */
package com.drarevel.android.mrn.exception;

/**
 * A response that asks for Yoda verification (code 406 with a request code): carries the request
 * code to verify and the original body, which JS gets back as the result if verification fails.
 */
public class MrnException extends RuntimeException {
    private final String requestCode;
    private final String info;

    public MrnException(String message, int code, String requestCode, String info) {
        super(message);
        this.requestCode = requestCode;
        this.info = info;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public String getInfo() {
        return info;
    }
}
