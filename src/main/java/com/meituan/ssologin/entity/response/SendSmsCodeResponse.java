/*
 * The result of a send is only a code and a message, with no data.
 */
package com.meituan.ssologin.entity.response;

/**
 * Answer of a request that sends an SMS code.
 */
public class SendSmsCodeResponse {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
