/*
 * Turns the outcome of an OkHttp call into one int code: the shared network error code when no
 * response exists, the HTTP status otherwise.
 */
package com.sankuai.meituan.common.net.okhttp;

import com.sankuai.meituan.common.net.NetResponseParser;
import com.squareup.okhttp.Response;

/**
 * The codes that ErrorReportInterceptor reports: the network error code for a call that failed,
 * and the HTTP status for one that completed.
 */
public class ErrorCodes {

    /**
     * Every exception, whatever its type or message, maps to the same network error code.
     */
    public static int fromException(Exception e) {
        return NetResponseParser.getNetworkErrorCode();
    }

    /**
     * The response's status code, or the network error code when there is no response.
     */
    public static int fromResponse(Response response) {
        // A 404 response gives 404; a null response gives the same code that fromException
        // returns.
        return response == null ? NetResponseParser.getNetworkErrorCode() : response.code();
    }
}
