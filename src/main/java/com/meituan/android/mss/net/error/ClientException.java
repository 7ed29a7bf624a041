package com.meituan.android.mss.net.error;

/**
 * A failure on the client side: a bad argument (code 1) or a request that never got an answer.
 */
public class ClientException {
    public int code;
    private final Exception exception;

    public ClientException(int code, Exception exception) {
        this.code = code;
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }
}
