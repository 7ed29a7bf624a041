/*
 * Despite the class comment, it holds only a code and a message. No field here lists any login
 * ways.
 */
package com.meituan.ssologin.entity.response;

/**
 * Answer that lists the login ways of an account.
 */
public class LoginWaysResponse {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
