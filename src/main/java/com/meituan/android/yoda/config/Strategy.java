package com.meituan.android.yoda.config;

import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.Consts;

/**
 * How a page treats an error of the verification server.
 */
public final class Strategy {

    private Strategy() {
    }

    /**
     * A server system error ends the verification and goes back to the caller.
     */
    public static boolean shouldFinishProcessAndCallback(int code) {
        return code == Consts.CODE_REAL_SYSTEM_ERROR;
    }

    /**
     * Errors that the SDK made itself (network, parsing) rather than the server.
     */
    public static boolean isInternalError(Error error) {
        return error == null || error.code == Error.ERROR_EXCEPTION || error.code == Consts.CODE_FAKE_SYSTEM_ERROR;
    }
}
