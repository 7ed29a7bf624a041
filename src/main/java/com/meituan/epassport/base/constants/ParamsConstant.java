/*
 * Holds the extra keys for passing request and response codes, in both a camelCase and a
 * snake_case form, plus the second-verification flag key.
 */
package com.meituan.epassport.base.constants;

public class ParamsConstant {
    public static final String REQUEST_CODE_NEW = "requestCode";
    public static final String RESPONSE_CODE_NEW = "responseCode";
    public static final String RESPONSE_CODE = "response_code";
    public static final String REQUEST_CODE = "request_code";
    // 二次验证标识
    public static final String SECOND_VERIFY = "secondVerify";
}
