/*
 * Result of the captcha check as a numeric code and a message, with no data. There are no setters,
 * so only deserialization fills the fields.
 */
package com.meituan.ssologin.entity.response;

/**
 * Answer of the login picture captcha check.
 */
public class CheckCaptchaResponse {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
