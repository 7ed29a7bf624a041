package com.meituan.android.yoda.retrofit;

import java.io.Serializable;

/**
 * An error of the verification server or of the SDK itself. A requestCode set by the server
 * asks for a further verification under that code.
 */
public class Error implements Serializable {

    public static final int ERROR_EXCEPTION = -1;

    public int code;
    public String message;
    public String requestCode;

    public Error() {
    }

    public Error(int code) {
        this.code = code;
    }

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "Error{code=" + code + ", message=" + message + ", requestCode=" + requestCode + "}";
    }
}
