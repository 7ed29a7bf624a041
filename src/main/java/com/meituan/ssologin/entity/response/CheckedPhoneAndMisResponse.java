/*
 * The result of the account and phone check is only a code and a message. There are no setters, so
 * only deserialization fills the fields.
 */
package com.meituan.ssologin.entity.response;

/**
 * Answer of the account and phone number check.
 */
public class CheckedPhoneAndMisResponse {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
