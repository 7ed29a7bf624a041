/*
 * Lists the bridge's failure codes; KNBWebCompat answers an unsupported method with
 * Error_7_Api_Not_Support, which carries code 7 and its message.
 */
package com.sankuai.meituan.android.knb.bean;

/**
 * The bridge's standard failures, each a code and a message for the page.
 */
public enum KNBJsErrorInfo {
    Error_7_Api_Not_Support(7, "api not support"),
    Error_521_Params_Miss_or_Invalid(521, "params miss or invalid");

    public final int code;
    public final String msg;

    KNBJsErrorInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
