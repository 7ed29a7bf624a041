/*
 * Holds a plain, mutable, Serializable error record that can be passed between screens. The caller
 * sets its public fields directly.
 */
package com.meituan.android.yoda.retrofit;

import java.io.Serializable;
import java.util.List;

/**
 * An error of the verification server or of the SDK itself. A requestCode set by the server
 * asks for a further verification under that code.
 */
public class Error implements Serializable {

    public static final int ERROR_EXCEPTION = -1;

    public int code;
    public String message;
    public String requestCode;
    /**
     * Pictures that tell the user how to do better, for the codes Strategy.shouldShowIconTips names.
     */
    public List<String> icons;
    /**
     * 1 once the user has been shown the error and has chosen what to do.
     */
    public int YODErrorUserInteractionKey;

    public Error() {
    }

    public Error(int code) {
        this.code = code;
    }

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * The error that the caller is told: this one.
     */
    public Error queryRC() {
        return this;
    }

    @Override
    public String toString() {
        // The icons and YODErrorUserInteractionKey are left out of the text.
        return "Error{code=" + code + ", message=" + message + ", requestCode=" + requestCode + "}";
    }
}
