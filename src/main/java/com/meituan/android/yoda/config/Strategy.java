/*
 * Static tests on an error code that pages use to pick among three outcomes: end and report,
 * retry, or show the message with tips. The last outcome is whatever is neither of the other two.
 */
package com.meituan.android.yoda.config;

import com.meituan.android.yoda.data.Global;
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
     * As above, and also when the verification of requestCode is no longer kept: nothing is left
     * to go on with.
     */
    public static boolean shouldFinishProcessAndCallback(int code, String requestCode) {
        // Global.query also returns null for a null requestCode, so a missing code always ends the
        // verification.
        return shouldFinishProcessAndCallback(code) || Global.query(requestCode) == null;
    }

    /**
     * The SDK's own failures (network, parsing): trying again may help.
     */
    public static boolean shouldRefresh(int code) {
        return code == Error.ERROR_EXCEPTION || code == Consts.CODE_FAKE_SYSTEM_ERROR;
    }

    /**
     * The server turned the user's answer down: pictures of how to do better go with the message.
     */
    public static boolean shouldShowIconTips(int code) {
        // Example: a refusal code that is neither of the two internal codes nor the real system
        // error gives true.
        return !shouldRefresh(code) && !shouldFinishProcessAndCallback(code);
    }

    /**
     * Errors that the SDK made itself (network, parsing) rather than the server.
     */
    public static boolean isInternalError(Error error) {
        // A null error counts as internal, so a missing error is treated like a failure of the
        // SDK.
        return error == null || error.code == Error.ERROR_EXCEPTION || error.code == Consts.CODE_FAKE_SYSTEM_ERROR;
    }
}
