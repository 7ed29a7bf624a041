package com.sankuai.meituan.common.net.okhttp;

import com.sankuai.meituan.common.net.NetResponseParser;
import com.squareup.okhttp.Response;

/**
 * The error codes that ErrorReportInterceptor reports: a failed call is a network error; a
 * completed response gives its HTTP status, or the network error code when a 2xx came without a
 * body. Negative values are errors.
 */
final class ErrorCodes {

    private ErrorCodes() {
    }

    static int fromException(Exception e) {
        return NetResponseParser.getNetworkErrorCode();
    }

    static int fromResponse(Response response) {
        int code = response.code();
        if (code / 100 == 2 && response.body() == null) {
            return NetResponseParser.getNetworkErrorCode();
        }
        return code;
    }
}
