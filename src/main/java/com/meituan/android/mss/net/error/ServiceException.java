package com.meituan.android.mss.net.error;

/**
 * A refusal by the storage service: the HTTP status and the error document it sent.
 */
public class ServiceException {
    public int code;
    private final String error;

    public ServiceException(int code, String error) {
        this.code = code;
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
