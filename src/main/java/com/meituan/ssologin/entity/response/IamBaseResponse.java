/*
 * Base of the identity-service answers: a status plus an optional Error. IamImgCaptchaResponse
 * adds its data to this, and DeviceBaseResponse reuses the nested Error. error stays null when the
 * answer had none.
 */
package com.meituan.ssologin.entity.response;

/**
 * Answer of the identity service: status 200, or an error with its code and message.
 */
public class IamBaseResponse {

    private int status;
    private Error error;

    public int getStatus() {
        return status;
    }

    public Error getError() {
        return error;
    }

    /**
     * What went wrong.
     */
    public static class Error {

        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
